/*
 * Runs one UI step chosen by an integer kind, with a target object and a payload whose types
 * depend on that kind: callbacks post it with their result or error so the matching views, toasts
 * or dialogs get updated. Most kinds only touch views of an activity or fragment, often only while
 * that fragment is still attached; kinds 4 and 25 instead read or write the database and then post
 * a follow-up runnable with runOnUiThread. Kinds 25 and 26 pair up, since a failure in 25 posts a
 * new UiTask of kind 26. A target or payload of the wrong type for its kind fails with
 * ClassCastException in run.
 */
package app.loans;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.library.booklibrary.R;
import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.BookEntity;
import com.library.booklibrary.model.ApiResponse;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.ui.settings.SettingsActivity;
import com.library.booklibrary.ui.settings.UserConsentsActivity;
import com.library.booklibrary.ui.shelf.MelmeTraActivity;

import app.book.ui.DialogActionListener;
import app.dao.BookDao;
import app.settings.ui.SettingsActivityTask;
import app.settings.ui.ConsentsAdapter;
import app.settings.ui.CountResultCallback;
import app.settings.ui.MapResultCallback;
import app.settings.ui.NetworkCallback;
import app.settings.ui.PdfExportCallback;
import app.settings.ui.PermissionResultListener;
import app.settings.ui.RequestCallback;
import app.settings.ui.SettingsCounterCallback;
import app.settings.ui.SettingsFragment;
import app.settings.ui.SubscriptionUpdater;
import app.melmetra.ui.BooksFilterCallback;
import app.melmetra.ui.EditShelfCallback;
import app.melmetra.ui.EditShelfDialog;
import app.melmetra.ui.SortDoneRunnable;
import app.melmetra.ui.SortedBooksCallback;

import app.subscription.SubscriptionManager;

import java.io.File;
import java.util.List;
import java.util.Map;

import network.CallResponse;

import notifications.NotificationLoadCallback;
import notifications.NotificationsFragment;

import androidx.core.content.FileProvider;

