package net.ellazo;

import java.util.concurrent.TimeUnit;

import n8.w_2;

public final class HttpClient {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public static volatile HttpClient instance;
    public w_2 client;

    public HttpClient() {
        //初始化OKhttpClient

        w_2.a_2 builder = new w_2.a_2();

        // Every client built here carries a LoggingInterceptor, so the token and base-URL handling
        // applies to all of its calls.
        builder.c.add(new LoggingInterceptor());

        client = new w_2(builder);

        w_2.a_2 builder3 = new w_2.a_2(client);
        builder3.e(10000L, TimeUnit.MILLISECONDS);
        builder3.f(10000L, TimeUnit.MILLISECONDS);
        builder3.c(10000L, TimeUnit.MILLISECONDS);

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

    /**
     * Builds the client again only when it is null, using the same interceptor setup as the
     * constructor.
     */
    public final w_2 getClient() {
        if (client == null) {
            w_2.a_2 builder = new w_2.a_2();

            builder.c.add(new LoggingInterceptor());

            client = new w_2(builder);

            w_2.a_2 builder3 = new w_2.a_2(client);
            builder3.e(10000L, TimeUnit.MILLISECONDS);
            builder3.f(10000L, TimeUnit.MILLISECONDS);
            builder3.c(10000L, TimeUnit.MILLISECONDS);

        }
        return client;
    }
}
