package com.valtatra.app.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one client of its server. The base URL is the setting "valtatra.base_url" (a system
 * property), the production host when it is unset. Answers are delivered on the main looper.
 */
public class RetrofitClient {
    /**
     * Built once, when the class first loads, so the property must be set before then; Backend
     * sets it in its init.
     */
    public static final ApiService service = new Retrofit.Builder()
            .baseUrl(System.getProperty("valtatra.base_url", "https://api.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
            .build()
            .create(ApiService.class);

    public static ApiService getService() {
        return service;
    }
}