public final class UiTask
implements Runnable {
    /**
     * Any value with no case of its own, including anything above 28, takes the default branch,
     * which expects a SortedBooksCallback and a List.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * No checks are made here; the pairing of kind, target and payload is only tested by the casts
     * in run.
     */
    public UiTask(int n, Object object, Object object2) {
        this.kind = n;
        this.target = object;
        this.payload = object2;
    }

    // Runs the step selected by kind on the given target with the given payload
    @Override
    public final void run() {
        int n = this.kind;
        // Default toast text for the password-change kinds 10 and 18: it survives only when the
        // response code is 401, because 400 and every other code overwrite it.
        String message = "Sesja wygas\u0142a. Zaloguj si\u0119 ponownie";
        // Loop counter for kind 25, starting at 0 so stored positions are zero-based list indices.
        int index = 0;
        Object payload = this.payload;
        Object target = this.target;
        switch (n) {
            default: {
                // Same handling as kind 27 but for a SortedBooksCallback; an empty list still
                // replaces the adapter's books before the empty-shelf toast.
                SortedBooksCallback callback = (SortedBooksCallback)target;
                List list = (List)payload;
                MelmeTraActivity activity = callback.activity;
                // The progress bar is hidden before the books are shown.
                activity.progressBar.setVisibility(View.GONE);
                activity.booksAdapter.setBooks(list);
                if (list.isEmpty()) {
                    Toast.makeText(activity, activity.getString(R.string.toast_shelf_empty_add_book), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 28: {
                // Filter failure: the progress bar is hidden so the screen leaves its loading
                // state, then the error is shown after the error prefix in a toast.
                BooksFilterCallback callback = (BooksFilterCallback)target;
                String error = (String)payload;
                MelmeTraActivity activity = callback.activity;
                activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(R.string.error_prefix) + error, Toast.LENGTH_SHORT).show();
                return;
            }
            case 27: {
                BooksFilterCallback callback = (BooksFilterCallback)target;
                List list = (List)payload;
                MelmeTraActivity activity = callback.activity;
                activity.progressBar.setVisibility(View.GONE);
                activity.booksAdapter.setBooks(list);
                if (list.isEmpty()) {
                    Toast.makeText(activity, activity.getString(R.string.toast_shelf_empty_add_book), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 26: {
                // Reached only when kind 25 fails; the exception message is appended to the
                // sort-save error text.
                MelmeTraActivity activity = (MelmeTraActivity)target;
                Exception exception = (Exception)payload;
                activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, "B\u0142\u0105d zapisywania sortowania: " + exception.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            case 25: {
                MelmeTraActivity activity = (MelmeTraActivity)target;
                List list = (List)payload;
                int flags = MelmeTraActivity.propertyFlags;
                try {
                    // Store the new order of the books as their positions
                    BookDao bookDao = AppDatabase.getInstance(activity).getBookDao();
                    // Entities missing from the database are skipped but index still advances, so
                    // positions always equal list indices; for books A, B, C with B missing, A
                    // gets 0 and C gets 2. An exception stops the loop, updates made before it are
                    // not undone here, and kind 26 is posted instead of SortDoneRunnable.
                    for (; index < list.size(); index++) {
                        BookEntity entity = bookDao.getBookById(((Book)list.get(index)).getId());
                        if (entity != null) {
                            entity.setPosition(index);
                            bookDao.update(entity);
                        }
                    }
                    activity.runOnUiThread(new SortDoneRunnable(activity, 1));
                }
                catch (Exception exception) {
                    activity.runOnUiThread(new UiTask(26, activity, exception));
                }
                return;
            }
            case 24: {
                // Save failure in the shelf dialog: the save button is enabled again so the user
                // can retry, and the progress bar is hidden.
                EditShelfCallback callback = (EditShelfCallback)target;
                String error = (String)payload;
                EditShelfDialog dialog = callback.dialog;
                dialog.progressBar.setVisibility(View.GONE);
                dialog.saveButton.setEnabled(true);
                Toast.makeText(dialog.getContext(), dialog.getContext().getString(R.string.error_prefix) + error, Toast.LENGTH_SHORT).show();
                return;
            }
            case 23: {
                UserConsentsActivity activity = (UserConsentsActivity)target;
                List list = (List)payload;
                activity.progressBar.setVisibility(View.GONE);
                ConsentsAdapter adapter = activity.consentsAdapter;
                // The consents list is replaced as a whole and the adapter fully refreshed.
                adapter.consents = list;
                adapter.notifyDataSetChanged();
                list.size();
                return;
            }
            case 22: {
                PdfExportCallback callback = (PdfExportCallback)target;
                CallResponse response = (CallResponse)payload;
                Fragment fragment = callback.fragment;
                // requireContext throws when the fragment is not attached, so every toast and
                // dialog in the export kinds waits for isAdded.
                if (fragment.isAdded()) {
                    // 403 means the export needs Premium, and the dialog's positive button runs a
                    // DialogActionListener built with this callback and 2; any other code shows
                    // the export error followed by the code, for example ": 500".
                    if (response.raw.code == 403) {
                        new AlertDialog.Builder(fragment.requireContext()).setTitle("Premium wymagane")
                                .setMessage("Eksport biblioteki do PDF jest dost\u0119pny tylko dla u\u017cytkownik\u00f3w Premium.\n\nCzy chcesz przej\u015b\u0107 do ekranu zakupu Premium?")
                                .setPositiveButton("Tak", new DialogActionListener(callback, 2)).setNegativeButton("Anuluj", null)
                                .show();
                    } else {
                        Toast.makeText(fragment.requireContext(),
                                fragment.getString(R.string.error_exporting_pdf) + ": " + response.raw.code, Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            case 21: {
                PdfExportCallback callback = (PdfExportCallback)target;
                // Kinds 19 and 21 show the same export error with the failure's message; 21 casts
                // the payload to Exception, while 19 accepts any Throwable.
                Throwable exception = (Exception)payload;
                Fragment fragment = callback.fragment;
                if (fragment.isAdded()) {
                    Toast.makeText(fragment.requireContext(),
                            fragment.getString(R.string.error_exporting_pdf) + ": " + exception.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 20: {
                PdfExportCallback callback = (PdfExportCallback)target;
                File file = (File)payload;
                Fragment fragment = callback.fragment;
                if (fragment.isAdded()) {
                    // A long toast leaves time to read the file path.
                    Toast.makeText(fragment.requireContext(),
                            fragment.getString(R.string.toast_pdf_exported, file.getAbsolutePath()), Toast.LENGTH_LONG).show();
                    int flags = SettingsFragment.DEFAULT_VALUE;
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // The file is shared through a FileProvider whose authority is the package
                        // name plus .provider, and flag 1, FLAG_GRANT_READ_URI_PERMISSION, lets
                        // the chosen viewer read it; if this fails, the exception is only printed,
                        // after the success toast has already appeared.
                        intent.setDataAndType(FileProvider.getUriForFile(fragment.requireContext(),
                                fragment.requireContext().getPackageName() + ".provider", file), "application/pdf");
                        intent.setFlags(1 | 0x40000000);
                        fragment.startActivity(Intent.createChooser(intent, "Otw\u00f3rz PDF"));
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                return;
            }
            case 19: {
                PdfExportCallback callback = (PdfExportCallback)target;
                Throwable throwable = (Throwable)payload;
                Fragment fragment = callback.fragment;
                if (fragment.isAdded()) {
                    Toast.makeText(fragment.requireContext(),
                            fragment.getString(R.string.error_exporting_pdf) + ": " + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 18: {
                RequestCallback callback = (RequestCallback)target;
                CallResponse response = (CallResponse)payload;
                Fragment fragment = callback.fragment;
                if (fragment.isAdded()) {
                    // Only a successful response with a body is judged by its success flag; a null
                    // or false flag shows the server message after the error prefix. An
                    // unsuccessful response, or one with no body, falls through to the code
                    // mapping below.
                    if (response.raw.isSuccessful()) {
                        Object body = response.body;
                        if (body != null) {
                            ApiResponse apiResponse = (ApiResponse)body;
                            if (apiResponse.getSuccess() != null && apiResponse.getSuccess()) {
                                Toast.makeText(fragment.requireContext(), "Has\u0142o zosta\u0142o zmienione", Toast.LENGTH_LONG).show();
                                return;
                            }
                            Toast.makeText(fragment.requireContext(),
                                    fragment.getString(R.string.error_prefix) + apiResponse.getMessage(), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    String defaultMessage = fragment.getString(R.string.error_cannot_change_password);
                    int code = response.raw.code;
                    // 400 gives the wrong-current-password text, 401 keeps the session-expired
                    // message, and any other code, such as 500 or a 2xx with no body, gets the
                    // generic password-change error.
                    if (code == 400) {
                        message = "Obecne has\u0142o jest nieprawid\u0142owe";
                    } else if (code != 401) {
                        message = defaultMessage;
                    }
                    Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 17: {
                RequestCallback callback = (RequestCallback)target;
                Throwable throwable = (Throwable)payload;
                Fragment fragment = callback.fragment;
                if (fragment.isAdded()) {
                    // Transport failure of the password request; the toast appends the throwable's
                    // message.
                    Toast.makeText(fragment.requireContext(), "B\u0142\u0105d po\u0142\u0105czenia: " + throwable.getMessage(), Toast.LENGTH_LONG)
                            .show();
                }
                return;
            }
            case 16: {
                CountResultCallback callback = (CountResultCallback)target;
                List list = (List)payload;
                SettingsFragment fragment = callback.fragment;
                // The shelves count is the size of the loaded list, written only while the
                // fragment is attached.
                if (fragment.isAdded()) {
                    fragment.shelvesCountText.setText(String.valueOf(list.size()));
                }
                return;
            }
            // Kinds 14 and 15 both hand the list to the callback's own updateCount.
            case 15: {
                ((CountResultCallback)target).updateCount((List)payload);
                return;
            }
            case 14: {
                ((CountResultCallback)target).updateCount((List)payload);
                return;
            }
            case 13: {
                PermissionResultListener listener = (PermissionResultListener)target;
                Map map = (Map)payload;
                SettingsFragment fragment = listener.fragment;
                if (fragment.isAdded()) {
                    // A missing or empty value under the key email shows the no-data text instead.
                    String email = (String)map.get("email");
                    if (email != null && !email.isEmpty()) {
                        fragment.userEmailText.setText(email);
                    } else {
                        fragment.userEmailText.setText(fragment.getString(R.string.text_no_data));
                    }
                }
                return;
            }
            case 12: {
                SettingsFragment fragment = (SettingsFragment)target;
                String cacheSize = (String)payload;
                int flags = SettingsFragment.DEFAULT_VALUE;
                // The cache size arrives already formatted and is shown as is, only while
                // attached.
                if (fragment.isAdded()) {
                    fragment.cacheSizeText.setText(cacheSize);
                }
                return;
            }
            case 11: {
                // Kinds 10 and 11 repeat kinds 18 and 17 for an activity: the context is the
                // callback's activity, with no attached check.
                NetworkCallback callback = (NetworkCallback)target;
                Throwable throwable = (Throwable)payload;
                String text = "B\u0142\u0105d po\u0142\u0105czenia: " + throwable.getMessage();
                Toast.makeText(callback.activity, text, Toast.LENGTH_LONG).show();
                return;
            }
            case 10: {
                NetworkCallback callback = (NetworkCallback)target;
                CallResponse response = (CallResponse)payload;
                boolean successful = response.raw.isSuccessful();
                Context context = callback.activity;
                if (successful) {
                    Object body = response.body;
                    if (body != null) {
                        ApiResponse apiResponse = (ApiResponse)body;
                        if (apiResponse.getSuccess() != null && apiResponse.getSuccess()) {
                            Toast.makeText(context, "Has\u0142o zosta\u0142o zmienione", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Toast.makeText(context, context.getString(R.string.error_prefix) + apiResponse.getMessage(), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                String defaultMessage = context.getString(R.string.error_cannot_change_password);
                int code = response.raw.code;
                if (code == 400) {
                    message = "Obecne has\u0142o jest nieprawid\u0142owe";
                } else if (code != 401) {
                    message = defaultMessage;
                }
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                return;
            }
            case 9: {
                SettingsCounterCallback callback = (SettingsCounterCallback)target;
                List list = (List)payload;
                // The shelves count again is the list size, here on the callback's owner activity.
                callback.owner.shelvesCountText.setText(String.valueOf(list.size()));
                return;
            }
            case 8: {
                SettingsCounterCallback callback = (SettingsCounterCallback)target;
                List list = (List)payload;
                int counterKind = callback.index;
                SettingsActivity activity = callback.owner;
                // An index of 0 on the callback selects the books counter; any other value writes
                // the bookcases counter, exactly as in kind 7.
                switch (counterKind) {
                    case 0:
                        activity.booksCountText.setText(String.valueOf(list.size()));
                        break;
                    default:
                        activity.bookcasesCountText.setText(String.valueOf(list.size()));
                        break;
                }
                return;
            }
            case 7: {
                SettingsCounterCallback callback = (SettingsCounterCallback)target;
                List list = (List)payload;
                int counterKind = callback.index;
                SettingsActivity activity = callback.owner;
                switch (counterKind) {
                    case 0:
                        activity.booksCountText.setText(String.valueOf(list.size()));
                        break;
                    default:
                        activity.bookcasesCountText.setText(String.valueOf(list.size()));
                        break;
                }
                return;
            }
            case 6: {
                MapResultCallback callback = (MapResultCallback)target;
                Map map = (Map)payload;
                // Same email rule as kind 13, but on SettingsActivity with no attached check.
                String email = (String)map.get("email");
                SettingsActivity activity = callback.activity;
                if (email != null && !email.isEmpty()) {
                    activity.userEmailText.setText(email);
                } else {
                    activity.userEmailText.setText(activity.getString(R.string.text_no_data));
                }
                return;
            }
            case 5: {
                SettingsActivity activity = (SettingsActivity)target;
                String cacheSize = (String)payload;
                activity.cacheSizeText.setText(cacheSize);
                return;
            }
            case 4: {
                SettingsActivity activity = (SettingsActivity)target;
                // The SubscriptionManager payload is passed on unchanged to SubscriptionUpdater
                // together with the counts.
                SubscriptionManager subscription = (SubscriptionManager)payload;
                int flags = SettingsActivity.propertyFlags;
                try {
                    // All three counts are read from the database, then applied on the UI thread.
                    // Any failure posts SettingsActivityTask with 1 instead.
                    int bookCount = AppDatabase.getInstance(activity).getBookDao().countActiveBooks();
                    int loanCount = AppDatabase.getInstance(activity).getLoanDao().countActiveLoans();
                    int notificationCount = AppDatabase.getInstance(activity).getNotificationDao().countNotifications();
                    // SubscriptionUpdater takes the loan count before the book count, the reverse
                    // of the order they are read in, so this argument order must be kept when
                    // changing the call.
                    activity.runOnUiThread(new SubscriptionUpdater(activity, subscription, loanCount, bookCount, notificationCount));
                }
                catch (Exception exception) {
                    activity.runOnUiThread(new SettingsActivityTask(activity, 1));
                }
                return;
            }
            case 3: {
                NotificationLoadCallback callback = (NotificationLoadCallback)target;
                String error = (String)payload;
                NotificationsFragment fragment = callback.fragment;
                // Accept failure on the notifications screen: progress is hidden and the error
                // goes through the fragment's own showToast.
                fragment.progressBar.setVisibility(View.GONE);
                fragment.showToast("B\u0142\u0105d akceptacji: " + error);
                return;
            }
            case 2: {
                LoanDeleteCallback callback = (LoanDeleteCallback)target;
                String error = (String)payload;
                Fragment fragment = callback.fragment;
                // The toast is skipped when the fragment is detached or has no context; no
                // progress bar is touched here, unlike kind 1.
                if (fragment.isAdded() && fragment.getContext() != null) {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.error_prefix) + error, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1: {
                LoanCallback callback = (LoanCallback)target;
                String error = (String)payload;
                LoansFragment fragment = callback.fragment;
                // Load failure of the loan list: the progress bar is hidden only while attached,
                // since this may run after the fragment is gone.
                if (fragment.isAdded() && fragment.getContext() != null) {
                    fragment.progressBar.setVisibility(View.GONE);
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.error_prefix) + error, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Kind 0 falls out of the switch to the code below, which shows the loaded loans.
            case 0: 
        }
        LoanCallback callback = (LoanCallback)target;
        List list = (List)payload;
        LoansFragment fragment = callback.fragment;
        // Requires the view because the empty view and the list are swapped: an empty list shows
        // the empty view and hides the list without touching the adapter, while a non-empty one
        // replaces the adapter's loans and refreshes it.
        if (fragment.isAdded() && fragment.getView() != null) {
            fragment.progressBar.setVisibility(View.GONE);
            if (list.isEmpty()) {
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.recyclerView.setVisibility(View.GONE);
            } else {
                list.size();
                fragment.emptyView.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.VISIBLE);
                LoanAdapter adapter = fragment.adapter;
                adapter.loans = list;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
