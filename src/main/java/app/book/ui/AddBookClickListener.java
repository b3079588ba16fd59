package app.book.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.library.booklibrary.R;
import com.library.booklibrary.ui.book.AddBookActivity;

import app.repository.LibraryRepository;
import androidx.appcompat.app.AlertDialog;
import form.BookLimitCheckListener;
import text.TextFormatter;

/**
 * Click listeners of the add/edit book screen. 0 scans an ISBN (edit mode: refreshes the data from
 * the typed ISBN), 1 saves the book, 2 and 5 change the cover, 3 clears the location and 4 asks
 * before deleting the book.
 */
public final class AddBookClickListener implements View.OnClickListener {
    public final AddBookActivity activity;
    public final int kind;

    public AddBookClickListener(AddBookActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        AddBookActivity activity = this.activity;
        switch (kind) {
            case 0: {
                if (activity.isEditing) {
                    String isbn = TextFormatter.textOf(activity.isbnInput);
                    if (isbn.isEmpty()) {
                        Toast.makeText(activity, activity.getString(R.string.toast_provide_isbn_first), Toast.LENGTH_SHORT).show();
                    } else {
                        activity.fetchBookByIsbn(isbn);
                    }
                } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    activity.startIsbnScan();
                } else {
                    // The answer comes back in onRequestPermissionsResult under code 100.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 100);
                }
                return;
            }
            case 1:
                save(activity);
                return;
            case 3: {
                // Both ids go, so the book is saved without a shelf unless one is picked again.
                activity.bookcaseId = null;
                activity.shelfId = null;
                activity.lastBookcaseId = null;
                activity.bookcaseSpinner.setText("", false);
                activity.shelfSpinner.setText("", false);
                activity.shelves.clear();
                Toast.makeText(activity, "Lokalizacja wyczyszczona", Toast.LENGTH_SHORT).show();
                return;
            }
            case 4: {
                // DialogActionListener 0 deletes the book of this screen.
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.dialog_title_delete_book))
                        .setMessage(activity.getString(R.string.dialog_confirm_delete_book))
                        .setPositiveButton(activity.getString(R.string.button_delete), new DialogActionListener(activity, 0))
                        .setNegativeButton(activity.getString(R.string.button_cancel), null)
                        .show();
                return;
            }
            default:
                // 2 (the button) and 5 (the cover itself).
                activity.showCoverOptions();
                return;
        }
    }

    /**
     * A title is required. An edited book is saved at once; a new one only after the free-plan
     * check, which needs the number of books already stored (BookLimitCheckListener reads it).
     */
    private static void save(AddBookActivity activity) {
        String title = TextFormatter.textOf(activity.titleInput);
        if (title.isEmpty()) {
            activity.titleInput.setError("Podaj tytuł książki");
            return;
        }
        String subtitle = TextFormatter.textOf(activity.subtitleInput);
        String author = TextFormatter.textOf(activity.authorInput);
        String isbn = TextFormatter.textOf(activity.isbnInput);
        String publisher = TextFormatter.textOf(activity.publisherInput);
        String year = TextFormatter.textOf(activity.yearInput);
        String description = TextFormatter.textOf(activity.descriptionInput);
        String pageCount = TextFormatter.textOf(activity.pageCountInput);
        String categories = TextFormatter.textOf(activity.categoriesInput);
        String language = TextFormatter.textOf(activity.languageInput);
        String position = TextFormatter.textOf(activity.positionInput);
        if (activity.isEditing && activity.bookId != null) {
            activity.submitBook(title, subtitle, author, isbn, publisher, year, description, pageCount, categories, language, position);
            return;
        }
        // The count runs on the screen's executor, after any save already queued there.
        LibraryRepository local = (LibraryRepository) activity.bookRepository.localStore;
        local.loadCachedBooks(new BookLimitCheckListener(activity, title, subtitle, author, isbn, publisher, year, description,
                pageCount, categories, language, position));
    }
}
