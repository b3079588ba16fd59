/*
 * Runs the screen for adding a new book or editing an existing one. onCreate reads the optional
 * book_id and shelf_id extras, wires the form and starts loading shelves and bookcases through
 * callbacks that receive this activity. A scanned or refreshed ISBN goes through onActivityResult
 * into a Google Books search, and IsbnLookupCallback handles the reply. Saving goes through
 * submitBook: when a cover URI is set it first loads the cover with Glide and hands the rest to
 * CoverSaveListener; otherwise saveBook fills the optional fields and runs an update or insert
 * task on bookRepository's executor. The click and spinner listeners get this activity plus an int
 * selector, and the fields are public so those helpers can read and write them.
 */
package com.library.booklibrary.ui.book;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.library.booklibrary.R;
import com.library.booklibrary.model.BookRequest;
import com.library.booklibrary.model.Shelf;

import app.network.ApiClient;
import app.remote.BookcaseLoadCallback;

import androidx.appcompat.app.AlertDialog;

import app.repository.BookUpdateTask;
import app.repository.LibraryRepository;
import app.repository.ShelfRepository;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

import app.net.RetrofitBuilder;
import app.api.ApiService;
import retrofit2.converter.gson.GsonConverterFactory;

import app.listeners.DialogClickListener;

import app.book.ui.AddBookClickListener;
import app.book.ui.AddBookLoadCallback;
import app.book.ui.AddBookResultCallback;
import app.book.ui.AddBookSpinnerListener;
import app.book.ui.BookSaveCallbackImpl;
import app.book.ui.BookSearchCallback;
import app.book.ui.CoverLoadListener;
import app.book.ui.CoverSaveListener;
import app.book.ui.IsbnLookupCallback;

