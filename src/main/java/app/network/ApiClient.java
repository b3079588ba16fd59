package app.network;

import retrofit2.Retrofit;

/**
 * The static retrofit is the Google Books client, built on the first ISBN lookup at
 * GOOGLE_BOOKS_URL; the setting booklibrary.googlebooks.url points it at another server.
 */
public final class ApiClient {
    public static final String GOOGLE_BOOKS_URL = System.getProperty("booklibrary.googlebooks.url", "https://www.googleapis.com/books/v1/");
    public static Retrofit retrofit;
}
