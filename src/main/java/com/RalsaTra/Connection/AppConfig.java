/*
 * Builds the Retrofit client for every API call, reusing one OkHttpClient so that all requests
 * share its dispatcher.
 */
package com.RalsaTra.Connection;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AppConfig {

    /** Where the API server listens: this machine, where the stand-in in stubs/ runs. */
    public static String BASE_URL = "http://localhost:8080/";

    /**
     * The test helper reads this private field by reflection to count running calls, so renaming
     * it breaks the tests' waits.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * A new Retrofit is built at each call, so a changed BASE_URL applies to the next request;
     * Retrofit needs the URL to end in "/".
     */
    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                // Answers arrive on the main thread, where the screens update their views.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