import tasks.TaskRunnable;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class AddBookActivity extends BaseActivity {

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    public EditText titleInput, subtitleInput, authorInput, publisherInput, yearInput, descriptionInput;
    public EditText isbnInput, pageCountInput, categoriesInput, languageInput;
    public EditText positionInput;
    public Button scanIsbnButton, saveButton, clearLocationButton, deleteButton, changeCoverButton;
    public ProgressBar progressBar;

    public AutoCompleteTextView shelfSpinner;
    public AutoCompleteTextView bookcaseSpinner;

    public LibraryRepository bookRepository;
    public LibraryRepository shelfRepository;
    public ShelfRepository bookcaseLoader;

    /**
     * Location from the shelf_id extra, or null when the extra is absent or -1; submitBook uses it
     * only when bookcaseId is null.
     */
    public Long shelfId;
    /**
     * When non-null, takes precedence over shelfId as the location id sent with the request.
     */
    public Long bookcaseId = null;

    /**
     * True only when a book_id extra other than -1 arrived; it picks the titles and button labels,
     * shows Delete, and makes saveBook update rather than insert.
     */
    public boolean isEditing = false;
    public Long bookId;

    public List bookcases = new ArrayList<>();
    public List shelves = new ArrayList<>();
    /**
     * Source of the shelf dropdown; the dropdown shows changes to this list only after
     * populateShelves rebuilds the adapter.
     */
    public final ArrayList<Shelf> shelfChoices = new ArrayList<>();

    public ImageView coverImage; // Widok okładki
    public TextView ratingText; // Oceny Google Books
    public TextView ratingsCountText; // Liczba ocen
    public LinearLayout ratingLayout;

    /**
     * Cover source as a string, set from a gallery pick; when non-empty, submitBook loads it
     * before saving.
     */
    public String coverUri;
    /**
     * saveBook copies each of these two rating fields into the request only when it is non-null.
     */
    public Double averageRating;   // ocena z Google Books
    public Integer ratingsCount;   // liczba ocen

    public Long lastBookcaseId = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_book);

        // A book_id of -1 counts as no extra, so the screen falls back to add mode; e.g.
        // book_id=-1 gives the add-book title and a hidden Delete button.
        if (getIntent().hasExtra("book_id")) {
            isEditing = true;
            bookId = getIntent().getLongExtra("book_id", -1);

            if (bookId == -1) {
                bookId = null;
                isEditing = false;
            }
        }

        // Obsługa shelfId z Intent
        if (getIntent().hasExtra("shelf_id")) {
            // Same -1 sentinel as book_id: -1 becomes null, meaning no preset location.
            shelfId = getIntent().getLongExtra("shelf_id", -1);
            if (shelfId == -1) {
                shelfId = null;
            }
        } else {
            shelfId = null;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(isEditing ? getString(R.string.title_edit_book) : getString(R.string.title_add_book));

        // The two LibraryRepository instances differ only by their int argument (2 and 0);
        // bookRepository's executor and requestTracker are used later by saveBook and onDestroy.
        bookRepository = new LibraryRepository(this, 2);
        shelfRepository = new LibraryRepository(this, 0);
        bookcaseLoader = new ShelfRepository(this);

        titleInput = findViewById(R.id.et_book_title);
        subtitleInput = findViewById(R.id.et_book_subtitle);
        authorInput = findViewById(R.id.et_book_author);
        isbnInput = findViewById(R.id.et_book_isbn);
        publisherInput = findViewById(R.id.et_book_publisher);
        yearInput = findViewById(R.id.et_book_year);
        descriptionInput = findViewById(R.id.et_book_description);

        pageCountInput = findViewById(R.id.et_book_page_count);
        categoriesInput = findViewById(R.id.et_book_categories);
        languageInput = findViewById(R.id.et_book_language);
        positionInput = findViewById(R.id.et_book_position);

        bookcaseSpinner = findViewById(R.id.spinner_bookcase);
        shelfSpinner = findViewById(R.id.spinner_shelf);
        coverImage = findViewById(R.id.iv_book_cover);

        scanIsbnButton = findViewById(R.id.btn_scan_isbn);
        saveButton = findViewById(R.id.btn_save_book);
        changeCoverButton = findViewById(R.id.btn_change_cover);
        clearLocationButton = findViewById(R.id.btn_clear_location);
        deleteButton = findViewById(R.id.btn_delete_book);

        progressBar = findViewById(R.id.progress_bar);
        ratingText = findViewById(R.id.tv_book_rating);
        ratingsCountText = findViewById(R.id.tv_book_ratings_count);
        ratingLayout = findViewById(R.id.layout_rating);

        // One listener class serves all six clickable views, told apart by the selectors 0 to 5
        // passed here.
        scanIsbnButton.setOnClickListener(new AddBookClickListener(this, 0));

        saveButton.setOnClickListener(new AddBookClickListener(this, 1));

        changeCoverButton.setOnClickListener(new AddBookClickListener(this, 2));

        clearLocationButton.setOnClickListener(new AddBookClickListener(this, 3));

        deleteButton.setOnClickListener(new AddBookClickListener(this, 4));

        coverImage.setOnClickListener(new AddBookClickListener(this, 5));

        // These labels depend on isEditing, which is why the intent extras are parsed before any
        // view setup.
        saveButton.setText(isEditing ? getString(R.string.button_save_changes) : getString(R.string.button_save_book));
        scanIsbnButton.setText(isEditing ? getString(R.string.button_refresh_isbn) : getString(R.string.button_scan_isbn));
        deleteButton.setVisibility(isEditing ? View.VISIBLE : View.GONE);

        // Selector 0 marks the bookcase dropdown and 1 the shelf dropdown for the shared spinner
        // listener.
        bookcaseSpinner.setOnItemClickListener(new AddBookSpinnerListener(this, 0));
        shelfSpinner.setOnItemClickListener(new AddBookSpinnerListener(this, 1));

        // Both loads are started here, one after the other, and report back through callbacks that
        // hold this activity.
        shelfRepository.loadAllBooks(new AddBookLoadCallback(this));

        bookcaseLoader.fetchShelves(new AddBookResultCallback(this));

        // Opóźnione uruchomienie w trybie edycji
        if (isEditing && bookId != null) {
            // In edit mode the task with selector 19 runs on the main thread 500 ms later, after
            // onCreate has returned and both loads above have been started.
            new Handler(Looper.getMainLooper()).postDelayed(new androidx.activity.OperationDoneRunnable(this, 19), 500);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Closes the screen on toolbar up navigation; returning true marks the event as handled.
        finish();
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 100 is the camera permission; scanning starts only if the first result is
        // granted, so an empty grantResults array (an interrupted request) shows the toast.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startIsbnScan();
            } else {
                Toast.makeText(this, getString(R.string.toast_camera_permission_required), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the ZXing scanner limited to EAN-13 and EAN-8, the barcode families that carry ISBNs,
     * using camera 0 with beep and barcode image enabled; the result arrives in onActivityResult.
     */
    public final void startIsbnScan() {
        IntentIntegrator integrator = new IntentIntegrator(this);

        integrator.setDesiredBarcodeFormats("EAN_13", "EAN_8");
        integrator.setPrompt(getString(R.string.scanner_prompt_isbn));
        integrator.setCameraId(0);
        integrator.setBeepEnabled(true);
        integrator.setBarcodeImageEnabled(true);
        integrator.setOrientationLocked(false);
        integrator.initiateScan();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that do not come from the scanner, so the
        // scan branch is tried first and all other results fall through.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            // Null contents means the user left the scanner without reading a code.
            if (scanResult.getContents() == null) {
                Toast.makeText(this, getString(R.string.toast_scan_cancelled), Toast.LENGTH_SHORT).show();
            } else {
                String isbn = scanResult.getContents();
                isbnInput.setText(isbn);
                fetchBookByIsbn(isbn);
            }
            return;
        }

        // Request code 101 is the gallery pick; only a successful result with a data URI replaces
        // coverUri, and the cover is loaded with allowGoogleApiFallback set to true.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            coverUri = data.getData().toString();
            loadCover(coverUri, true);
            Toast.makeText(this, getString(R.string.warning_local_image_temporary), Toast.LENGTH_LONG).show();
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // isFinishing tells a real close from a destroy that is not finishing, such as a
        // configuration change. Only on close are the executor shut down and bookcaseLoader
        // closed; otherwise only pending requests are cancelled.
        if (isFinishing()) {
            // Przy zamykaniu aktywności zatrzymujemy też wykonawcę zadań
            if (bookRepository != null) {
                ((BookcaseLoadCallback) bookRepository.requestTracker).cancelAll();
                ((BookcaseLoadCallback) bookRepository.requestTracker).cancelAll();
                // Queued tasks get up to 5 seconds to finish before shutdownNow interrupts the
                // rest; an interrupt during the wait also forces shutdownNow and restores the
                // thread's interrupt flag.
                ExecutorService executor = bookRepository.executor;
                executor.shutdown();
                try {
                    if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                        executor.shutdownNow();
                    }
                } catch (InterruptedException e) {
                    executor.shutdownNow();
                    Thread.currentThread().interrupt();
                }
            }
            if (bookcaseLoader != null) {
                bookcaseLoader.cancelAllCalls();
                bookcaseLoader.close();
            }
        } else {
            if (bookRepository != null) {
                ((BookcaseLoadCallback) bookRepository.requestTracker).cancelAll();
            }
            if (bookcaseLoader != null) {
                bookcaseLoader.cancelAllCalls();
            }
        }
    }

    /**
     * Shows progress and disables the scan button before the request; the query uses the Google
     * Books isbn: prefix, e.g. 9780306406157 becomes isbn:9780306406157.
     */
    public final void fetchBookByIsbn(String isbn) {
        progressBar.setVisibility(View.VISIBLE);
        scanIsbnButton.setEnabled(false);
        String query = "isbn:" + isbn;

        // Klient Retrofit tworzony leniwie przy pierwszym użyciu
        if (ApiClient.retrofit == null) {
            // The shared ApiClient.retrofit is built once with the Google Books base URL and a
            // Gson converter, then reused by later lookups.
            RetrofitBuilder builder = new RetrofitBuilder();
            builder.baseUrl(ApiClient.GOOGLE_BOOKS_URL);
            Gson gson = new Gson();
            GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
            builder.converterFactories.add(converterFactory);
            ApiClient.retrofit = builder.build();
        }

        // The callback receives this activity and the ISBN that was searched.
        ApiService apiService = (ApiService) ApiClient.retrofit.create(ApiService.class);
        apiService.searchBooks(query)
                .enqueue(new IsbnLookupCallback(this, isbn));
    }

    /**
     * Always shows the gallery icon first; a null or empty URL keeps it. Otherwise Glide loads
     * without transformation, with automatic disk caching and a 10000 ms HTTP timeout, and uses
     * the same icon as placeholder and error image; CoverLoadListener gets the URL and the
     * fallback flag.
     */
    public final void loadCover(String imageUrl, boolean allowGoogleApiFallback) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            coverImage.setImageResource(android.R.drawable.ic_menu_gallery);
            return;
        }
        coverImage.setImageResource(android.R.drawable.ic_menu_gallery);

        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide
                .with(this)
                .load(imageUrl)
                .dontTransform())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .set(HttpGlideUrlLoader.TIMEOUT, 10000))
                .placeholder(android.R.drawable.ic_menu_gallery))
                .error(android.R.drawable.ic_menu_gallery))
                .listener(new CoverLoadListener(this, imageUrl, allowGoogleApiFallback))
                .into(coverImage);
    }

    /**
     * The Open Library option appears only when the ISBN field holds non-blank text; e.g. three
     * spaces trim to empty and leave only the gallery option. DialogClickListener receives the
     * same options array shown in the dialog.
     */
    public final void showCoverOptions() {
        String isbn = isbnInput.getText().toString().trim();
        String[] options;

        if (isbn.isEmpty()) {
            options = new String[]{getString(R.string.option_pick_from_gallery)};
        } else {
            options = new String[]{getString(R.string.option_fetch_open_library), getString(R.string.option_pick_from_gallery)};
        }

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_title_change_cover))
                .setItems(options, new DialogClickListener(1, this, options))
                .setNegativeButton(getString(R.string.button_cancel), null)
                .show();
    }

    public final void submitBook(String title, String subtitle, String author, String isbn, String publisher, String yearString,
                                 String description, String pageCountString, String categories, String language, String positionString) {
        progressBar.setVisibility(View.VISIBLE);
        saveButton.setEnabled(false);

        // bookcaseId wins over shelfId; both may be null, which sends a null location.
        Long locationId = (bookcaseId != null) ? bookcaseId : shelfId;
        BookRequest request = new BookRequest(title, author, isbn, locationId);

        // Subtitle is set only when non-empty, while publisher and description are set even when
        // empty.
        if (!subtitle.isEmpty()) request.setSubtitle(subtitle);
        request.setPublisher(publisher);

        // The year is set only when it parses as an int; e.g. "1995" gives 1995, while "19a5"
        // leaves it unset.
        if (!yearString.isEmpty()) {
            try {
                request.setPublicationYear(Integer.parseInt(yearString));
            } catch (NumberFormatException e) {
            }
        }
        request.setDescription(description);

        // With a cover URI, Glide loads it with no target view and CoverSaveListener receives the
        // request and every form value; the early return means this method does not save the book
        // on this path.
        if (coverUri != null && !coverUri.isEmpty()) {
            String currentCoverUri = coverUri;
            RequestBuilder builder = Glide
                    .with(this)
                    .load(currentCoverUri)
                    .listener(new CoverSaveListener(this, request, locationId, subtitle, author, isbn, publisher, yearString, description, pageCountString, categories, language, positionString, currentCoverUri));
            // The load runs without a view (submit); the listener saves the book when it ends.
            builder.submit();
            return;
        }
        // Without a cover URI the request carries a null cover URL and is saved at once.
        request.setCoverImageUrl(null);
        saveBook(request, pageCountString, categories, language, positionString);
    }

    /**
     * Fills the remaining optional fields; each numeric field is set only when it parses, e.g. a
     * page count of "320" sets 320 while "" or "3x" leaves it unset. Categories and language are
     * set only when non-empty.
     */
    public final void saveBook(BookRequest request, String pageCountString, String categories,
                               String language, String positionString) {

        if (!pageCountString.isEmpty()) {
            try {
                request.setPageCount(Integer.parseInt(pageCountString));
            } catch (NumberFormatException e) {
            }
        }
        if (!categories.isEmpty()) request.setCategories(categories);
        if (!language.isEmpty()) request.setLanguage(language);
        if (averageRating != null) request.setAverageRating(averageRating);
        if (ratingsCount != null) request.setRatingsCount(ratingsCount);

        if (!positionString.isEmpty()) {
            try {
                request.setPosition(Integer.parseInt(positionString));
            } catch (NumberFormatException e) {
            }
        }

        // Edit mode runs BookUpdateTask with bookId and a BookSearchCallback; otherwise a
        // TaskRunnable with selector 11 reports to BookSaveCallbackImpl. Both run on
        // bookRepository's executor, the one onDestroy shuts down.
        if (isEditing && bookId != null) {
            bookRepository.executor.execute(new BookUpdateTask(bookRepository, bookId, request, new BookSearchCallback(this)));
        } else {
            request.getTitle();
            // Dodanie nowej książki w tle
            bookRepository.executor.execute(new TaskRunnable(bookRepository, request, new BookSaveCallbackImpl(this), 11));
        }
    }

    /**
     * Rebuilds the shelf dropdown from shelf names in list order, so dropdown position i matches
     * shelfChoices.get(i).
     */
    public final void populateShelves() {
        ArrayList shelfNames = new ArrayList<>();
        for (Shelf shelf : (ArrayList<Shelf>) shelfChoices) {
            shelfNames.add(shelf.getName());
        }
        ArrayAdapter shelfAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, shelfNames);
        shelfSpinner.setAdapter(shelfAdapter);
    }
}
