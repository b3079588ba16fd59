/*
 * Turns one click into an action chosen by kind, using an owner and an item fixed at creation and
 * cast to the types that kind expects. Logout clears the stored auth data and restarts at login in
 * a fresh task. Kind 4 hands the item to the owner's listener, and kinds 5 and the default open
 * the bookcase or shelf screen with the item's id and name as extras. Kind 2 opens the
 * reading-progress dialog, whose save goes to the server or, offline, to a local row written on a
 * new thread.
 */
package com.google.android.material.snackbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.library.booklibrary.R;
import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.ReadingProgressEntity;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.Bookcase;
import com.library.booklibrary.model.ReadingProgress;
import com.library.booklibrary.model.ReadingProgressRequest;
import com.library.booklibrary.model.Shelf;
import com.library.booklibrary.security.SecureTokenManager;
import com.library.booklibrary.ui.MainActivity;
import com.library.booklibrary.ui.auth.LoginActivity;
import com.library.booklibrary.ui.bookcase.BookcaseDetailActivity;
import com.library.booklibrary.ui.shelf.MelmeTraActivity;

import app.book.ui.BookDetailsDialog;
import app.book.ui.PendingBookState;
import app.book.ui.ProgressResponseCallback;
import app.booklibrary.support.NetworkChecker;
import app.tasks2.DispatchTask;
import bookcase.ui.BookcaseListActions;
import bookcase.ui.BookcaseNavigationListener;
import i0.BookItemListener;

/**
 * The app's click listener for several views; kind picks the owner and item types and the action:
 * 1 logout from the re-consent dialog (MainActivity, AlertDialog), 2 the reading-progress dialog
 * of a book (BookDetailsDialog, its history button), 4 a shelf tapped in MoveBookDialog's list
 * (BookItemListener, Shelf), 5 a bookcase card (BookcaseListActions, Bookcase) and 9 a shelf card
 * (BookcaseNavigationListener, Shelf), which open the bookcase and shelf screens.
 */
public final class ItemClickListener implements View.OnClickListener {
    // Reading statuses as the server names them, with the labels shown in the dialog.
    public static final String[] READING_STATUSES = {"NOT_STARTED", "READING", "PAUSED", "COMPLETED", "ABANDONED"};
    /**
     * These labels are index-matched to READING_STATUSES: the spinner shows them, and its selected
     * position indexes back into READING_STATUSES for the request. Both arrays must keep the same
     * length and order.
     */
    public static final String[] READING_STATUS_LABELS = {"Nie rozpoczęta", "Czytam", "Wstrzymana", "Przeczytana", "Porzucona"};

    public final int kind;
    public final Object owner;
    public final Object item;

    /**
     * The argument order is kind, owner, item; kind 2 ignores item.
     */
    public ItemClickListener(int kind, Object owner, Object item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                MainActivity activity = (MainActivity) owner;
                ((AlertDialog) item).dismiss();
                SecureTokenManager.getInstance(activity).clearAuthData();
                Intent intent = new Intent(activity, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK drops every activity in the current task, so Back from
                // the login screen cannot return to the signed-out main screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 2:
                showReadingProgressDialog((BookDetailsDialog) owner);
                return;
            case 4:
                ((BookItemListener) owner).invoke(item);
                return;
            case 5: {
                BookcaseListActions actions = (BookcaseListActions) owner;
                Bookcase bookcase = (Bookcase) item;
                Intent intent = new Intent(actions.fragment.requireContext(), BookcaseDetailActivity.class);
                intent.putExtra("bookcase_id", bookcase.getId());
                intent.putExtra("bookcase_name", bookcase.getName());
                actions.fragment.startActivity(intent);
                return;
            }
            // Kind 9 and any other unlisted kind land here.
            default: {
                BookcaseDetailActivity activity = ((BookcaseNavigationListener) owner).activity;
                Shelf shelf = (Shelf) item;
                Intent intent = new Intent(activity, MelmeTraActivity.class);
                intent.putExtra("shelf_id", shelf.getId());
                intent.putExtra("shelf_name", shelf.getName());
                activity.startActivity(intent);
                return;
            }
        }
    }

