package network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * ApiCall over a Retrofit call. Callbacks run on the main thread; a call cancelled after its
 * response arrived reports a failure with "Canceled" instead.
 */
public final class ApiCallImpl<T> implements ApiCall<T> {
    public final Call<T> apiCall;
    private final Executor executor;

    ApiCallImpl(Call<T> apiCall, Executor executor) {
        this.apiCall = apiCall;
        this.executor = executor;
    }

    @Override
    public void enqueue(ApiCallback<T> callback) {
        enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                callback.onResponse(ApiCallImpl.this, new ApiResponse2<>(response));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(ApiCallImpl.this, t);
            }
        });
    }

    @Override
    public void enqueue(Callback<T> callback) {
        apiCall.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                executor.execute(() -> {
                    if (apiCall.isCanceled()) {
                        callback.onFailure(ApiCallImpl.this, new IOException("Canceled"));
                    } else {
                        callback.onResponse(ApiCallImpl.this, response);
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                executor.execute(() -> callback.onFailure(ApiCallImpl.this, t));
            }
        });
    }

    @Override
    public Response<T> execute() throws IOException {
        return apiCall.execute();
    }

    @Override
    public boolean isExecuted() {
        return apiCall.isExecuted();
    }

    @Override
    public void cancel() {
        apiCall.cancel();
    }

    @Override
    public boolean isCanceled() {
        return apiCall.isCanceled();
    }

    @Override
    public ApiCallImpl<T> clone() {
        return new ApiCallImpl<>(apiCall.clone(), executor);
    }

    @Override
    public Request request() {
        return apiCall.request();
    }

    @Override
    public Timeout timeout() {
        return apiCall.timeout();
    }

    /**
     * Lets a Retrofit service method return ApiCall.
     */
    public static final class Factory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != ApiCall.class || !(returnType instanceof ParameterizedType)) {
                return null;
            }
            Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            Handler mainThread = new Handler(Looper.getMainLooper());
            return new CallAdapter<Object, ApiCall<?>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public ApiCall<?> adapt(Call<Object> call) {
                    return new ApiCallImpl<>(call, mainThread::post);
                }
            };
        }
    }
}
