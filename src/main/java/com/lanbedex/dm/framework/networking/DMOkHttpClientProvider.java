/*
 * Eager singleton holding one OkHttpClient with a 15-second connect timeout and a 30-second read
 * timeout. Sharing it lets all requests reuse its connection pool and threads.
 */
package com.lanbedex.dm.framework.networking;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient that all server requests share.
 */
public final class DMOkHttpClientProvider {
    public static final DMOkHttpClientProvider INSTANCE = new DMOkHttpClientProvider();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private DMOkHttpClientProvider() {
    }

    public OkHttpClient provideOkHttpClient() {
        return client;
    }
}
