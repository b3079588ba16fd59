package service;

import com.library.booklibrary.model.OpenLibraryResponse;
import com.library.booklibrary.model.OpenLibraryWorkResponse;

import network.ApiCall;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Open Library: an edition by ISBN, and a work by its key as the edition gives it
 * ("/works/OL45804W").
 */
public interface BookService {

    @GET("isbn/{isbn}.json")
    ApiCall<OpenLibraryResponse> findByIsbn(@Path("isbn") String isbn);

    @GET("{key}.json")
    ApiCall<OpenLibraryWorkResponse> getWork(@Path(value = "key", encoded = true) String key);
}
