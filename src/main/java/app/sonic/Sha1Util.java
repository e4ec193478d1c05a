/*
 * Hashes a string's bytes, taken in the platform default charset, with SHA-1 and returns 40
 * lowercase hex characters, or null if SHA-1 is unavailable.
 */
package app.sonic;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sha1Util {
    public static String sha1Hex(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(s.getBytes());
            String result = "";
            for (int i = 0; i < digest.length; i++) {
                String m = Integer.toHexString(digest[i] & 0xff);
                // Pads one-digit hex values, so byte 0x0a gives "0a" rather than "a".
                if (m.length() == 1) {
                    result = (result + "0") + m;
                } else {
                    result = result + m;
                }
            }
            return result.toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
