/*
 * OkHttp interceptor that rewrites the form body of requests whose URL UrlMatcher accepts; any
 * other URL goes through untouched. Each field name and value is URL-decoded, and the value is
 * passed through ValueCodec.decode. A pair is re-added, trimmed, only when both name and decoded
 * value are non-empty. A body that is not a FormBody is sent unchanged.
 */
package com.zenrito.photof.base;

import android.text.TextUtils;

import com.zenrito.photof.crypto.UrlMatcher;
import com.zenrito.photof.crypto.ValueCodec;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络拦截器
 * 对表单进行解码
 */
public class FormDecodeInterceptor implements Interceptor {
    @Override
    public Response intercept( Chain chain) throws IOException {
        Request originalRequest = chain.request();
        if (UrlMatcher.matches(originalRequest.url().toString()) == false) {
            return chain.proceed(originalRequest);
        }
        Request.Builder builder = originalRequest.newBuilder();
        if (originalRequest.body() instanceof FormBody) {
            FormBody.Builder encodedFormBody = new FormBody.Builder();
            FormBody formBody = (FormBody) originalRequest.body();

            for (int i = 0; i < formBody.size(); i++) {
                // FormBody stores names and values in encoded form, so they are decoded first.
                // FormBody.Builder.add encodes them again when the new body is built.
                String encodeValue = java.net.URLDecoder.decode(formBody.encodedValue(i));
                String encodeName = java.net.URLDecoder.decode(formBody.encodedName(i));
                String decodeValue =  ValueCodec.decode(encodeValue);
                // A pair whose decoded value comes out empty is dropped rather than sent blank.
                if (!TextUtils.isEmpty(encodeName) && !TextUtils.isEmpty(decodeValue)) {
                    encodedFormBody.add(encodeName.trim(), decodeValue.trim());
                }
            }
            // Keeps the original HTTP method and swaps only the body.
            builder.method(originalRequest.method(), encodedFormBody.build());
        }
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }
}
