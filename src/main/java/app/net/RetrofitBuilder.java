package app.net;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import network.ApiCallImpl;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds a Retrofit instance whose service methods may return network.ApiCall, with callbacks on the
 * main thread (as Retrofit picks on a device). Callers add their converter factories to
 * converterFactories before build().
 */
public final class RetrofitBuilder {
    public final List<Converter.Factory> converterFactories = new ArrayList<>();
    private String baseUrl;
    private OkHttpClient client;

    public RetrofitBuilder baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public RetrofitBuilder client(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public Retrofit build() {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addCallAdapterFactory(new ApiCallImpl.Factory());
        if (client != null) {
            builder.client(client);
        }
        for (Converter.Factory factory : converterFactories) {
            builder.addConverterFactory(factory);
        }
        return builder.build();
    }
}
