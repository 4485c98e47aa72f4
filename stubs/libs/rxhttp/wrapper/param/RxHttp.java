// Stand-in for RxHttp's entry point: the OkHttp client, log settings, base url and request builders.
package rxhttp.wrapper.param;

import android.util.Log;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class RxHttp {
    private static OkHttpClient client;
    private static boolean logEnabled;
    private static boolean logDetails;
    private static String domain;

    private RxHttp() {}

    /** Sets the client every request runs on. */
    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /** Keeps the log settings: log each call, and with details also its parameters. */
    public static void setDebug(boolean enabled, boolean details) {
        logEnabled = enabled;
        logDetails = details;
    }

    /** Sets the base url that relative paths resolve on. */
    public static void setDomain(String baseUrl) {
        domain = baseUrl;
    }

    /** A form POST. */
    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url, true);
    }

    /** A GET with the parameters as query. */
    public static RxHttpFormParam get(String url) {
        return new RxHttpFormParam(url, false);
    }

    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** An absolute url stays; a relative one resolves on the domain. */
    static HttpUrl resolve(String url) {
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null) {
            return absolute;
        }
        if (domain == null) {
            throw new IllegalStateException("RxHttp.setDomain was not called for " + url);
        }
        return HttpUrl.get(domain).resolve(url);
    }

    static void log(String method, HttpUrl url, Object params, int status) {
        if (logEnabled) {
            Log.d("RxHttp", method + " " + url + (logDetails ? " " + params : "") + " -> " + status);
        }
    }
}
