/*
 * Builds, on first use, one shared BookService for Open Library, with Gson converting responses
 * and callbacks running on the main thread through RetrofitBuilder.
 */
package app.openlibrary;

import app.net.RetrofitBuilder;
import retrofit2.converter.gson.GsonConverterFactory;
import service.BookService;

/**
 * Holds the Open Library client; the setting booklibrary.openlibrary.url points it at another
 * server.
 */
public final class OpenLibraryClient {
    private static BookService api;

    /**
     * Synchronized so that concurrent first calls build only one client; later calls return the
     * stored one.
     */
    public static synchronized BookService getApi() {
        if (api == null) {
            RetrofitBuilder builder = new RetrofitBuilder()
                    .baseUrl(System.getProperty("booklibrary.openlibrary.url", "https://openlibrary.org/"));
            builder.converterFactories.add(GsonConverterFactory.create());
            api = builder.build().create(BookService.class);
        }
        return api;
    }
}
