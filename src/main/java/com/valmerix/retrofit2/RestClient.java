/*
 * getApiService builds the Retrofit service lazily under the class lock, so concurrent first
 * callers share one instance. Later calls return that instance and never reread the base URL
 * property, so the property must be set before the first call.
 */
package com.valmerix.retrofit2;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one ApiService of the app. The backend's address is the system property
 * valmerix.api.url, read once; it defaults to the stand-in server's port on this machine.
 */
public final class RestClient {

    public static final String BASE_URL_PROPERTY = "valmerix.api.url";

    private static ApiService apiService;

    private RestClient() {
    }

    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = new Retrofit.Builder()
                    .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8080/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    // Answers reach the callers on the main thread, as on a device.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
