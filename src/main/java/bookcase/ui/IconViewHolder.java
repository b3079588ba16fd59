/*
 * Holds one icon-picker row; unlike BookcaseViewHolder it looks up its icon and name views itself
 * in the constructor, and it keeps the IconAdapter passed in.
 */
package bookcase.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.booklibrary.R;

    public final class IconViewHolder extends RecyclerView.ViewHolder {
    public final IconAdapter adapter;
    public final ImageView iconView;
    public final TextView nameView;

    public IconViewHolder(IconAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        iconView = itemView.findViewById(R.id.iv_icon);
        nameView = itemView.findViewById(R.id.tv_icon_name);
    }
    }
