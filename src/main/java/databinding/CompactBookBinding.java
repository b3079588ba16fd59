/*
 * Holds eight final view references handed in by the caller. The constructor only stores them, so
 * any lookup or null check has to happen before it is called, and the references cannot change
 * afterwards.
 */
package databinding;

import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * The views of item_book_compact, looked up once per row by BookListAdapter.
 */
public final class CompactBookBinding {
    public final MaterialCardView root;
    public final MaterialCardView cardView;
    public final ShapeableImageView coverImage;
    public final Chip loanBadge;
    public final Chip statusBadge;
    public final TextView author;
    public final TextView isbn;
    public final TextView title;

    /**
     * Arguments are stored in the order given. Most of them share a type (three TextViews, two
     * Chips, two cards), so swapping two of the same type still compiles but puts content in the
     * wrong view.
     */
    public CompactBookBinding(MaterialCardView root, MaterialCardView cardView, ShapeableImageView coverImage,
                              Chip loanBadge, Chip statusBadge, TextView author, TextView isbn, TextView title) {
        this.root = root;
        this.cardView = cardView;
        this.coverImage = coverImage;
        this.loanBadge = loanBadge;
        this.statusBadge = statusBadge;
        this.author = author;
        this.isbn = isbn;
        this.title = title;
    }
}
