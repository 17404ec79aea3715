package cn.lannenia.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as lower-case hex. */
public final class Md5Utils {
    private Md5Utils() {
    }

    /** The MD5 of the text's UTF-8 bytes. */
    /** The MD5 of bytes, as lowercase hex. */
    public static String getMD5(byte[] bytes) {
        return md5(new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
