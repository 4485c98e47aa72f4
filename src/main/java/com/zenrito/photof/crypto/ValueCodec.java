package com.zenrito.photof.crypto;

/**
 * Form values of the account calls carry no encoding, so they pass as they are.
 */
public class ValueCodec {

    public static String decode(String value) {
        return value;
    }
}
