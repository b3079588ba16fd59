package app.network;

import com.bumptech.glide.c_2;

import java.util.ArrayList;
import java.util.List;

import api.BookApi;
import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Holds the backend API for a screen and the calls it started, so that cancelAll can stop them.
 * The static retrofit is the Google Books client, built on the first ISBN lookup at
 * GOOGLE_BOOKS_URL; the setting booklibrary.googlebooks.url points it at another server.
 */
public final class ApiClient {
    public static final String GOOGLE_BOOKS_URL = System.getProperty("booklibrary.googlebooks.url", "https://www.googleapis.com/books/v1/");
    public static Retrofit retrofit;

    public final BookApi api = c_2.l();
    private final List<Call<?>> calls = new ArrayList<>();

    public synchronized void track(Call<?> call) {
        calls.add(call);
    }

    public synchronized void cancelAll() {
        for (Call<?> call : calls) {
            call.cancel();
        }
        calls.clear();
    }
}
