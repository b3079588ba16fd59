package app.book.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.booklibrary.R;
import com.library.booklibrary.model.BookHistory;

import java.util.List;

import app.booklibrary.support.TimeZoneUtils;

/**
 * The book history timeline (item_book_history), one row per event in the given order. The
 * timeline line above the first dot and below the last one is hidden; optional lines are GONE
 * when the event has no value for them.
 */
public final class HistoryAdapter extends RecyclerView.Adapter {
    /** Set by BookHistoryActivity (empty) and by ResultHandler 0 (the loaded history). */
    public List events;

    @Override
    public int getItemCount() {
        return events == null ? 0 : events.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_history, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        Context context = row.getContext();
        BookHistory event = (BookHistory) events.get(position);
        row.findViewById(R.id.timeline_line_top).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        row.findViewById(R.id.timeline_line_bottom).setVisibility(position == events.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        ((TextView) row.findViewById(R.id.tv_event_type)).setText(event.getEventTypeName(context));
        // A date the formatter cannot read (e.g. with milliseconds) is shown as stored.
        String date = TimeZoneUtils.formatDate(context, event.getEventDate(), "dd.MM.yyyy HH:mm");
        ((TextView) row.findViewById(R.id.tv_event_date)).setText(date.isEmpty() && event.getEventDate() != null ? event.getEventDate() : date);
        ((TextView) row.findViewById(R.id.tv_description)).setText(event.getLocalizedDescription(context));
        showOptional(row.findViewById(R.id.tv_borrower_name), event.getBorrowerName() == null ? null
                : context.getString(R.string.label_borrower_person) + event.getBorrowerName());
        String shelfInfo = null;
        if (event.getOldShelfName() != null && event.getNewShelfName() != null) {
            shelfInfo = event.getOldShelfName() + " → " + event.getNewShelfName();
        } else if (event.getNewShelfName() != null) {
            shelfInfo = event.getNewShelfName();
        } else if (event.getOldShelfName() != null) {
            shelfInfo = event.getOldShelfName();
        }
        showOptional(row.findViewById(R.id.tv_shelf_info), shelfInfo);
        showOptional(row.findViewById(R.id.tv_additional_info), event.getAdditionalInfo());
    }

    private static void showOptional(View view, String text) {
        TextView textView = (TextView) view;
        if (text == null || text.isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
