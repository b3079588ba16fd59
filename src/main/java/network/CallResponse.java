package network;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * A Retrofit response with its parts as fields, the way the callbacks read them. The HTTP status
 * is read under four names (raw, rawResponse, error, status) and the error body under two
 * (errorBody, file); each pair holds the same object.
 */
public final class CallResponse<T> {
    public final T body;
    public final ResponseBody errorBody;
    public final ResponseBody file;
    public final Status raw;
    public final Status rawResponse;
    public final Status error;
    public final Status status;

    CallResponse(Response<T> response) {
        this.body = response.body();
        this.errorBody = response.errorBody();
        this.file = this.errorBody;
        this.raw = new Status(response.code(), response.message());
        this.rawResponse = this.raw;
        this.error = this.raw;
        this.status = this.raw;
    }

    /**
     * Status line of the HTTP response; the code is read as code and as statusCode.
     */
    public static final class Status {
        public final int code;
        public final int statusCode;
        public final String message;

        Status(int code, String message) {
            this.code = code;
            this.statusCode = code;
            this.message = message;
        }

        public boolean isSuccessful() {
            return code >= 200 && code < 300;
        }
    }
}
