/*
 * Application interceptor used by HttpClient. It first lets the call proceed, then logs the
 * request body and a copy of the response body, and reads the JSON business code from 2xx replies
 * to drive token and domain handling. Replies outside 2xx, and calls that fail with an
 * IOException, get a full request and response summary in the log; 2xx replies return before that
 * summary. A non-2xx reply while no token is stored also resets the stored API base URL.
 */
package net.ellazo;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.cache.store.PrefsStore;
import app.cache.store.ThreadHelper;
import app.event.EventBus;
import app.request.ApiEndpoints;
import app.request.ResultKeyHelper;

import cn.galvilio.center.common.request.ICAFServiceChangeResponse;
import cn.galvilio.center.common.request.ICAFTokenInvalidRequest;

import cn.galvilio.libs.net.ICAFNetworkBaseResp;

import com.alibaba.fastjson.JSON;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

/**
 * Logs each exchange. For 2xx JSON bodies it also acts on the business code: 10000 clears the
 * stored tokens, posts the token-invalid event and retries once, and 302 on account paths may
 * replace the stored API base URL and post ICAFServiceChangeResponse.
 */
public final class LoggingInterceptor implements Interceptor {
    public static final Charset UTF8 = StandardCharsets.UTF_8;

    private static boolean isHttpsUrl(String url) {
        Uri uri = Uri.parse(url.trim());
        return "https".equalsIgnoreCase(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost());
    }

    /**
     * Decodes the request body with the content type's charset, or UTF-8 by default, and returns
     * an empty string when there is no body. An unknown length of -1 is below the size limit, so
     * such bodies are read too.
     */
    public static String logRequest(Request request) throws IOException {
        RequestBody requestBody = request.body();

        StringBuilder requestBuilder = new StringBuilder();
        // Bodies of 10 MB or more are not read
        if (requestBody != null && requestBody.contentLength() < 1048576 * 10) {

            Buffer requestbuffer = new Buffer();
            requestBody.writeTo(requestbuffer);
            MediaType contentType = requestBody.contentType();
            Charset charset = UTF8;
            if (contentType != null) {
                charset = contentType.charset(charset);
            }

            if (charset != null) {
                String resp = requestbuffer.readString(charset);
                requestBuilder.append(resp);
            }
        }
        Log.i("ICAFNetworkInterceptor", "请求地址：： " + request.url().toString());
        Log.i("ICAFNetworkInterceptor", "请求头：： " + request.headers());
        Log.i("ICAFNetworkInterceptor", "请求参数：： " + requestBuilder.toString());
        return requestBuilder.toString();
    }

