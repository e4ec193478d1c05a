/*
 * Percent-encodes a string: characters in the safe set pass through, and every other character is
 * written as its UTF-8 bytes in %XX form with uppercase hex. The safe set keeps letters, digits
 * and URL delimiters, including %, so URL structure and existing escapes pass through unchanged.
 */
package app.sonic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.BitSet;

public final class UrlEncoder {
    private static BitSet SAFE_CHARS;
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    static {
        int i;
        // These loops cover a-z, A-Z and 0-9 by code point; characters above 255 are never in the
        // set.
        SAFE_CHARS = new BitSet(256);
        for (i = 97; i <= 122; i++) {
            SAFE_CHARS.set(i);
        }
        for (i = 65; i <= 90; i++) {
            SAFE_CHARS.set(i);
        }
        for (i = 48; i <= 57; i++) {
            SAFE_CHARS.set(i);
        }
        SAFE_CHARS.set('$');
        SAFE_CHARS.set('-');
        SAFE_CHARS.set('_');
        SAFE_CHARS.set('.');
        SAFE_CHARS.set('+');
        SAFE_CHARS.set('?');
        SAFE_CHARS.set('#');
        SAFE_CHARS.set(';');
        SAFE_CHARS.set('%');
        SAFE_CHARS.set('!');
        SAFE_CHARS.set('*');
        SAFE_CHARS.set('\'');
        SAFE_CHARS.set('(');
        SAFE_CHARS.set(')');
        SAFE_CHARS.set(',');
        SAFE_CHARS.set('/');
        SAFE_CHARS.set(':');
        SAFE_CHARS.set('@');
        SAFE_CHARS.set('&');
        SAFE_CHARS.set('=');
    }

    public static String encode(String s) {
        char c;
        int i;
        OutputStreamWriter osw;
        StringBuilder sb = new StringBuilder(s.length());
        ByteArrayOutputStream bout = new ByteArrayOutputStream(10);
        try {
            // Falls back to the platform default charset if UTF8 is not supported.
            osw = new OutputStreamWriter(bout, "UTF8");
        } catch (Exception e) {
            osw = new OutputStreamWriter(bout);
        }
        for (i = 0; i < s.length(); i++) {
            c = s.charAt(i);
            if (SAFE_CHARS.get(c)) {
                sb.append(c);
            } else {
                try {
                    osw.write(c);
                    osw.flush();
                    byte[] ba = bout.toByteArray();
                    // Each byte widens to a sign-extended int, and the masks keep only its low
                    // eight bits. Example: é is bytes C3 A9; -61 & 240 is 192, and >> 4 gives 12,
                    // or 'C', while -61 & 15 gives 3, so the output is "%C3%A9".
                    for (int j : ba) {
                        sb.append('%');
                        sb.append(HEX_DIGITS[(j & 240) >> 4]);
                        sb.append(HEX_DIGITS[j & 15]);
                    }
                } catch (IOException e2) {
                }
                // Resetting the buffer keeps each character's bytes apart from the next one's.
                bout.reset();
            }
        }
        return sb.toString();
    }
}
