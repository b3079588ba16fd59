/*
 * RecyclerView holder with six TextView fields that the constructor leaves null, so whoever binds
 * it must assign them before use.
 */
package app.settings.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SettingsItemViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView authorView;
    public TextView ratingView;
    public TextView dateView;
    public TextView statusView;
    public TextView countView;

    public SettingsItemViewHolder(View view) {
        super(view);
    }
}
