package app.book.ui;

import android.view.View;
import android.widget.AdapterView;

import com.library.booklibrary.model.Bookcase;
import com.library.booklibrary.model.Shelf;
import com.library.booklibrary.ui.book.AddBookActivity;

/**
 * Item picks in the add/edit book screen's location dropdowns. 0 picks a bookcase: its shelves
 * (matched by bookcase id or name, as when an edited book is loaded) become the current shelves
 * and the shelf choice is reset. 1 picks a shelf, whose id becomes the book's location
 * (bookcaseId holds the chosen shelf's id; populateShelves keeps shelfChoices' order).
 */
public final class AddBookSpinnerListener implements AdapterView.OnItemClickListener {
    public final AddBookActivity activity;
    public final int kind;

    public AddBookSpinnerListener(AddBookActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        AddBookActivity activity = this.activity;
        switch (kind) {
            case 0: {
                Bookcase bookcase = (Bookcase) activity.bookcases.get(position);
                activity.lastBookcaseId = bookcase.getId();
                activity.shelves.clear();
                for (Object item : activity.shelfChoices) {
                    Shelf shelf = (Shelf) item;
                    if ((shelf.getBookcaseId() != null && shelf.getBookcaseId().equals(bookcase.getId()))
                            || (shelf.getBookcaseName() != null && shelf.getBookcaseName().equals(bookcase.getName()))) {
                        activity.shelves.add(shelf);
                    }
                }
                activity.bookcaseId = null;
                activity.shelfSpinner.setText("", false);
                activity.populateShelves();
                activity.shelfSpinner.setEnabled(true);
                return;
            }
            default: {
                Shelf shelf = (Shelf) activity.shelfChoices.get(position);
                activity.bookcaseId = shelf.getId();
                return;
            }
        }
    }
}
