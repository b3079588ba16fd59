/*
 * Packs a numeric action code, a receiver object and a payload into a Runnable, so a callback can
 * hand work to a thread or handler and have run() perform it later. run() switches on the code and
 * casts receiver and payload to whatever that branch expects. Code 0 and code 14 write server data
 * into the local Room database. The other codes fill or reset the add-book, book-list, loan,
 * deleted-books, progress and bookcase screens, or show error toasts. Nothing checks that receiver
 * and payload match the code, so a wrong pairing fails as a ClassCastException inside run().
 */
package app.tasks2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.library.booklibrary.R;
import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.ReadingProgressEntity;
import com.library.booklibrary.data.local.entity.UserConsentEntity;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.Bookcase;
import com.library.booklibrary.model.ReadingProgress;
import com.library.booklibrary.model.Shelf;
import com.library.booklibrary.model.UserConsent;
import com.library.booklibrary.ui.MainActivity;
import com.library.booklibrary.ui.book.AddBookActivity;
import com.library.booklibrary.ui.bookcase.BookcaseDetailActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.book.ui.ActionCallback;
import app.book.ui.AddBookLoadCallback;
import app.book.ui.AddBookResultCallback;
import app.book.ui.AuthorListCallback;
import app.book.ui.BookDetailsDialog;
import app.book.ui.BookHistoryClickListener;
import app.book.ui.BookListFragment;
import app.book.ui.BookLookupCallback;
import app.book.ui.BookSaveCallbackImpl;
import app.book.ui.BookSearchCallback;
import app.book.ui.BorrowDialogState;
import app.book.ui.DeletedBooksCallback;
import app.book.ui.DeletedBooksFragment;
import app.book.ui.HistoryLoadCallback;
import app.book.ui.LoanCallback;
import app.book.ui.LoanOperationCallback;
import app.book.ui.PendingBookState;
import app.book.ui.ProgressResponseCallback;
import bookcase.ui.UpdateBookcaseCallback;
import bookcase.ui.BookcaseAdapter;
import bookcase.ui.BookcaseDetailListener;
import bookcase.ui.BookcaseListCallback;
import bookcase.ui.BookcasesFragment;
import bookcase.ui.EditBookcaseDialog;
import util.MapBuilder;
import retrofit2.Response;

/**
 * Runs one of several UI or database actions, selected by {@code type},
 * on the given receiver with the given payload.
 */
public final class DispatchTask implements Runnable {
    /**
     * Chooses the branch of run() and so fixes which classes receiver and payload must be; the
     * list-and-button constructor always sets 9.
     */
    public final int type;
    /**
     * The object a branch acts on; its required class differs per code, for example
     * ConsentCallback for 0, a MaterialButton for 9, and a MapBuilder whose target is a screen for
     * 22, 23, 27 and 28.
     */
    public final Object receiver;
    /**
     * Branch input: a List, a Book, an error message String, an Exception or Throwable, or a
     * Retrofit Response, depending on type.
     */
    public final Object payload;

    /**
     * General constructor; matching receiver and payload to type is left entirely to the caller.
     */
    public DispatchTask(int type, Object receiver, Object payload) {
        this.type = type;
        this.receiver = receiver;
        this.payload = payload;
    }

