/*
 * Bytes pass through Update, which keeps the tail of an unfinished 64-byte block in the state's
 * buffer and runs transform on each full block. Final pads a copy of the state with 0x80, zeros
 * and the little-endian bit count, then reads the four state words out low byte first.
 */
package com.twmacinta.util;

import android.content.Context;

import app.sonic.Md5State;

/**
 * Stand-in for the fast-md5 library's MD5 class, which no registry serves: a plain-Java MD5
 * (RFC 1321), written for this project. Its running state is an app.sonic.Md5State that the
 * caller may keep, save and restore, so a resumed download continues the digest of the bytes it
 * already has. The Context is not used.
 */
public class MD5 {

    private static final int[] SHIFTS = {7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21};
    private static final int[] SINES = new int[64];

    static {
        for (int i = 0; i < 64; i++) {
            SINES[i] = (int) (long) (Math.abs(StrictMath.sin(i + 1)) * 4294967296.0);
        }
    }

    /** The running state; Update and Final work on it. */
    public final Md5State state;

    public MD5(Context context) {
        this(context, new Md5State());
    }

    /** Continues from state, and changes that same object as bytes come in. */
    public MD5(Context context, Md5State state) {
        this.state = state;
    }

    /** Feeds len bytes of buffer from offset into the given state. */
    public void Update(Md5State st, byte[] buffer, int offset, int len) {
        int index = (int) ((st.bitCount >>> 3) & 0x3f);
        st.bitCount += ((long) len) << 3;
        int i = 0;
        int partLen = 64 - index;
        if (len >= partLen) {
            System.arraycopy(buffer, offset, st.buffer, index, partLen);
            transform(st, st.buffer, 0);
            for (i = partLen; i + 63 < len; i += 64) {
                transform(st, buffer, offset + i);
            }
            index = 0;
        }
        if (i < len) {
            System.arraycopy(buffer, offset + i, st.buffer, index, len - i);
        }
    }

    public void Update(byte[] buffer) {
        Update(state, buffer, 0, buffer.length);
    }

    /** Feeds the first len bytes of buffer. */
    public void update(byte[] buffer, int len) {
        Update(state, buffer, 0, len);
    }

    /** The digest of everything fed so far; the running state is left as it is. */
    public byte[] Final() {
        Md5State fin = new Md5State(state);
        long bits = fin.bitCount;
        int index = (int) ((bits >>> 3) & 0x3f);
        int padLen = index < 56 ? 56 - index : 120 - index;
        byte[] padding = new byte[padLen + 8];
        padding[0] = (byte) 0x80;
        for (int i = 0; i < 8; i++) {
            padding[padLen + i] = (byte) (bits >>> (8 * i));
        }
        Update(fin, padding, 0, padding.length);
        byte[] digest = new byte[16];
        for (int i = 0; i < 16; i++) {
            digest[i] = (byte) (fin.state[i >> 2] >>> (8 * (i & 3)));
        }
        return digest;
    }

    /** Lower-case hex, two digits a byte. */
    public static String asHex(byte[] hash) {
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    private static void transform(Md5State st, byte[] block, int offset) {
        int[] x = new int[16];
        for (int i = 0; i < 16; i++) {
            int p = offset + i * 4;
            x[i] = (block[p] & 0xff) | (block[p + 1] & 0xff) << 8 | (block[p + 2] & 0xff) << 16 | (block[p + 3] & 0xff) << 24;
        }
        int a = st.state[0];
        int b = st.state[1];
        int c = st.state[2];
        int d = st.state[3];
        for (int i = 0; i < 64; i++) {
            int f;
            int g;
            int round = i >> 4;
            if (round == 0) {
                f = (b & c) | (~b & d);
                g = i;
            } else if (round == 1) {
                f = (b & d) | (c & ~d);
                g = (5 * i + 1) & 15;
            } else if (round == 2) {
                f = b ^ c ^ d;
                g = (3 * i + 5) & 15;
            } else {
                f = c ^ (b | ~d);
                g = (7 * i) & 15;
            }
            int sum = a + f + SINES[i] + x[g];
            a = d;
            d = c;
            c = b;
            b = b + Integer.rotateLeft(sum, SHIFTS[(round << 2) | (i & 3)]);
        }
        st.state[0] += a;
        st.state[1] += b;
        st.state[2] += c;
        st.state[3] += d;
    }
}
