package com.zenrito.photof.util;

import com.zenrito.photof.crypto.SignHelper;

/**
 * One-way password hash: lowercase hex SHA-256 of the UTF-8 bytes.
 */
public class PasswordHasher {

    public static String hash(String password) {
        return SignHelper.digestHex("SHA-256", password);
    }
}