    /**
     * Writes the fetched consents to the local database for the user id kept by SecureTokenManager
     * (the login's encrypted preferences). ConsentCallback runs this on a freshly started thread, so it stays off the
     * caller's thread.
     */
    private final void storeConsents() {
        // The receiver only supplies the activity, which gives both the token manager and the
        // Context for the database instance.
        ConsentCallback consentCallback = (ConsentCallback) this.receiver;
        List<UserConsent> list = (List) this.payload;
        MainActivity mainActivity = consentCallback.activity;
        try {
            Long userId = mainActivity.tokenManager.getUserId();
            // A user id of -1 skips the whole write; a null id would throw on longValue() and end
            // in the catch instead.
            if (userId.longValue() != -1L) {
                AppDatabase db = AppDatabase.getInstance(mainActivity);
                ArrayList arrayList = new ArrayList();
                for (UserConsent userConsent : list) {
                    UserConsentEntity userConsentEntity = new UserConsentEntity();
                    userConsentEntity.setId(userConsent.getId());
                    userConsentEntity.setUserId(userId);
                    userConsentEntity.setConsentType(userConsent.getConsentType());
                    userConsentEntity.setDocumentVersion(userConsent.getDocumentVersion());
                    userConsentEntity.setDocumentHash(userConsent.getDocumentHash());
                    userConsentEntity.setConsentedAt(userConsent.getConsentedAt());
                    userConsentEntity.setRevoked(userConsent.getRevoked());
                    userConsentEntity.setRevokedAt(userConsent.getRevokedAt());
                    userConsentEntity.setIpAddress(userConsent.getIpAddress());
                    // Each row is stamped with the current wall-clock time in milliseconds at the
                    // moment it is built.
                    userConsentEntity.setSyncedAt(System.currentTimeMillis());
                    arrayList.add(userConsentEntity);
                }
                // Rows are inserted in one batch after the loop, so if building any row throws,
                // none of the list is written.
                db.getUserConsentDao().insertAll(arrayList);
                arrayList.size();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public final void run() {
        int type = this.type;
        final Object payload = this.payload;
        final Object receiver = this.receiver;
        switch (type) {
            case 0:
                storeConsents();
                break;
            // Fills the add-book form from a fetched Book, then restores the bookcase and shelf
            // selection from the book's shelf, each part in its own try block.
            case 1: {
                BookLookupCallback bookLookupCallback = (BookLookupCallback) receiver;
                Book book = (Book) payload;
                AddBookActivity addBookActivity = bookLookupCallback.activity;
                // Hidden before the try blocks, so the progress indicator disappears even when
                // filling the form throws.
                addBookActivity.progressBar.setVisibility(View.GONE);
                book.getTitle();
                book.getPosition();
                try {
                    if (book.getTitle() != null) {
                        addBookActivity.titleInput.setText(book.getTitle());
                    }
                    if (book.getSubtitle() != null) {
                        addBookActivity.subtitleInput.setText(book.getSubtitle());
                    }
                    if (book.getAuthor() != null) {
                        addBookActivity.authorInput.setText(book.getAuthor());
                    }
                    if (book.getIsbn() != null) {
                        addBookActivity.isbnInput.setText(book.getIsbn());
                    }
                    if (book.getPublisher() != null) {
                        addBookActivity.publisherInput.setText(book.getPublisher());
                    }
                    if (book.getPublicationYear() != null) {
                        addBookActivity.yearInput.setText(String.valueOf(book.getPublicationYear()));
                    }
                    if (book.getDescription() != null) {
                        addBookActivity.descriptionInput.setText(book.getDescription());
                    }
                    if (book.getPageCount() != null) {
                        addBookActivity.pageCountInput.setText(String.valueOf(book.getPageCount()));
                    }
                    if (book.getCategories() != null) {
                        addBookActivity.categoriesInput.setText(book.getCategories());
                    }
                    if (book.getLanguage() != null) {
                        addBookActivity.languageInput.setText(book.getLanguage());
                    }
                    // The rating block appears only for a positive average. For example, 3.86 with
                    // 12 ratings shows 3.9 (formatted %.1f in the default locale) plus the count
                    // text, while a null or 0.0 average hides the whole layout.
                    if (book.getAverageRating() != null && book.getAverageRating() > 0.0d) {
                        addBookActivity.averageRating = book.getAverageRating();
                        addBookActivity.ratingsCount = book.getRatingsCount();
                        addBookActivity.ratingText.setText("⭐ " + String.format("%.1f", addBookActivity.averageRating));
                        // A null or zero ratings count hides only the count text; the average
                        // stays visible.
                        if (addBookActivity.ratingsCount != null && addBookActivity.ratingsCount.intValue() > 0) {
                            addBookActivity.ratingsCountText.setText(String.format(addBookActivity.getString(R.string.text_ratings_count), addBookActivity.ratingsCount));
                            addBookActivity.ratingsCountText.setVisibility(View.VISIBLE);
                        } else {
                            addBookActivity.ratingsCountText.setVisibility(View.GONE);
                        }
                        addBookActivity.ratingLayout.setVisibility(View.VISIBLE);
                    } else {
                        addBookActivity.ratingLayout.setVisibility(View.GONE);
                    }
                    book.getPosition();
                    if (book.getPosition() != null) {
                        addBookActivity.positionInput.setText(String.valueOf(book.getPosition()));
                        book.getPosition();
                    }
                    String coverImageUrl = book.getCoverImageUrl();
                    // A null or empty cover URL leaves the cover untouched.
                    if (coverImageUrl != null && !coverImageUrl.isEmpty()) {
                        addBookActivity.loadCover(coverImageUrl, false);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                // Separate try block: a failure restoring the location shows the warning toast but
                // keeps the fields already copied above.
                try {
                    Objects.toString(book.getShelf());
                    if (book.getShelf() != null && book.getShelf().getId() != null) {
                        // bookcaseId is given the shelf's id here, and the shelf search further
                        // down matches shelves against this same field.
                        addBookActivity.bookcaseId = book.getShelf().getId();
                        Objects.toString(book.getShelf().getBookcase());
                        book.getShelf().getBookcaseId();
                        book.getShelf().getBookcaseName();
                        Bookcase bookcase = book.getShelf().getBookcase();
                        List<Shelf> list = addBookActivity.shelves;
                        // The nested Bookcase object's id is preferred; the shelf's bookcaseId
                        // field decides only when no Bookcase is attached, and with neither the
                        // spinners are left as they are.
                        if (bookcase != null) {
                            addBookActivity.lastBookcaseId = book.getShelf().getBookcase().getId();
                            // Searches the loaded bookcases by id; if none matches, neither
                            // spinner changes and shelves keeps its old contents.
                            for (int i = 0; i < addBookActivity.bookcases.size(); i++) {
                                if (((Bookcase) addBookActivity.bookcases.get(i)).getId().equals(addBookActivity.lastBookcaseId)) {
                                    addBookActivity.bookcaseSpinner.setText(((Bookcase) addBookActivity.bookcases.get(i)).getName(), false);
                                    // shelves is rebuilt in place from shelfChoices. A shelf
                                    // qualifies when its bookcaseId equals lastBookcaseId or,
                                    // failing that, its bookcaseName equals this bookcase's name,
                                    // so shelves without a bookcase id can still match by name.
                                    list.clear();
                                    String name = ((Bookcase) addBookActivity.bookcases.get(i)).getName();
                                    for (Shelf shelf : addBookActivity.shelfChoices) {
                                        if ((shelf.getBookcaseId() != null && shelf.getBookcaseId().equals(addBookActivity.lastBookcaseId)) || (shelf.getBookcaseName() != null && shelf.getBookcaseName().equals(name))) {
                                            list.add(shelf);
                                        }
                                    }
                                    addBookActivity.populateShelves();
                                    addBookActivity.shelfSpinner.setEnabled(true);
                                    // Selects the first filtered shelf whose id equals bookcaseId,
                                    // the shelf id stored above.
                                    for (int j = 0; j < list.size(); j++) {
                                        if (((Shelf) list.get(j)).getId().equals(addBookActivity.bookcaseId)) {
                                            addBookActivity.shelfSpinner.setText(((Shelf) list.get(j)).getName(), false);
                                            break;
                                        }
                                    }
                                    // Stops at the first bookcase with a matching id, so duplicate
                                    // ids after it are never considered.
                                    break;
                                }
                            }
                        } else if (book.getShelf().getBookcaseId() != null) {
                            addBookActivity.lastBookcaseId = book.getShelf().getBookcaseId();
                            for (int i = 0; i < addBookActivity.bookcases.size(); i++) {
                                if (((Bookcase) addBookActivity.bookcases.get(i)).getId().equals(addBookActivity.lastBookcaseId)) {
                                    addBookActivity.bookcaseSpinner.setText(((Bookcase) addBookActivity.bookcases.get(i)).getName(), false);
                                    list.clear();
                                    String name = ((Bookcase) addBookActivity.bookcases.get(i)).getName();
                                    for (Shelf shelf : addBookActivity.shelfChoices) {
                                        if ((shelf.getBookcaseId() != null && shelf.getBookcaseId().equals(addBookActivity.lastBookcaseId)) || (shelf.getBookcaseName() != null && shelf.getBookcaseName().equals(name))) {
                                            list.add(shelf);
                                        }
                                    }
                                    addBookActivity.populateShelves();
                                    addBookActivity.shelfSpinner.setEnabled(true);
                                    for (int j = 0; j < list.size(); j++) {
                                        if (((Shelf) list.get(j)).getId().equals(addBookActivity.bookcaseId)) {
                                            addBookActivity.shelfSpinner.setText(((Shelf) list.get(j)).getName(), false);
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Toast.makeText(addBookActivity, addBookActivity.getString(R.string.warning_failed_load_location), Toast.LENGTH_SHORT).show();
                }
                // Runs after both try blocks, so shelfId is taken from the book's shelf even if
                // the spinner restore failed, but an existing shelfId is never overwritten.
                if (addBookActivity.shelfId == null && book.getShelf() != null) {
                    addBookActivity.shelfId = book.getShelf().getId();
                }
                return;
            }
            // Lookup failure shows the error-prefixed message and then finishes AddBookActivity,
            // leaving the screen.
            case 2: {
                BookLookupCallback bookLookupCallback = (BookLookupCallback) receiver;
                String message = (String) payload;
                AddBookActivity addBookActivity = bookLookupCallback.activity;
                addBookActivity.progressBar.setVisibility(View.GONE);
                Toast.makeText(addBookActivity, addBookActivity.getString(R.string.error_prefix) + message, Toast.LENGTH_SHORT).show();
                addBookActivity.finish();
                return;
            }
            // The spinner names are added in list order, so dropdown position i corresponds to
            // bookcases index i; case 1 relies on this list when restoring the selection.
            case 3: {
                AddBookActivity addBookActivity = ((AddBookLoadCallback) receiver).activity;
                addBookActivity.bookcases = (List) payload;
                ArrayList arrayList = new ArrayList();
                Iterator<Bookcase> it = addBookActivity.bookcases.iterator();
                while (it.hasNext()) {
                    arrayList.add(it.next().getName());
                }
                addBookActivity.bookcaseSpinner.setAdapter(new ArrayAdapter(addBookActivity, android.R.layout.simple_dropdown_item_1line, arrayList));
                return;
            }
            // The message is substituted into the bookcase-loading error format string rather than
            // appended to a prefix.
            case 4: {
                AddBookLoadCallback addBookLoadCallback = (AddBookLoadCallback) receiver;
                String message = (String) payload;
                AddBookActivity addBookActivity = addBookLoadCallback.activity;
                Toast.makeText(addBookActivity, String.format(addBookActivity.getString(R.string.error_loading_bookcases), message), Toast.LENGTH_SHORT).show();
                return;
            }
            // Same pattern as case 4, but with the shelf-loading error format.
            case 5: {
                AddBookResultCallback addBookResultCallback = (AddBookResultCallback) receiver;
                String message = (String) payload;
                AddBookActivity addBookActivity = addBookResultCallback.activity;
                Toast.makeText(addBookActivity, String.format(addBookActivity.getString(R.string.error_loading_shelves), message), Toast.LENGTH_SHORT).show();
                return;
            }
            // Save is re-enabled so the user can retry after a failed search.
            case 6: {
                BookSearchCallback bookSearchCallback = (BookSearchCallback) receiver;
                String message = (String) payload;
                AddBookActivity addBookActivity = bookSearchCallback.activity;
                addBookActivity.progressBar.setVisibility(View.GONE);
                addBookActivity.saveButton.setEnabled(true);
                Toast.makeText(addBookActivity, addBookActivity.getString(R.string.error_prefix) + message, Toast.LENGTH_SHORT).show();
                return;
            }
            // The failed save re-enables the save button for another attempt.
            case 7: {
                BookSaveCallbackImpl bookSaveCallbackImpl = (BookSaveCallbackImpl) receiver;
                String message = (String) payload;
                AddBookActivity addBookActivity = bookSaveCallbackImpl.activity;
                addBookActivity.progressBar.setVisibility(View.GONE);
                addBookActivity.saveButton.setEnabled(true);
                Toast.makeText(addBookActivity, addBookActivity.getString(R.string.error_prefix) + message, Toast.LENGTH_SHORT).show();
                return;
            }
            // Disables the history button and installs a BookHistoryClickListener built with code
            // 2; case 9 can enable it later.
            case 8: {
                HistoryLoadCallback historyLoadCallback = (HistoryLoadCallback) receiver;
                MaterialButton materialButton = (MaterialButton) payload;
                historyLoadCallback.getClass();
                materialButton.setEnabled(false);
                materialButton.setOnClickListener(new BookHistoryClickListener(historyLoadCallback, 2));
                return;
            }
            // The button is enabled only for a non-empty list; an empty list leaves it as it was,
            // for instance still disabled by case 8.
            case 9: {
                MaterialButton materialButton = (MaterialButton) receiver;
                List list = (List) payload;
                if (!list.isEmpty()) {
                    materialButton.setEnabled(true);
                    list.size();
                }
                return;
            }
            // Loan failure: the toast uses the dialog's host activity as its Context.
            case 10: {
                LoanCallback loanCallback = (LoanCallback) receiver;
                String message = (String) payload;
                BookDetailsDialog bookDetailsDialog = loanCallback.host;
                Activity activity = bookDetailsDialog.activity;
                Toast.makeText(activity, bookDetailsDialog.activity.getString(R.string.error_prefix) + message, Toast.LENGTH_SHORT).show();
                return;
            }
            // Same as case 10, for the ActionCallback path.
            case 11: {
                ActionCallback actionCallback = (ActionCallback) receiver;
                String message = (String) payload;
                BookDetailsDialog bookDetailsDialog = actionCallback.host;
                Activity activity = bookDetailsDialog.activity;
                Toast.makeText(activity, bookDetailsDialog.activity.getString(R.string.error_prefix) + message, Toast.LENGTH_SHORT).show();
                return;
            }
            // Runs only while the fragment is attached and has a context; otherwise the error is
            // dropped. The list is reset to empty and the adapter gets a copy, so later changes to
            // books do not reach it.
            case 12: {
                AuthorListCallback authorListCallback = (AuthorListCallback) receiver;
                String message = (String) payload;
                BookListFragment bookListFragment = authorListCallback.fragment;
                if (bookListFragment.isAdded() && bookListFragment.getContext() != null) {
                    bookListFragment.progressBar.setVisibility(View.GONE);
                    Toast.makeText(bookListFragment.getContext(), "Błąd: " + message, Toast.LENGTH_SHORT).show();
                    bookListFragment.books = new ArrayList<>();
                    bookListFragment.bookAdapter.setItems(new ArrayList<>(bookListFragment.books));
                }
                return;
            }
            // Like case 12, but the raw message is shown with a long toast and no prefix.
            case 13: {
                AuthorListCallback authorListCallback = (AuthorListCallback) receiver;
                String message = (String) payload;
                BookListFragment bookListFragment = authorListCallback.fragment;
                if (bookListFragment.isAdded() && bookListFragment.getContext() != null) {
                    bookListFragment.progressBar.setVisibility(View.GONE);
                    Toast.makeText(bookListFragment.getContext(), message, Toast.LENGTH_LONG).show();
                    bookListFragment.books = new ArrayList<>();
                    bookListFragment.bookAdapter.setItems(new ArrayList<>(bookListFragment.books));
                }
                return;
            }
            // Stores fetched reading progress as rows marked synced. The callback's target must be
            // a BookListFragment; requireContext throws when it is detached, and the catch then
            // drops the whole batch.
            case 14: {
                ProgressResponseCallback progressResponseCallback = (ProgressResponseCallback) receiver;
                List<ReadingProgress> list = (List) payload;
                progressResponseCallback.getClass();
                try {
                    AppDatabase db = AppDatabase.getInstance(((BookListFragment) progressResponseCallback.target).requireContext());
                    ArrayList arrayList = new ArrayList();
                    for (ReadingProgress readingProgress : list) {
                        ReadingProgressEntity readingProgressEntity = new ReadingProgressEntity();
                        readingProgressEntity.setId(readingProgress.getId());
                        readingProgressEntity.setBookId(readingProgress.getBookId());
                        readingProgressEntity.setReadingStatus(readingProgress.getReadingStatus());
                        readingProgressEntity.setCurrentPage(readingProgress.getCurrentPage());
                        readingProgressEntity.setTotalPages(readingProgress.getTotalPages());
                        readingProgressEntity.setProgressPercentage(readingProgress.getProgressPercentage());
                        readingProgressEntity.setUserRating(readingProgress.getUserRating());
                        readingProgressEntity.setStartedReadingDate(readingProgress.getStartedReadingDate());
                        readingProgressEntity.setLastReadDate(readingProgress.getLastReadDate());
                        readingProgressEntity.setFinishedReadingDate(readingProgress.getFinishedReadingDate());
                        readingProgressEntity.setSynced(true);
                        arrayList.add(readingProgressEntity);
                    }
                    // One insert after the loop, so a failure mapping any entry writes nothing.
                    db.getReadingProgressDao().insertAll(arrayList);
                    arrayList.size();
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    return;
                }
            }
            // String concatenation turns an exception with no message into the prefix followed by
            // the text null.
            case 15: {
                BorrowDialogState borrowDialogState = (BorrowDialogState) receiver;
                Exception exception = (Exception) payload;
                Context context = borrowDialogState.activity;
                Toast.makeText(context, context.getString(R.string.error_prefix) + exception.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Loan-operation failure, reported through the holder's activity.
            case 16: {
                LoanOperationCallback loanOperationCallback = (LoanOperationCallback) receiver;
                String message = (String) payload;
                BorrowDialogState borrowDialogState = loanOperationCallback.holder;
                Activity activity = borrowDialogState.activity;
                Toast.makeText(activity, borrowDialogState.activity.getString(R.string.error_prefix) + message, Toast.LENGTH_SHORT).show();
                return;
            }
            // When the fragment is attached, it replaces the list with the empty state and an
            // error title instead of leaving it blank.
            case 17: {
                DeletedBooksCallback deletedBooksCallback = (DeletedBooksCallback) receiver;
                String message = (String) payload;
                DeletedBooksFragment deletedBooksFragment = deletedBooksCallback.fragment;
                if (deletedBooksFragment.isAdded() && deletedBooksFragment.getContext() != null) {
                    deletedBooksFragment.progressBar.setVisibility(View.GONE);
                    Toast.makeText(deletedBooksFragment.getContext(), "Błąd: " + message, Toast.LENGTH_SHORT).show();
                    deletedBooksFragment.emptyState.setVisibility(View.VISIBLE);
                    deletedBooksFragment.emptyStateTitle.setText("Błąd podczas ładowania");
                }
                return;
            }
            // The offline save path informs the host fragment only when it is present, but
            // dismisses the dialog in every case.
            case 18: {
                PendingBookState pendingBookState = (PendingBookState) receiver;
                ReadingProgress readingProgress = (ReadingProgress) payload;
                Toast.makeText(pendingBookState.context, "Postęp zapisany lokalnie (offline)", Toast.LENGTH_SHORT).show();
                androidx.fragment.app.OfflineLoadTask hostFragment = pendingBookState.hostFragment;
                if (hostFragment != null) {
                    hostFragment.onProgressSaved(readingProgress);
                }
                pendingBookState.dialog.dismiss();
                return;
            }
            // The save error keeps the dialog open, unlike case 18.
            case 19: {
                PendingBookState pendingBookState = (PendingBookState) receiver;
                Exception exception = (Exception) payload;
                pendingBookState.getClass();
                String message = "Błąd zapisu: " + exception.getMessage();
                Toast.makeText(pendingBookState.context, message, Toast.LENGTH_SHORT).show();
                return;
            }
            // The receiver's target must be a PendingBookState here, unlike case 14, where the
            // same callback class carries a BookListFragment.
            case 20:
                Toast.makeText(((PendingBookState) ((ProgressResponseCallback) receiver).target).context, "Błąd połączenia: " + ((Throwable) payload).getMessage(), Toast.LENGTH_SHORT).show();
                return;
            // Shows the HTTP status code from the Response, for example 500, rather than any body
            // text.
            case 21:
                Toast.makeText(((PendingBookState) ((ProgressResponseCallback) receiver).target).context, "Błąd zapisu postępu: " + ((Response) payload).code(), Toast.LENGTH_SHORT).show();
                return;
            // The MapBuilder's target must be the BookcaseDetailActivity; the message is shown
            // without a prefix.
            case 22: {
                BookcaseDetailActivity bookcaseDetailActivity = (BookcaseDetailActivity) ((MapBuilder) receiver).target;
                String message = (String) payload;
                bookcaseDetailActivity.progressBar.setVisibility(View.GONE);
                Toast.makeText(bookcaseDetailActivity, message, Toast.LENGTH_SHORT).show();
                return;
            }
            // Hides the progress indicator and hands the fetched shelf list to the shelf adapter.
            case 23: {
                BookcaseDetailActivity bookcaseDetailActivity = (BookcaseDetailActivity) ((MapBuilder) receiver).target;
                List<Shelf> list = (List) payload;
                bookcaseDetailActivity.progressBar.setVisibility(View.GONE);
                list.size();
                bookcaseDetailActivity.shelfAdapter.setShelves(list);
                return;
            }
            // Same result as case 23, reached through BookcaseListCallback instead of a
            // MapBuilder.
            case 24: {
                BookcaseListCallback bookcaseListCallback = (BookcaseListCallback) receiver;
                List list = (List) payload;
                BookcaseDetailActivity bookcaseDetailActivity = bookcaseListCallback.activity;
                bookcaseDetailActivity.progressBar.setVisibility(View.GONE);
                bookcaseDetailActivity.shelfAdapter.setShelves(list);
                return;
            }
            // Shelf-list failure, shown with the error prefix.
            case 25: {
                BookcaseListCallback bookcaseListCallback = (BookcaseListCallback) receiver;
                String message = (String) payload;
                BookcaseDetailActivity bookcaseDetailActivity = bookcaseListCallback.activity;
                bookcaseDetailActivity.progressBar.setVisibility(View.GONE);
                Toast.makeText(bookcaseDetailActivity, bookcaseDetailActivity.getString(R.string.error_prefix) + message, Toast.LENGTH_SHORT).show();
                return;
            }
            // Same error handling as case 25, for the BookcaseDetailListener path.
            case 26: {
                BookcaseDetailListener bookcaseDetailListener = (BookcaseDetailListener) receiver;
                String message = (String) payload;
                BookcaseDetailActivity bookcaseDetailActivity = bookcaseDetailListener.activity;
                bookcaseDetailActivity.progressBar.setVisibility(View.GONE);
                Toast.makeText(bookcaseDetailActivity, bookcaseDetailActivity.getString(R.string.error_prefix) + message, Toast.LENGTH_SHORT).show();
                return;
            }
            // Only an attached fragment with a context shows the long toast; otherwise nothing
            // happens.
            case 27: {
                BookcasesFragment bookcasesFragment = (BookcasesFragment) ((MapBuilder) receiver).target;
                String message = (String) payload;
                if (bookcasesFragment.isAdded() && bookcasesFragment.getContext() != null) {
                    bookcasesFragment.progressBar.setVisibility(View.GONE);
                    Toast.makeText(bookcasesFragment.getContext(), message, Toast.LENGTH_LONG).show();
                }
                return;
            }
            // Checks getView() rather than getContext(), so it updates only while the fragment's
            // views exist. An empty list shows the empty-state view in place of the recycler.
            case 28: {
                BookcasesFragment bookcasesFragment = (BookcasesFragment) ((MapBuilder) receiver).target;
                List<Bookcase> list = (List) payload;
                if (bookcasesFragment.isAdded() && bookcasesFragment.getView() != null) {
                    bookcasesFragment.progressBar.setVisibility(View.GONE);
                    if (list.isEmpty()) {
                        bookcasesFragment.recyclerView.setVisibility(View.GONE);
                        bookcasesFragment.emptyStateView.setVisibility(View.VISIBLE);
                    } else {
                        bookcasesFragment.recyclerView.setVisibility(View.VISIBLE);
                        bookcasesFragment.emptyStateView.setVisibility(View.GONE);
                    }
                    BookcaseAdapter bookcaseAdapter = bookcasesFragment.adapter;
                    // The adapter keeps the same list object, not a copy, and notifyDataSetChanged
                    // then redraws every item.
                    bookcaseAdapter.bookcases = list;
                    bookcaseAdapter.notifyDataSetChanged();
                }
                return;
            }
            // Every type outside 0 to 28 lands here, so the receiver must then be an
            // UpdateBookcaseCallback.
            default: {
                UpdateBookcaseCallback addBookcaseCallback = (UpdateBookcaseCallback) receiver;
                String message = (String) payload;
                // Hides the progress indicator and re-enables save in the edit dialog so the user
                // can retry.
                EditBookcaseDialog editBookcaseDialog = addBookcaseCallback.dialog;
                editBookcaseDialog.progressBar.setVisibility(View.GONE);
                editBookcaseDialog.saveButton.setEnabled(true);
                Toast.makeText(editBookcaseDialog.getContext(), editBookcaseDialog.getContext().getString(R.string.error_prefix) + message, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * Shortcut for type 9; its argument order is payload then receiver, the reverse of the general
     * constructor.
     */
    public DispatchTask(List payload, MaterialButton receiver) {
        this.type = 9;
        this.payload = payload;
        this.receiver = receiver;
    }
}
