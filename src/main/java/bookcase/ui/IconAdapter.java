/*
 * Binds a fixed list of icon names into grid cells. Each position looks its name up in
 * ShelfIcons.ICONS to get the picture and label, and highlights the cell whose name equals
 * selectedIconName. A tap is routed back to the owning dialog's onIconPicked, which passes the
 * name on and closes the picker.
 */
package bookcase.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.library.booklibrary.R;

import app.booklibrary.support.ShelfIcon;
import app.booklibrary.support.ShelfIcons;

import java.util.List;

/**
 * Adapter of IconPickerDialog: one item_icon_grid cell per icon name, the selected one on the
 * selected_icon_background.
 */
public final class IconAdapter extends RecyclerView.Adapter<IconViewHolder> {

    public final IconPickerDialog dialog;
    public final List<String> iconNames;
    public final String selectedIconName;

    public IconAdapter(IconPickerDialog dialog, List<String> iconNames, String selectedIconName) {
        this.dialog = dialog;
        this.iconNames = iconNames;
        this.selectedIconName = selectedIconName;
    }

    @Override
    public final IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_grid, parent, false);
        return new IconViewHolder(this, itemView);
    }

    @Override
    public final void onBindViewHolder(IconViewHolder holder, int position) {
        // The click lambda captures this name string, not the ShelfIcon, so a tap reports the
        // name; with names [a, b, c], position 1 binds and reports b.
        String iconName = iconNames.get(position);
        ShelfIcon icon = ShelfIcons.ICONS.get(iconName);
        holder.iconView.setImageResource(icon.iconRes);
        holder.nameView.setText(icon.label);
        // Both branches set a background because holders are recycled: a cell that showed the
        // highlight must be reset when it is rebound to another name.
        holder.itemView.setBackgroundResource(iconName.equals(selectedIconName)
                ? R.drawable.selected_icon_background : R.drawable.icon_background);
        holder.itemView.setOnClickListener(v -> dialog.onIconPicked(iconName));
    }

    @Override
    public final int getItemCount() {
        return iconNames.size();
    }
}
