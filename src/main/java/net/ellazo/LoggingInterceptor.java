package net.ellazo;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.cache.store.PrefsStore;
import app.cache.store.ThreadHelper;
import app.request.ApiEndpoints;

import cn.galvilio.libs.net.ICAFNetworkBaseResp;

import com.alibaba.fastjson.JSON;

import n8.a0_2;
import n8.c0_2;
import n8.t_2;
import n8.u_2;
import n8.x_2;
import n8.z_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

/**
 * Logs each exchange. For 2xx JSON bodies it also acts on the business code: 10000 clears the
 * stored tokens and retries once, and 302 on account paths may replace the stored API base URL.
 */
public final class LoggingInterceptor implements t_2 {
    public static final Charset UTF8 = StandardCharsets.UTF_8;

    /**
     * A server-supplied domain must be https with a non-empty host before it is stored.
     */
    private static boolean isHttpsUrl(String url) {
        Uri uri = Uri.parse(url.trim());
        return "https".equalsIgnoreCase(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost());
    }

    public static String logRequest(x_2 request) throws IOException {
        z_2 requestBody = request.e;

        StringBuilder requestBuilder = new StringBuilder();
        // Bodies of 10 MB or more are not read
        if (requestBody != null && requestBody.a() < 1048576 * 10) {

            z8.e_2 requestbuffer = new z8.e_2();
            requestBody.c(requestbuffer);
            u_2 contentType = requestBody.b();
            Charset charset = UTF8;
            if (contentType != null) {
                charset = contentType.a(charset);
            }

            // When no charset is resolved the body is not logged and an empty string is returned.
            if (charset != null) {
                String resp = requestbuffer.t(requestbuffer.b_3, charset);
                requestBuilder.append(resp);
            }
        }
        Log.i("ICAFNetworkInterceptor", "请求地址：： " + request.b_3.f().toString());
        Log.i("ICAFNetworkInterceptor", "请求头：： " + request.d);
        Log.i("ICAFNetworkInterceptor", "请求参数：： " + requestBuilder.toString());
        return requestBuilder.toString();
    }

    public static String logResponse(a0_2 response) throws IOException {
        String respBody = "";
        c0_2 responseBody = response.g;
        if (responseBody != null) {
            z8.g source = responseBody.j();
            source.n(Long.MAX_VALUE);

            z8.e_2 buffer = source.f();
            u_2 contentType = responseBody.d();
            Charset charset = UTF8;
            if (contentType != null) {
                try {
                    charset = contentType.a(charset);
                } catch (UnsupportedCharsetException e) {
                    Log.e("ICAFNetworkInterceptor", Log.getStackTraceString(e));
                }
            }

            if (charset != null) {
                z8.e_2 responseBuffer = buffer.clone();
                respBody = responseBuffer.t(responseBuffer.b_3, charset);
            }

        }
        Log.i("ICAFNetworkInterceptor", "请求回调： " + respBody + " code: " + response.d);
        return respBody;
    }

    /**
     * A code of -1 marks a transport failure; in that case responseBody is null.
     */
    public static void logExchange(x_2 request, int code, String requestBody, String responseBody) {
        try {
            String httpContent = "收到响应: code:" + code + "\n"
                    + "发送请求: method:" + request.c + "\n" + "url:" + request.b_3 + "\n请求头:"
                    + request.d + "\n请求body:" + requestBody + "\n" + "response:" + responseBody;

            Log.i("ICAFNetworkInterceptor", "network " + httpContent);

        } catch (Exception e) {
            Log.e("NetworkInterceptor", e.toString());
        }
    }

    @Override
    @NonNull
    public final a0_2 intercept(t_2.a_2 chain) throws IOException {

        x_2 request = ((s8.f_2) chain).f;
        a0_2 response;
        String requestBody = null;
        String responseBody;
        a0_2 finalResponse;
        try {

            // The request proceeds before its body is logged. If anything in this block throws
            // IOException, requestBody may still be null in the failure log, and the exception is
            // rethrown.
            response = ((s8.f_2) chain).a(request);
            finalResponse = response;

            requestBody = logRequest(request);
            responseBody = logResponse(response);
        } catch (IOException e) {
            logExchange(request, -1, requestBody, null);
            ApiEndpoints.getInstance();
            TextUtils.isEmpty(PrefsStore.getInstance().getString("CacheToken"));
            throw e;
        }


        int code = response.d;
        // Only 2xx bodies are parsed. A body that fails to parse, or parses to null, returns the
        // original response unchanged.
        if (200 <= code && code <= 299) {

            ICAFNetworkBaseResp baseResp;

            try {
                baseResp = JSON.parseObject(responseBody, ICAFNetworkBaseResp.class);
            } catch (Exception e) {

                return finalResponse;
            }
            if (baseResp == null) {
                return finalResponse;
            }

            String codeStr = baseResp.getCode();


            if (String.valueOf(10000).equals(codeStr)) {
                // The token clear is posted to the main thread and not awaited; the retry below is
                // sent straight away.
                ThreadHelper.getInstance().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        PrefsStore.getInstance().putString("CacheToken", "");
                        PrefsStore.getInstance().putString("CacheApiToken", "");
                    }
                });
                // The retried response is returned directly, without going through the logging and
                // code checks in this method.
                return ((s8.f_2) chain).a(request);

            } else if (String.valueOf(302).equals(codeStr)) {
                String url = request.b_3.j;
                if (ApiEndpoints.getInstance().isAccountApiPath(url)) {
                    String apiUrl = baseResp.getData().getString("domain");

                    ApiEndpoints.getInstance();
                    // The domain is stored only when it is non-empty and https, and the base URL
                    // is then reloaded from the stored value.
                    if (!TextUtils.isEmpty(apiUrl) && isHttpsUrl(apiUrl)) {
                        PrefsStore.getInstance().putString("CacheApiUrl", apiUrl);
                        ApiEndpoints.loadBaseUrl();
                    }
                }

                ((s8.f_2) chain).a(request);
                return finalResponse;
            }

            return finalResponse;
        }

        ApiEndpoints.getInstance();
        // For non-2xx codes with no cached token, the stored API URL is reset to the fixed EU
        // endpoint and reloaded.
        if (TextUtils.isEmpty(PrefsStore.getInstance().getString("CacheToken"))) {
            ApiEndpoints.getInstance();
            "CN".equals(PrefsStore.getInstance().getString("CacheCountry"));
            PrefsStore.getInstance().putString("CacheApiUrl", "https://api-eu.example");
            ApiEndpoints.loadBaseUrl();
        }

        // Only non-2xx exchanges reach this combined log, because 2xx paths return earlier.
        logExchange(request, code, requestBody, responseBody);
        return finalResponse;


    }
}
