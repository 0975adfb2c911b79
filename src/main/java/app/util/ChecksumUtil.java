/*
 * Turns a string into a fixed-length, lower-case hex SHA-256 fingerprint of its UTF-8 bytes.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class ChecksumUtil {
    /**
     * Lower-case hex SHA-256 of the text's UTF-8 bytes.
     */
    public static String compute(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x pads to two digits and formats a negative byte as unsigned, so 0x0A gives
                // "0a" and -1 gives "ff"; the 32 digest bytes always make 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
