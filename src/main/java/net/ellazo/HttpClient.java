/*
 * Lazily builds one shared OkHttpClient that sends every call through LoggingInterceptor with
 * 10-second connect, read and write timeouts. getInstance uses double-checked locking on a
 * volatile field, so the constructor runs once and other threads see the fully built client.
 * getClient returns that client, rebuilding the same configuration if the field has been cleared.
 */
package net.ellazo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class HttpClient {
    public static volatile HttpClient instance;
    public OkHttpClient client;

    public HttpClient() {
        //初始化OKhttpClient

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new LoggingInterceptor());

        client = builder.build();

        // newBuilder starts from the built client's settings, including the interceptor, so the
        // timeouts are added without losing it.
        OkHttpClient.Builder timeoutBuilder = client.newBuilder();
        timeoutBuilder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        timeoutBuilder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        timeoutBuilder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
        client = timeoutBuilder.build();

    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public final OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.addInterceptor(new LoggingInterceptor());

            client = builder.build();

            OkHttpClient.Builder timeoutBuilder = client.newBuilder();
            timeoutBuilder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
            timeoutBuilder.readTimeout(10000L, TimeUnit.MILLISECONDS);
            timeoutBuilder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
            client = timeoutBuilder.build();

        }
        return client;
    }
}
