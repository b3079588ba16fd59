/*
 * Wraps a Retrofit Call so that service methods can return ApiCall. For a return type ApiCall<X>,
 * Factory asks the next adapter for a Call<X> and wraps the result in this class. An ApiCallback
 * is enqueued through the plain Callback overload, which passes this wrapper in place of the inner
 * call and turns each response into a CallResponse. The remaining Call methods pass straight
 * through to the wrapped call.
 */
package network;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * ApiCall over a Retrofit call, which runs the callbacks on Retrofit's callback executor.
 */
public final class ApiCallImpl<T> implements ApiCall<T> {
    public final Call<T> apiCall;

    ApiCallImpl(Call<T> apiCall) {
        this.apiCall = apiCall;
    }

    @Override
    public void enqueue(ApiCallback<T> callback) {
        enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Every response is converted, including non-2xx ones, so the callback has to
                // check the status itself, for example through Status.isSuccessful.
                callback.onResponse(ApiCallImpl.this, new CallResponse<>(response));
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
                // Passing the wrapper instead of the inner call means the callback gets back the
                // same object it enqueued on.
                callback.onResponse(ApiCallImpl.this, response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(ApiCallImpl.this, t);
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
        // Wraps a fresh inner clone, because a Retrofit call can run only once. The new wrapper is
        // therefore not yet executed.
        return new ApiCallImpl<>(apiCall.clone());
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
            // Returning null tells Retrofit to try its other factories. A raw ApiCall with no type
            // argument is refused here too.
            if (getRawType(returnType) != ApiCall.class || !(returnType instanceof ParameterizedType)) {
                return null;
            }
            // For ApiCall<? extends Book> this yields Book, the type the body is converted to.
            Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            // nextCallAdapter starts after this factory, so the Call<X> adapter comes from the
            // factories registered later, or from Retrofit's default one. adapt then wraps
            // whatever that adapter returns.
            @SuppressWarnings("unchecked")
            CallAdapter<Object, Call<Object>> calls = (CallAdapter<Object, Call<Object>>) retrofit.nextCallAdapter(
                    this, TypeToken.getParameterized(Call.class, responseType).getType(), annotations);
            return new CallAdapter<Object, ApiCall<?>>() {
                @Override
                public Type responseType() {
                    // Retrofit uses this type to choose the converter for the response body.
                    return responseType;
                }

                @Override
                public ApiCall<?> adapt(Call<Object> call) {
                    return new ApiCallImpl<>(calls.adapt(call));
                }
            };
        }
    }
}
