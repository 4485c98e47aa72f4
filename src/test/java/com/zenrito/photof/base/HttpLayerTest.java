/*
 * Tests the HTTP layer in two ways. One test goes through RxHttp and the app's whole client
 * against the server. The other tests run a single interceptor inside a small local OkHttpClient.
 * Its last interceptor records the request in sent and answers with canned JSON without calling
 * proceed. OkHttp runs interceptors in the order they were added, so sent holds exactly what the
 * interceptor under test passed on.
 */
package com.zenrito.photof.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenrito.photof.AccountTest;
import com.zenrito.photof.crypto.SignHelper;
import com.zenrito.photof.loginAndVip.model.ApiModel;
import com.zenrito.photof.loginAndVip.model.User;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONObject;
import org.junit.Test;
import rxhttp.wrapper.param.RxHttp;

/** The app's HTTP client: form cleaning on the way out, the signed envelope on the way back. */
public class HttpLayerTest extends AccountTest {
    /**
     * Overwritten by every call, so each assertion must read it before the next call.
     */
    private Request sent;

    /** Runs the interceptor on a POST to api/path, answered by the given JSON without leaving the client. */
    private String call(Interceptor interceptor, String path, RequestBody form, String answer) throws Exception {
        // The interceptor under test is added first, so it sees the request before the recorder
        // and sees the canned answer after it.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).addInterceptor(chain -> {
            sent = chain.request();
            return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(answer, MediaType.get("application/json"))).build();
        }).build();
        Request request = new Request.Builder().url("http://127.0.0.1/api/" + path).post(form).build();
        try (Response response = client.newCall(request).execute()) {
            // Try-with-resources closes the response once the body has been read as text.
            return response.body().string();
        }
    }

    private static String envelope(int code, String data, String objKey) throws Exception {
        // data is put in as a JSON string, not a nested object, which is the shape the signature
        // check reads.
        return new JSONObject().put("code", code).put("data", data).put("objKey", objKey).toString();
    }

    @Test
    public void appClientCleansFormsAndOpensEnvelope() {
        // The username and password are sent with spaces and an empty loginType. The returned user
        // has the trimmed name and loginType "1".
        ApiModel registered = RxHttp.postForm("api/doRegisterOnNew").add("username", "  http01 ")
                .add("pwd", " pw1 ").add("loginType", "").asClass(ApiModel.class).blockingFirst();
        User user = registered.getObj();
        assertEquals("http01", user.getUsername());
        assertEquals("1", user.getLoginType());
        assertEquals("http01", post("api/doLoginOnNew", "http01", "pw1").getObj().getUsername());
        // A wrong password gives the server's message and no user object.
        ApiModel refused = post("api/doLoginOnNew", "http01", "other");
        assertEquals("账号或密码错误", refused.getMsg());
        assertNull(refused.getObj());
    }

    @Test
    public void formInterceptorDropsEmptyAndTrims() throws Exception {
        // Three fields: a padded name with a padded value, an empty name, and an empty value.
        FormBody form = new FormBody.Builder().add(" username ", " a b ").add("", "x").add("pwd", "").build();
        call(new FormDecodeInterceptor(), "doLoginOnNew", form, "{}");
        FormBody out = (FormBody) sent.body();
        // Trace for doLoginOnNew: names and values are trimmed but the inner space in "a b" is
        // kept. Fields with an empty name or an empty value are dropped, so 1 of the 3 fields
        // remains.
        assertEquals(1, out.size());
        assertEquals("username=a b", out.name(0) + "=" + out.value(0));
        call(new FormDecodeInterceptor(), "appIsRenew", form, "{}");
        // For appIsRenew the same form passes with all 3 fields, so the cleaning depends on the
        // path.
        assertEquals(3, ((FormBody) sent.body()).size());
    }

    @Test
    public void responseInterceptorChecksSignature() throws Exception {
        Interceptor interceptor = new LoginResponseInterceptor();
        RequestBody empty = new FormBody.Builder().build();
        String data = "{\"id\":7}";
        // When data matches its signature, the answer is rewritten with the parsed data under
        // "obj", here id 7.
        String good = envelope(200, data, SignHelper.sign(data));
        assertEquals(7, new JSONObject(call(interceptor, "userIsVip", empty, good)).getJSONObject("obj").getInt("id"));
        // The signature is for id 7 but the data is id 8. On doLoginOnNew this becomes code -1
        // with the login-failure message.
        String forged = envelope(200, "{\"id\":8}", SignHelper.sign(data));
        JSONObject refused = new JSONObject(call(interceptor, "doLoginOnNew", empty, forged));
        assertEquals(-1, refused.getInt("code"));
        assertEquals("登录失败，请检查您的账号信息！", refused.getString("msg"));
        // The same forged answer on appIsRenew comes back unchanged. A code other than 200 on
        // doRegisterOnNew also comes back unchanged, even with objKey "x".
        assertEquals(forged, call(interceptor, "appIsRenew", empty, forged));
        String otherCode = envelope(2, "{\"id\":8}", "x");
        assertEquals(otherCode, call(interceptor, "doRegisterOnNew", empty, otherCode));
    }
}
