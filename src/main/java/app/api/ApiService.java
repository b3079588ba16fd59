/*
 * Declares the backend endpoints as Retrofit-annotated methods. Each returns an ApiCall that
 * callers either enqueue with a callback, as the shelf and badge loads do, or execute on a worker
 * thread, as the full sync's history step does. No path starts with a slash, so each resolves
 * against the base URL of the client built from this interface. Results arrive as model types, raw
 * maps, a ResponseBody for downloaded files, or Void where the server sends no body. @Path
 * arguments fill the braces in the path, and @Query arguments become URL parameters.
 */
package app.api;

import com.library.booklibrary.model.ApiResponse;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.BookHistory;
import com.library.booklibrary.model.BookLoan;
import com.library.booklibrary.model.BookLoanRequest;
import com.library.booklibrary.model.BookPositionUpdateRequest;
import com.library.booklibrary.model.BookRequest;
import com.library.booklibrary.model.Bookcase;
import com.library.booklibrary.model.BookcaseRequest;
import com.library.booklibrary.model.ChangePasswordRequest;
import com.library.booklibrary.model.FamilyInvitation;
import com.library.booklibrary.model.FamilyMember;
import com.library.booklibrary.model.GoogleBooksResponse;
import com.library.booklibrary.model.JwtAuthenticationResponse;
import com.library.booklibrary.model.LoginRequest;
import com.library.booklibrary.model.Notification;
import com.library.booklibrary.model.PremiumStatus;
import com.library.booklibrary.model.ReadingProgress;
import com.library.booklibrary.model.ReadingProgressRequest;
import com.library.booklibrary.model.RegisterFcmTokenRequest;
import com.library.booklibrary.model.RegisterRequest;
import com.library.booklibrary.model.SendInvitationRequest;
import com.library.booklibrary.model.Shelf;
import com.library.booklibrary.model.ShelfRequest;
import com.library.booklibrary.model.UserConsent;

import java.util.List;
import java.util.Map;

import network.ApiCall;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's REST backend. searchBooks(String) is Google Books' volumes query, called on
 * a client built with the Google Books base URL.
 */
public interface ApiService {

    @POST("api/auth/login")
    ApiCall<JwtAuthenticationResponse> login(@Body LoginRequest request);

    @POST("api/auth/register")
    ApiCall<ApiResponse> register(@Body RegisterRequest request);

    @POST("api/users/me/password")
    ApiCall<ApiResponse> changePassword(@Body ChangePasswordRequest request);

    /**
     * The profile comes back as a loose map; ProfileCacheTask turns it into a UserProfileEntity
     * with entityFromMap before caching it.
     */
    @GET("api/users/me")
    ApiCall<Map<String, Object>> fetchProfile();

    /**
     * With app.api.ApiCallback, a 2xx answer without a body goes to onHttpError, so a Void call
     * there reports its status as an error. ApiRequest passes such an answer to onResponse.
     */
    @POST("api/users/me/fcm-token")
    ApiCall<Void> registerFcmToken(@Body RegisterFcmTokenRequest request);

    @GET("api/consents")
    ApiCall<List<UserConsent>> getConsents();

    /**
     * ResponseBody hands back the raw bytes with no conversion to a model, which suits a
     * downloaded file; the same holds for the PDF export below.
     */
    @GET("api/documents/{fileName}")
    ApiCall<ResponseBody> getDocument(@Path("fileName") String fileName);

    @GET("api/premium/status")
    ApiCall<PremiumStatus> getPremiumStatus();

    @POST("api/premium/promo-codes/{code}")
    ApiCall<ApiResponse> activatePromoCode(@Path("code") String code);

    @GET("api/export/pdf")
    ApiCall<ResponseBody> exportPdf();

    @GET("api/notifications")
    ApiCall<List<Notification>> getNotifications();

    /**
     * BadgeRefreshRunnable enqueues this only when a network is present and hands the answer to
     * BookDetailController kind 2, which updates the badge.
     */
    @GET("api/notifications/unread-count")
    ApiCall<Map<String, Long>> getUnreadCount();

    @GET("api/books")
    ApiCall<List<Book>> getBooks();

    @GET("api/books/{id}")
    ApiCall<Book> getBook(@Path("id") Long id);

    @GET("api/books/search")
    ApiCall<List<Book>> searchBooks(@Query("title") String title, @Query("author") String author,
                                    @Query("publisher") String publisher, @Query("year") Integer year);

    /**
     * This overload is picked by its single String argument, and the query goes out as the q
     * parameter.
     */
    @GET("volumes")
    ApiCall<GoogleBooksResponse> searchBooks(@Query("q") String query);

    @GET("api/books/deleted")
    ApiCall<List<Book>> getDeletedBooks();

    @GET("api/books/authors")
    ApiCall<List<String>> getAuthors();

    @POST("api/books")
    ApiCall<Book> createBook(@Body BookRequest request);

