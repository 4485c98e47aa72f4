/*
 * OkHttp interceptor that checks a signature on responses after the call has completed. It handles
 * only URLs that UrlMatcher accepts and only successful HTTP responses. It reads the body as text,
 * and when its JSON code is 200 it signs the "data" string with SignHelper and compares the result
 * with "objKey". On a match it parses data as a JSON object and returns a copy of the response
 * with it added under "obj". On a mismatch the body is replaced with code -1 and a login failure
 * message. Any other code, a JSON or IO error, or a null body returns the response unchanged.
 */
package com.zenrito.photof.base;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenrito.photof.crypto.SignHelper;
import com.zenrito.photof.crypto.UrlMatcher;

/**
 * 网络拦截器
 * 返回数据解析
 */
public class LoginResponseInterceptor implements Interceptor {
    @Override
    @NonNull
    public Response intercept( Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        // The request proceeds before the URL check, so non-matching URLs still get their real
        // response back.
        Response response = chain.proceed(request);

        if (UrlMatcher.matches(httpUrl.toString())  == false) {
            return response;
        }
        if (!response.isSuccessful()) {
            return response;
        }
        ResponseBody responseBody = response.body();
        BufferedSource source;
        Buffer buffer;
        if (responseBody != null) {
            try {
                source = responseBody.source();
                // Asking for Long.MAX_VALUE bytes loads the whole body into the source's buffer.
                // Reading from a clone leaves that buffer intact, so the original response stays
                // readable when it is returned.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                buffer = source.getBuffer();
                Charset charset = StandardCharsets.UTF_8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    // Uses the charset from Content-Type when one is given, otherwise UTF-8.
                    charset = contentType.charset(charset);
                }
                String result = buffer.clone().readString(charset);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt returns 0 for a missing or non-numeric code, so such bodies fall
                    // through and the original response is returned.
                    if (jsonObject.optInt("code") == 200) {
                        String encodeData = jsonObject.optString("data");
                        String sign = SignHelper.sign(encodeData);
                        if (TextUtils.equals(jsonObject.optString("objKey"), sign)) {
                            // data must hold a JSON object as a string. Anything else throws
                            // JSONException, and the original response is returned.
                            JSONObject jsonObjObj = new JSONObject(encodeData);
                            jsonObject.put("obj", jsonObjObj);
                            MediaType mediaType = responseBody.contentType();
                            // The new body keeps the media type and every original field,
                            // including data and objKey, with the parsed object added as obj.
                            responseBody = ResponseBody.create(mediaType, jsonObject.toString());
                            return response.newBuilder().body(responseBody).build();
                        } else {
                            Log.d("testXX", "=================登录失败，请检查您的账号信息！==================");
                            // The HTTP status stays successful; the failure shows only in the
                            // JSON, which holds nothing but code and msg.
                            JSONObject signJsonObj = new JSONObject();
                            signJsonObj.put("code", -1);
                            signJsonObj.put("msg", "登录失败，请检查您的账号信息！");
                            MediaType mediaType = responseBody.contentType();
                            responseBody = ResponseBody.create(mediaType, signJsonObj.toString());
                            return response.newBuilder().body(responseBody).build();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return response;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return response;
            }

        } else {
            // A null body is only logged, and the response is returned as is.
            Log.i("ResponseInterceptor", "onHttpResultResponse: 响应体为空");
        }
        return response;
    }
}