    /**
     * Shows status, current page and rating, filled from the book's progress. Save sends the
     * progress to the server (ProgressResponseCallback 0 stores and confirms it) or, offline,
     * stores it locally as not synced (DispatchTask 18 confirms, 19 reports an error). The dialog
     * stays open until the save answers.
     */
    private static void showReadingProgressDialog(BookDetailsDialog controller) {
        Activity activity = controller.activity;
        Book book = controller.book;
        ReadingProgress current = book.getReadingProgress();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_reading_progress, null);
        Spinner statusSpinner = view.findViewById(R.id.spinner_reading_status);
        EditText pageField = view.findViewById(R.id.edit_current_page);
        TextView infoView = view.findViewById(R.id.text_progress_info);
        RatingBar ratingBar = view.findViewById(R.id.rating_bar);

        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, READING_STATUS_LABELS);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(statusAdapter);
        if (current != null) {
            // A status not found in READING_STATUSES leaves the spinner at its first entry,
            // NOT_STARTED. The loop does not break, which is harmless because the names are
            // distinct.
            for (int i = 0; i < READING_STATUSES.length; i++) {
                if (READING_STATUSES[i].equals(current.getReadingStatus())) {
                    statusSpinner.setSelection(i);
                }
            }
            if (current.getCurrentPage() != null) {
                pageField.setText(String.valueOf(current.getCurrentPage()));
            }
            if (current.getUserRating() != null) {
                ratingBar.setRating(current.getUserRating());
            }
        }
        if (current != null && current.getProgressPercentage() != null) {
            // %.0f rounds the percentage to a whole number; for example, 42.6 with 300 pages shows
            // "Postęp: 43% z 300 stron".
            infoView.setText(String.format("Postęp: %.0f%%", current.getProgressPercentage())
                    + (book.getPageCount() != null ? " z " + book.getPageCount() + " stron" : ""));
        } else if (book.getPageCount() != null) {
            infoView.setText("Liczba stron: " + book.getPageCount());
        } else {
            infoView.setVisibility(View.GONE);
        }

        // Both buttons get null listeners here. Cancel therefore just closes the dialog, while the
        // positive button's handler is replaced below.
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.button_reading_progress))
                .setView(view)
                .setPositiveButton(activity.getString(R.string.button_save), null)
                .setNegativeButton(activity.getString(R.string.button_cancel), null)
                .create();
        dialog.show();
        // Set after show, so a click does not close the dialog before the save has answered.
        dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String pageText = pageField.getText().toString().trim();
            Integer currentPage;
            try {
                // An empty field sends a null page rather than 0. Text such as "12a", or a number
                // beyond int range, fails here and keeps the dialog open.
                currentPage = pageText.isEmpty() ? null : Integer.valueOf(pageText);
            } catch (NumberFormatException e) {
                Toast.makeText(activity, "Nieprawidłowy numer strony", Toast.LENGTH_SHORT).show();
                return;
            }
            // A rating of 0 means not rated and is sent as null; a half-star value such as 3.5
            // rounds to 4.
            Integer rating = ratingBar.getRating() > 0 ? Integer.valueOf(Math.round(ratingBar.getRating())) : null;
            ReadingProgressRequest request = new ReadingProgressRequest(
                    READING_STATUSES[statusSpinner.getSelectedItemPosition()], currentPage, rating);
            // The book, its earlier progress, the activity and the dialog travel in this state to
            // whichever of ProgressResponseCallback or DispatchTask answers the save.
            PendingBookState state = new PendingBookState();
            state.book = book;
            state.progress = current;
            state.context = activity;
            state.dialog = dialog;
            if (NetworkChecker.hasNetwork(activity)) {
                com.bumptech.glide.ApiProvider.getApi().saveReadingProgress(book.getId(), request)
                        .enqueue(new ProgressResponseCallback(state, 0));
            } else {
                // The database write runs on a new thread, so the click handler returns at once
                // and the dialog stays up until DispatchTask reports back.
                new Thread(() -> saveOffline(state, request)).start();
            }
        });
    }

    /** Runs on a background thread: writes the progress row, marked not synced. */
    private static void saveOffline(PendingBookState state, ReadingProgressRequest request) {
        Activity activity = (Activity) state.context;
        try {
            AppDatabase database = AppDatabase.getInstance(activity);
            // An existing row for the book is reused and keeps its id, so only the fields below
            // change; a book without a row gets a fresh one.
            ReadingProgressEntity entity = database.getReadingProgressDao().getByBookId(state.book.getId());
            if (entity == null) {
                entity = new ReadingProgressEntity();
                // Negative ids mark rows that exist only locally.
                entity.setId(-System.currentTimeMillis());
                entity.setBookId(state.book.getId());
                entity.setBookTitle(state.book.getTitle());
            }
            Integer totalPages = state.book.getPageCount();
            entity.setReadingStatus(request.getReadingStatus());
            entity.setCurrentPage(request.getCurrentPage());
            entity.setTotalPages(totalPages);
            // The percentage is the current page over the total, capped at 100. Page 150 of 300
            // gives 50.0, and page 320 of 300 gives 100.0. A null page, or a null or zero total,
            // gives null and so never divides by zero.
            entity.setProgressPercentage(totalPages != null && totalPages > 0 && request.getCurrentPage() != null
                    ? Double.valueOf(Math.min(100.0, request.getCurrentPage() * 100.0 / totalPages)) : null);
            entity.setUserRating(request.getUserRating());
            entity.setSynced(false);
            database.getReadingProgressDao().insert(entity);
            // The result is handed back to the UI thread: kind 18 on success with no exception,
            // kind 19 with the caught exception.
            activity.runOnUiThread(new DispatchTask(18, state, null));
        } catch (Exception e) {
            activity.runOnUiThread(new DispatchTask(19, state, e));
        }
    }
}
