package com.twmacinta.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;

import app.sonic.Md5State;

public class MD5Test {

    private static String md5(String text) {
        MD5 md5 = new MD5(null);
        md5.Update(text.getBytes(StandardCharsets.US_ASCII));
        return MD5.asHex(md5.Final());
    }

    @Test
    public void rfc1321Vectors() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", md5(""));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", md5("a"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5("abc"));
        assertEquals("f96b697d7cb7938d525a2f31aaf161d0", md5("message digest"));
        assertEquals("c3fcd3d76192e4007dfb496cca67e13b", md5("abcdefghijklmnopqrstuvwxyz"));
        assertEquals("d174ab98d277d9f5a5611c2c9f419d9f",
                md5("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"));
        assertEquals("57edf4a22be3c955ac49da2e2107b67a",
                md5("12345678901234567890123456789012345678901234567890123456789012345678901234567890"));
    }

    /** A digest split at any point, its state saved as JSON and read back, ends as the whole one. */
    @Test
    public void savedStateContinuesTheDigest() throws Exception {
        byte[] data = new byte[10000];
        new Random(7).nextBytes(data);
        String expected = MD5.asHex(MessageDigest.getInstance("MD5").digest(data));
        Gson gson = new Gson();
        for (int split : new int[]{0, 1, 63, 64, 65, 4321, 10000}) {
            MD5 first = new MD5(null, new Md5State());
            first.update(data, split);
            first.Final();
            String json = gson.toJson(first.state);
            assertTrue(json, json.contains("\"count\":" + (split * 8L)));

            Md5State restored = gson.fromJson(json, Md5State.class);
            MD5 second = new MD5(null, restored);
            byte[] rest = new byte[data.length - split];
            System.arraycopy(data, split, rest, 0, rest.length);
            second.Update(second.state, rest, 0, rest.length);
            assertEquals("split at " + split, expected, MD5.asHex(second.Final()));
        }
    }
}
