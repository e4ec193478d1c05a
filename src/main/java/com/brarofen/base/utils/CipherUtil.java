/*
 * Static AES helpers. getKey derives a 16-byte key from the package name, and encrypt runs AES
 * over the whole array in one doFinal call with a fresh Cipher, so calls share no state.
 */
package com.brarofen.base.utils;

import android.content.Context;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of log uploads. The key is the MD5 of the package name, so the receiving side can
 * derive it too.
 */
public final class CipherUtil {

  /**
   * ECB takes no IV. PKCS5 padding rounds the output up to whole 16-byte blocks, so 20 bytes give
   * 32, and 16 bytes also give 32.
   */
  private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

  private CipherUtil() {
  }

  /**
   * 16 bytes: the MD5 digest of the context's package name.
   */
  public static byte[] getKey(Context context) throws GeneralSecurityException {
    return MessageDigest.getInstance("MD5")
        .digest(context.getPackageName().getBytes(Charset.forName("UTF-8")));
  }

  public static byte[] encrypt(byte[] data, byte[] key) throws GeneralSecurityException {
    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
    return cipher.doFinal(data);
  }
}
