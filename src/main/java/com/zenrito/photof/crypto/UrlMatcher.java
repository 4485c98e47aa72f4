package com.zenrito.photof.crypto;

/**
 * Tells the account calls, whose answers carry the signed data/objKey envelope, from all others.
 */
public class UrlMatcher {
    private static final String[] PATHS = {
            "/api/doRegisterOnNew", "/api/doLoginOnNew", "/api/userIsVip"
    };

    public static boolean matches(String url) {
        if (url == null) {
            return false;
        }
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        for (String p : PATHS) {
            if (path.endsWith(p)) {
                return true;
            }
        }
        return false;
    }
}
