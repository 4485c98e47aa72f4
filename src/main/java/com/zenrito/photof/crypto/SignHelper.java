package com.zenrito.photof.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signature of the account answers' data: lowercase hex MD5 of its UTF-8 bytes.
 */
public class SignHelper {

    public static String sign(String data) {
        return digestHex("MD5", data);
    }

    /** Lowercase hex digest of the text's UTF-8 bytes with the given algorithm. */
    public static String digestHex(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
