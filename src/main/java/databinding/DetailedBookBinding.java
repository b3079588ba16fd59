/*
 * Holds sixteen final view references for a row that also shows publisher, year and a five-star
 * rating. The constructor copies its arguments into the fields and does no lookup or check of its
 * own, so every reference is fixed once the object exists.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * The views of item_book_detailed, looked up once per row by BookListAdapter. The header
 * gradient is only checked for, so it is not kept.
 */
public final class DetailedBookBinding {
    public final MaterialCardView root;
    public final MaterialCardView cardView;
    public final ShapeableImageView coverImage;
    public final Chip loanBadge;
    /**
     * The field in this place is named ratingSection, while StandardBookBinding names its
     * LinearLayout ratingContainer, so code shared between the two layouts cannot reach both under
     * one field name.
     */
    public final LinearLayout ratingSection;
    public final Chip statusBadge;
    public final TextView author;
    public final TextView isbn;
    public final TextView title;
    public final TextView publisherYear;
    public final TextView ratingText;
    /**
     * The five stars are separate TextViews rather than an array, so code that fills them has to
     * name each one from star1 to star5.
     */
    public final TextView star1;
    public final TextView star2;
    public final TextView star3;
    public final TextView star4;
    public final TextView star5;

    /**
     * Takes seventeen arguments but keeps sixteen. headerGradient, the third argument, is accepted
     * and then dropped, but a caller must still pass a value in that place.
     */
    public DetailedBookBinding(MaterialCardView root, MaterialCardView cardView, View headerGradient,
                               ShapeableImageView coverImage, Chip loanBadge, LinearLayout ratingSection,
                               Chip statusBadge, TextView author, TextView isbn, TextView title,
                               TextView publisherYear, TextView ratingText, TextView star1, TextView star2,
                               TextView star3, TextView star4, TextView star5) {
        this.root = root;
        this.cardView = cardView;
        this.coverImage = coverImage;
        this.loanBadge = loanBadge;
        this.ratingSection = ratingSection;
        this.statusBadge = statusBadge;
        this.author = author;
        this.isbn = isbn;
        this.title = title;
        this.publisherYear = publisherYear;
        this.ratingText = ratingText;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
    }
}
