package com.bumptech.glide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.library.booklibrary.security.SecureTokenManager;

import api.BookApi;
import app.net.RetrofitBuilder;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holder of the backend API client. appContext is the application context (set by the
 * Application); the client sends the stored token as "Authorization: Bearer ...".
 * findChildViewById is ViewBindings' findChildViewById.
 */
public final class ApiProvider {
    /**
     * The backend's base URL; the setting booklibrary.api.url points it at another server.
     */
    public static final String API_URL = System.getProperty("booklibrary.api.url", "https://www.app-server.example/");

    public static Context appContext;
    private static BookApi api;

    public static synchronized BookApi getApi() {
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                String token = appContext == null ? null : SecureTokenManager.getInstance(appContext).getToken();
                if (token != null) {
                    request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                }
                return chain.proceed(request);
            }).build();
            RetrofitBuilder builder = new RetrofitBuilder().baseUrl(API_URL).client(client);
            builder.converterFactories.add(GsonConverterFactory.create());
            api = builder.build().create(BookApi.class);
        }
        return api;
    }

    /**
     * The first view with this id below the direct children of view, or null.
     */
    public static View findChildViewById(int id, View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = group.getChildAt(i).findViewById(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