    @PUT("api/books/{id}")
    ApiCall<Book> updateBook(@Path("id") Long id, @Body BookRequest request);

    /**
     * A null reason drops the reason parameter, so the DELETE goes out with no query string.
     */
    @DELETE("api/books/{id}")
    ApiCall<Void> deleteBook(@Path("id") Long id, @Query("reason") String reason);

    /**
     * The server restore is a separate step from the local restore in BookBackgroundTask kind 2,
     * which only updates the cached row and its history.
     */
    @POST("api/books/{id}/restore")
    ApiCall<Book> restoreBook(@Path("id") Long id);

    @PUT("api/books/{id}/shelf/{shelfId}")
    ApiCall<Book> moveBook(@Path("id") Long id, @Path("shelfId") Long shelfId);

    /**
     * The full sync calls this once for each book with an id. A 2xx answer with a body replaces
     * that book's stored history.
     */
    @GET("api/books/{id}/history")
    ApiCall<List<BookHistory>> getBookHistory(@Path("id") Long bookId);

    @GET("api/reading-progress")
    ApiCall<List<ReadingProgress>> getReadingProgress();

    /**
     * The book id in the path selects the entry, and OfflineLoadTask.onProgressSaved passes the
     * saved progress on with fromCache false.
     */
    @PUT("api/reading-progress/{bookId}")
    ApiCall<ReadingProgress> saveReadingProgress(@Path("bookId") Long bookId, @Body ReadingProgressRequest request);

    @GET("api/bookcases")
    ApiCall<List<Bookcase>> getBookcases();

    @GET("api/bookcases/{id}")
    ApiCall<Bookcase> getBookcase(@Path("id") Long id);

    @POST("api/bookcases")
    ApiCall<Bookcase> createBookcase(@Body BookcaseRequest request);

    @PUT("api/bookcases/{id}")
    ApiCall<Bookcase> updateBookcase(@Path("id") Long id, @Body BookcaseRequest request);

    @DELETE("api/bookcases/{id}")
    ApiCall<Void> deleteBookcase(@Path("id") Long id);

    @GET("api/bookcases/{id}/shelves")
    ApiCall<List<Shelf>> getShelves(@Path("id") Long bookcaseId);

    @GET("api/bookcases/{id}/shelves")
    ApiCall<List<Shelf>> getShelvesByBookcase(@Path("id") Long bookcaseId);

    /**
     * OfflineLoadTask kind 5 enqueues this with a ShelfLoadCallback, which stores the shelves and
     * reports them.
     */
    @GET("api/shelves")
    ApiCall<List<Shelf>> getAllShelves();

    @GET("api/shelves/{id}")
    ApiCall<Shelf> getShelf(@Path("id") Long id);

    @GET("api/shelves/{id}/books")
    ApiCall<List<Book>> getShelfBooks(@Path("id") Long shelfId);

    @PUT("api/shelves/{id}/books/positions")
    ApiCall<Void> updateBookPositions(@Path("id") Long shelfId, @Body BookPositionUpdateRequest request);

    @POST("api/shelves")
    ApiCall<Shelf> createShelf(@Body ShelfRequest request);

    @PUT("api/shelves/{id}")
    ApiCall<Shelf> updateShelf(@Path("id") Long id, @Body ShelfRequest request);

    @DELETE("api/shelves/{id}")
    ApiCall<Void> deleteShelf(@Path("id") Long id);

    @GET("api/loans/active")
    ApiCall<List<BookLoan>> getActiveLoans();

    @GET("api/loans")
    ApiCall<List<BookLoan>> getAllLoans();

    @POST("api/loans")
    ApiCall<BookLoan> createLoan(@Body BookLoanRequest request);

    @PUT("api/loans/{id}/return")
    ApiCall<BookLoan> returnLoan(@Path("id") Long id);

    @GET("api/family/invitations")
    ApiCall<List<FamilyInvitation>> getInvitations();

    @GET("api/family/members")
    ApiCall<List<FamilyMember>> getFamilyMembers();

    @POST("api/family/invitations")
    ApiCall<FamilyInvitation> sendInvitation(@Body SendInvitationRequest request);

    /**
     * This id is a String, while resend and cancel below take a Long.
     */
    @GET("api/family/invitations/{id}")
    ApiCall<FamilyInvitation> fetchInvitation(@Path("id") String id);

    /**
     * The invitation is accepted by its code, and the answer is the new FamilyMember.
     */
    @POST("api/family/invitations/{code}/accept")
    ApiCall<FamilyMember> requestMember(@Path("code") String code);

    @POST("api/family/invitations/{code}/decline")
    ApiCall<Void> declineInvitation(@Path("code") String code);

    @POST("api/family/invitations/{id}/resend")
    ApiCall<Void> resendInvitation(@Path("id") Long id);

    @DELETE("api/family/invitations/{id}")
    ApiCall<Void> cancelInvitation(@Path("id") Long id);
}
