package app.book.ui;

import android.view.View;
import android.widget.AdapterView;

import com.library.booklibrary.model.Bookcase;
import com.library.booklibrary.model.Shelf;
import com.library.booklibrary.ui.book.AddBookActivity;

/**
 * Item picks in the add/edit book screen's location dropdowns. 0 picks a bookcase: the shelf
 * choice is reset. 1 picks a shelf, whose id becomes the book's location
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
