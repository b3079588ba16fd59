/*
 * Kotlin Function1 callbacks for book actions in MelmeTraActivity, with kind selecting the action.
 * kind 0 opens a BookDetailsDialog for the book and stores it as the activity's positionUpdater,
 * which MelmeTraNavListener later uses for contact and permission results. Any other kind opens a
 * MoveBookDialog for the book.
 */
package app.melmetra.ui;

import com.library.booklibrary.model.Book;
import com.library.booklibrary.ui.shelf.MelmeTraActivity;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.functions.Function1;

import app.book.ui.BookDetailsDialog;
import app.book.ui.MoveBookDialog;

import kotlin.Unit;

public final class MelmeTraActionHandler implements Function1 {

    public final int kind;

    public final MelmeTraActivity activity;

    public MelmeTraActionHandler(MelmeTraActivity melmeTraActivity, int kind) {
        this.kind = kind;
        this.activity = melmeTraActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        MelmeTraActivity melmeTraActivity = this.activity;
        switch (i) {
            case 0:
                Book book = (Book) obj;
                SortDoneRunnable sortDoneRunnable = new SortDoneRunnable(melmeTraActivity, 0);
                ActivityResultLauncher bookPickerLauncher = melmeTraActivity.bookPickerLauncher;
                ActivityResultLauncher intentLauncher = melmeTraActivity.intentLauncher;
                BookDetailsDialog bookDetailsDialog = new BookDetailsDialog(melmeTraActivity, book, sortDoneRunnable, bookPickerLauncher, intentLauncher);
                // This must be stored before showing, because results from the contact picker and
                // the permission request are routed to whatever dialog this field holds.
                melmeTraActivity.positionUpdater = bookDetailsDialog;
                bookDetailsDialog.showBookDetails();
                // This branch returns Unit but the other returns Boolean.TRUE, so a caller reads
                // the result according to kind.
                return Unit.INSTANCE;
            default:
                Book book2 = (Book) obj;
                Long l = melmeTraActivity.shelfId;
                MelmeTraNavListener melmeTraNavListener = new MelmeTraNavListener(melmeTraActivity, 3);
                MoveBookDialog moveBookDialog = new MoveBookDialog(melmeTraActivity);
                moveBookDialog.book = book2;
                // The activity's shelfId goes into the dialog's bookId field, and a
                // MelmeTraNavListener of kind 3 is passed as bookRepository.
                moveBookDialog.bookId = l;
                moveBookDialog.bookRepository = melmeTraNavListener;
                moveBookDialog.show();
                return Boolean.TRUE;
        }
    }
}
