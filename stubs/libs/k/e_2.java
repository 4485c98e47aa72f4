// Stand-in for RxHttp's cache settings holder: keeps the cache folder, size, mode and ignored parameter.
package k;

import java.io.File;

public final class e_2 {
    private static File cacheDir;
    private static long cacheMaxSize;
    private static k.f.b.b cacheMode;
    private static String ignoredParam;

    private e_2() {}

    /** Keeps the cache folder, its maximum size and the cache mode. */
    public static void h(File dir, long maxSize, k.f.b.b mode) {
        cacheDir = dir;
        cacheMaxSize = maxSize;
        cacheMode = mode;
    }

    /** Keeps the parameter left out of cache keys. */
    public static void j(String param) {
        ignoredParam = param;
    }
}