    public static String logResponse(Response response) throws IOException {
        String respBody = "";
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            // Buffers the whole body. Reading from a clone of the buffer leaves the original bytes
            // unread, so the caller still receives the full body.
            source.request(Long.MAX_VALUE);

            Buffer buffer = source.getBuffer();
            MediaType contentType = responseBody.contentType();
            Charset charset = UTF8;
            if (contentType != null) {
                try {
                    // On an unsupported charset the assignment never happens, so decoding falls
                    // back to UTF-8.
                    charset = contentType.charset(charset);
                } catch (UnsupportedCharsetException e) {
                    Log.e("ICAFNetworkInterceptor", Log.getStackTraceString(e));
                }
            }

            if (charset != null) {
                Buffer responseBuffer = buffer.clone();
                respBody = responseBuffer.readString(charset);
            }

        }
        Log.i("ICAFNetworkInterceptor", "请求回调： " + respBody + " code: " + response.code());
        return respBody;
    }

    /**
     * Called with code -1 from the IOException path or with a non-2xx code. Any exception while
     * building the text is caught and logged instead of thrown.
     */
    public static void logExchange(Request request, int code, String requestBody, String responseBody) {
        try {
            String httpContent = "收到响应: code:" + code + "\n"
                    + "发送请求: method:" + request.method() + "\n" + "url:" + request.url() + "\n请求头:"
                    + request.headers() + "\n请求body:" + requestBody + "\n" + "response:" + responseBody;

            Log.i("ICAFNetworkInterceptor", "network " + httpContent);

        } catch (Exception e) {
            Log.e("NetworkInterceptor", e.toString());
        }
    }

    @Override
    @NonNull
    public final Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        Response response;
        String requestBody = null;
        String responseBody;
        Response finalResponse;
        try {

            // Request logging happens after proceed, so when proceed throws, requestBody is still
            // null in the failure summary.
            response = chain.proceed(request);
            finalResponse = response;

            requestBody = logRequest(request);
            responseBody = logResponse(response);
        } catch (IOException e) {
            logExchange(request, -1, requestBody, null);
            ApiEndpoints.getInstance();
            TextUtils.isEmpty(PrefsStore.getInstance().getString("CacheToken"));
            throw e;
        }


        int code = response.code();
        if (200 <= code && code <= 299) {

            ICAFNetworkBaseResp baseResp;

            try {
                // A body that fails to parse, or parses to null, ends handling here and the reply
                // is returned unchanged.
                baseResp = JSON.parseObject(responseBody, ICAFNetworkBaseResp.class);
            } catch (Exception e) {

                return finalResponse;
            }
            if (baseResp == null) {
                return finalResponse;
            }

            String codeStr = baseResp.getCode();


            if (String.valueOf(10000).equals(codeStr)) {
                ThreadHelper.getInstance().postToMain(new ThreadHelper.Task() {
                    @Override
                    public void execute() {
                        PrefsStore.getInstance().putString("CacheToken", "");
                        PrefsStore.getInstance().putString("CacheApiToken", "");
                        // The page that holds the session (MainActivity) signs the user out.
                        EventBus.getInstance().post(new ICAFTokenInvalidRequest(),
                                ResultKeyHelper.buildResponseKey(ICAFTokenInvalidRequest.class.getName()));
                    }
                });
                // The token clearing runs later on the main thread, while the retry runs now on
                // this thread. The first response is closed to release its connection before
                // proceeding again. The retry goes only to the interceptors after this one, so its
                // reply is returned as is and never retried again.
                response.close();
                return chain.proceed(request);

            } else if (String.valueOf(302).equals(codeStr)) {
                String url = request.url().toString();
                if (ApiEndpoints.getInstance().isAccountApiPath(url)) {
                    String apiUrl = baseResp.getData().getString("domain");

                    ApiEndpoints.getInstance();
                    // Any domain that is empty or not an https URL with a host leaves CacheApiUrl
                    // unchanged and posts no event.
                    if (!TextUtils.isEmpty(apiUrl) && isHttpsUrl(apiUrl)) {
                        PrefsStore.getInstance().putString("CacheApiUrl", apiUrl);
                        ApiEndpoints.loadBaseUrl();
                        // Pages waiting on this call send it again to the new domain.
                        ThreadHelper.getInstance().postToMain(new ThreadHelper.Task() {
                            @Override
                            public void execute() {
                                EventBus.getInstance().post(new ICAFServiceChangeResponse(url), ICAFServiceChangeResponse.class.getName());
                            }
                        });
                    }
                }

                // A 302 business code returns the original reply whether or not the domain
                // changed.
                return finalResponse;
            }

            return finalResponse;
        }

        ApiEndpoints.getInstance();
        // With no stored token, a non-2xx reply points CacheApiUrl at the fixed EU address and
        // reloads the base URL before the summary is logged.
        if (TextUtils.isEmpty(PrefsStore.getInstance().getString("CacheToken"))) {
            ApiEndpoints.getInstance();
            "CN".equals(PrefsStore.getInstance().getString("CacheCountry"));
            PrefsStore.getInstance().putString("CacheApiUrl", "https://api-eu.example");
            ApiEndpoints.loadBaseUrl();
        }

        logExchange(request, code, requestBody, responseBody);
        return finalResponse;


    }
}
