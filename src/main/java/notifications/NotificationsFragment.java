/*
 * Shows the user's notifications in a swipe-to-refresh list. onCreateView wires the RecyclerView,
 * the adapter over the fragment's own list and one NotificationLoadCallback, then starts a load,
 * and onResume loads again. Each load hides the list and the empty view, shows the progress bar
 * unless a swipe refresh already shows its spinner, and enqueues an API request whose response
 * goes to a ResultHandler. showToast is how listeners and callbacks report messages to the user.
 */
package notifications;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.font.ResultHandler;
import i0.BookItemListener;

import com.library.booklibrary.R;
import com.library.booklibrary.model.Notification;

import java.util.ArrayList;

/**
 * Fragment wyświetlający powiadomienia użytkownika
 */
public class NotificationsFragment extends Fragment {
    
    public static final int defaultMode = 0;
    
    public RecyclerView recyclerView;
    public NotificationAdapter adapter;
    public ProgressBar progressBar;
    public TextView emptyView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Final and shared with the adapter, so new data has to go into this same list for the rows to
     * show it.
     */
    public final ArrayList<Notification> notifications = new ArrayList<>();
    
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        emptyView = view.findViewById(R.id.emptyView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        
        NotificationLoadCallback loadCallback = new NotificationLoadCallback(this);
        adapter = new NotificationAdapter(notifications, loadCallback);
        recyclerView.setAdapter(adapter);
        
        swipeRefreshLayout.setOnRefreshListener(new BookItemListener(this, 20));
        
        // On first display onResume runs right after this, so two requests are enqueued one after
        // the other.
        loadNotifications();
        
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Odśwież powiadomienia przy każdym powrocie na ekran
        loadNotifications();
    }
    
    /**
     * Ładuje listę powiadomień
     */
    public final void loadNotifications() {
        // During pull-to-refresh the layout's own spinner is already visible, so the progress bar
        // stays hidden.
        if (!swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Both content views are hidden here, and nothing in this method shows them again.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        
        com.bumptech.glide.ApiProvider.getApi().getNotifications().enqueue(new ResultHandler(this, 4));
    }
    
    /**
     * Pokazuje toast z komunikatem
     */
    public final void showToast(String message) {
        // Posting through a main-thread Handler lets callers on any thread use this method. The
        // context is checked again inside ToastRunnable because the fragment may detach before the
        // post runs.
        if (getContext() != null) {
            new Handler(Looper.getMainLooper()).post(new ToastRunnable(this, message, 0));
        }
    }
}
