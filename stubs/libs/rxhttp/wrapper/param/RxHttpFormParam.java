// Stand-in for RxHttp's form request: collects parameters and runs the call as an Observable.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public final class RxHttpFormParam {
    private final String url;
    private final boolean post;
    private final Map<String, String> params = new LinkedHashMap<>();

    RxHttpFormParam(String url, boolean post) {
        this.url = url;
        this.post = post;
    }

    public RxHttpFormParam add(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    /** Runs the call on Schedulers.io() and parses the body with Gson; a non-2xx status is an error. */
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> {
            try (Response response = RxHttp.client().newCall(build()).execute()) {
                RxHttp.log(post ? "POST" : "GET", response.request().url(), params, response.code());
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + response.request().url());
                }
                return new Gson().fromJson(response.body().string(), type);
            }
        }).subscribeOn(Schedulers.io());
    }

    private Request build() {
        HttpUrl httpUrl = RxHttp.resolve(url);
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            params.forEach(form::add);
            return new Request.Builder().url(httpUrl).post(form.build()).build();
        }
        HttpUrl.Builder query = httpUrl.newBuilder();
        params.forEach(query::addQueryParameter);
        return new Request.Builder().url(query.build()).get().build();
    }
}
