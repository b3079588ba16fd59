/*
 * RecyclerView holder that only carries public view fields; its constructor binds none of them, so
 * they stay null until whoever creates the holder assigns them.
 */
package app.book.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ShelfViewHolder2 extends RecyclerView.ViewHolder {
        public View headerView, contentView, badgeView;
        public TextView titleText, subtitleText, authorText, detailText, countText, statusText;

        public ShelfViewHolder2(@NonNull View itemView) {
            super(itemView);
        }
    }
