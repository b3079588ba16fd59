/*
 * Binds the fragment's notification list to RecyclerView rows inflated from item_notification.
 * Each bind fills the title, the message, a relative timestamp and a per-type icon, and styles the
 * card by read state. It then attaches new NotificationActionListener instances that carry the
 * shared callback and one of three action codes. The list is stored by reference, so the rows and
 * getItemCount reflect whatever the fragment puts into that same list.
 */
package notifications;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.library.booklibrary.R;
import com.library.booklibrary.model.Notification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter dla listy powiadomień
 */
public final class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Same ArrayList instance that NotificationsFragment owns; the constructor stores it without
     * copying.
     */
    public final List<Notification> notifications;
    /**
     * Passed as the owner to every action listener, which reaches the fragment through it.
     */
    public final NotificationLoadCallback listener;
    
    public NotificationAdapter(List<Notification> notifications, NotificationLoadCallback listener) {
        this.notifications = notifications;
        this.listener = listener;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false);
        return new NotificationViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates NotificationViewHolder.
        NotificationViewHolder notifHolder = (NotificationViewHolder) holder;
        Notification notification = notifications.get(position);
        
        // Tytuł
        notifHolder.title.setText(notification.getTitle());
        
        // Treść
        notifHolder.message.setText(notification.getMessage());
        
        // Czas
        notifHolder.time.setText(formatTime(notification.getCreatedAt()));
        
        // Ikona
        int iconRes = getIconForType(notification.getNotificationType());
        notifHolder.icon.setImageResource(iconRes);
        
        // Tło karty - przeczytane vs nieprzeczytane
        if (notification.isRead()) {
            // Both branches set every style property because a recycled holder still carries the
            // look of the notification it showed before.
            notifHolder.card.setCardBackgroundColor(
                notifHolder.itemView.getContext().getColor(android.R.color.transparent));
            notifHolder.title.setTypeface(null, android.graphics.Typeface.NORMAL);
            notifHolder.message.setTypeface(null, android.graphics.Typeface.NORMAL);
            notifHolder.unreadIndicator.setVisibility(View.GONE);
        } else {
            notifHolder.card.setCardBackgroundColor(
                notifHolder.itemView.getContext().getColor(R.color.notification_unread_bg));
            notifHolder.title.setTypeface(null, android.graphics.Typeface.BOLD);
            notifHolder.message.setTypeface(null, android.graphics.Typeface.BOLD);
            notifHolder.unreadIndicator.setVisibility(View.VISIBLE);
        }
        
        // Kliknięcia przycisków
        if (notification.isAcknowledged()) {
            // While gone, the button cannot be tapped, even though it may keep a listener from an
            // earlier bind.
            notifHolder.acknowledgeButton.setVisibility(View.GONE);
        } else {
            notifHolder.acknowledgeButton.setVisibility(View.VISIBLE);
            // Codes: 0 for acknowledge, 1 for delete, 2 for the row itself;
            // NotificationActionListener.onClick branches on them.
            notifHolder.acknowledgeButton.setOnClickListener(
                new NotificationActionListener(listener, notification, 0));
        }
        
        notifHolder.deleteButton.setOnClickListener(
            new NotificationActionListener(listener, notification, 1));
        
        // Kliknięcie na całe powiadomienie
        notifHolder.itemView.setOnClickListener(
            new NotificationActionListener(listener, notification, 2));
    }
    
    @Override
    public int getItemCount() {
        return notifications.size();
    }
    
    /**
     * Formatuje czas wiadomości
     */
    private String formatTime(String isoTime) {
        // Turns a "yyyy-MM-dd'T'HH:mm:ss" string into a relative Polish label. Null or empty input
        // gives an empty string, and an unparseable value is returned unchanged.
        if (isoTime == null || isoTime.isEmpty()) {
            return "";
        }
        
        // The pattern has no zone, so the time is read in the device's default time zone.
        // parse(String) stops after the seconds, so any trailing fraction or offset is ignored.
        try {
            // Parsuj format ISO 8601
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date date = inputFormat.parse(isoTime);
            
            if (date == null) return isoTime;
            
            // The integer divisions truncate. A difference of 7,500,000 ms is 7,500 s, 125 min and
            // then 2 h, which gives "2 godz. temu".
            long diff = System.currentTimeMillis() - date.getTime();
            long seconds = diff / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long days = hours / 24;
            
            // A timestamp in the future makes diff negative, which is below 60 and so reads as
            // "Przed chwilą".
            if (seconds < 60) {
                return "Przed chwilą";
            } else if (minutes < 60) {
                return minutes + " min temu";
            } else if (hours < 24) {
                return hours + " godz. temu";
            } else if (days < 7) {
                return days + " dni temu";
            } else {
                // From seven whole days on, the absolute date and time replace the relative label.
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
                return outputFormat.format(date);
            }
            
        } catch (ParseException e) {
            return isoTime;
        }
    }
    
    /**
     * Zwraca ikonę dla typu powiadomienia
     */
    private int getIconForType(Notification.NotificationType type) {
        // Loan reminder and overdue share one icon, and unlisted types get the info icon; a null
        // type throws from the switch.
        switch (type) {
            case LOAN_REMINDER:
            case LOAN_OVERDUE:
                return android.R.drawable.ic_menu_recent_history;
                
            case LOAN_RETURNED:
                return android.R.drawable.ic_menu_revert;
                
            case BOOK_ADDED:
                return android.R.drawable.ic_menu_add;
                
            case BOOK_UPDATED:
                return android.R.drawable.ic_menu_edit;
                
            case BOOK_DELETED:
                return android.R.drawable.ic_menu_delete;
                
            case SYNC_COMPLETED:
                return android.R.drawable.ic_menu_upload;
                
            case SYNC_FAILED:
                return android.R.drawable.ic_dialog_alert;
                
            case FAMILY_INVITATION:
                return android.R.drawable.ic_menu_my_calendar;
                
            default:
                return android.R.drawable.ic_dialog_info;
        }
    }
}
