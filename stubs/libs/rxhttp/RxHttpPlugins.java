// Stand-in for RxHttp's cache settings holder: keeps the cache folder, size, mode and ignored parameter.
package rxhttp;

import java.io.File;

import rxhttp.wrapper.cahce.CacheMode;

public final class RxHttpPlugins {
    private static File cacheDir;
    private static long cacheMaxSize;
    private static CacheMode cacheMode;
    private static String ignoredParam;

    private RxHttpPlugins() {}

    /** Keeps the cache folder, its maximum size and the cache mode. */
    public static void setCache(File dir, long maxSize, CacheMode mode) {
        cacheDir = dir;
        cacheMaxSize = maxSize;
        cacheMode = mode;
    }

    /** Keeps the parameter left out of cache keys. */
    public static void setExcludeCacheKeys(String param) {
        ignoredParam = param;
    }
}
