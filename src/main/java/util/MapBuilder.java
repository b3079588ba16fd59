package util;

import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.library.booklibrary.R;
import com.library.booklibrary.model.FamilyInvitation;
import com.library.booklibrary.model.Shelf;
import com.library.booklibrary.ui.bookcase.BookcaseDetailActivity;
import com.library.booklibrary.ui.family.FamilyManagementActivity;
import com.library.booklibrary.ui.shelf.MelmeTraActivity;

import java.util.List;

import app.book.ui.DeferredAction;
import app.melmetra.ui.MelmeTraErrorRunnable;
import app.melmetra.ui.MelmeTraRef;
import app.repository.CachedListCallback;
import app.repository.FamilyInvitationCallback;
import app.repository.CompletionCallback;
import app.repository.ShelfCallback;
import app.subscription.SubscriptionManager;
import app.tasks2.DispatchTask;
import billing.PurchasesListener;
import bookcase.ui.BookcasesFragment;

/**
 * Result callbacks of several screens in one class; kind picks the screen and target holds it.
 * <ul>
 * <li>15: a shelf was deleted (target MelmeTraRef): the shelf screen closes, or shows the error.
 * <li>16: the FCM token was registered on the server (target MyFirebaseMessagingService).
 * <li>17: the Play Billing connection is ready (target SubscriptionManager): purchases are queried.
 * <li>18: the shelves of a bookcase (target BookcaseDetailActivity), shown by DispatchTask 23/22.
 * <li>19: the bookcase list (target BookcasesFragment), shown by DispatchTask 28/27.
 * <li>20: the invitation of a deep link (target FamilyManagementActivity).
 * <li>23: one shelf (target MelmeTraActivity): the screen keeps it and shows its name.
 * </ul>
 */
public final class MapBuilder
        implements ShelfCallback, CompletionCallback, FamilyInvitationCallback, CachedListCallback, BillingClientStateListener {
    public final Object target;
    public final int kind;

    /**
     * A callback without a target.
     */
    public MapBuilder(int kind) {
        this(null, kind);
    }

    public MapBuilder(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * A loaded shelf or list of shelves; fromCache tells the local copy from the server's.
     */
    @Override
    public final void onResult(Object result, boolean fromCache) {
        switch (kind) {
            case 15: {
                MelmeTraRef ref = (MelmeTraRef) target;
                ref.activity.runOnUiThread(new DeferredAction(ref, 16));
                return;
            }
            case 18: {
                BookcaseDetailActivity activity = (BookcaseDetailActivity) target;
                activity.runOnUiThread(new DispatchTask(23, this, result));
                return;
            }
            case 23: {
                MelmeTraActivity activity = (MelmeTraActivity) target;
                Shelf shelf = (Shelf) result;
                activity.runOnUiThread(() -> {
                    activity.shelf = shelf;
                    if (shelf.getName() != null) {
                        activity.shelfName = shelf.getName();
                        if (activity.getSupportActionBar() != null) {
                            activity.getSupportActionBar().setTitle(shelf.getName());
                        }
                    }
                });
                return;
            }
        }
    }

    /**
     * The cached bookcases, then the server's; the list is shown while the fragment is added.
     */
    @Override
    public final void deliver(List bookcases, boolean fromCache) {
        switch (kind) {
            case 19: {
                BookcasesFragment fragment = (BookcasesFragment) target;
                if (fragment.isAdded()) {
                    fragment.requireActivity().runOnUiThread(new DispatchTask(28, this, bookcases));
                }
                return;
            }
        }
    }

    @Override
    public final void onSuccess() {
        switch (kind) {
            case 16:
                Log.d("MyFirebaseMsgService", "FCM token registered on the server");
                return;
        }
    }

    @Override
    public final void onError(String message) {
        switch (kind) {
            case 15: {
                MelmeTraRef ref = (MelmeTraRef) target;
                ref.activity.runOnUiThread(new MelmeTraErrorRunnable(message, 1, ref));
                return;
            }
            case 16:
                // The token stays stored locally and is sent again with the next new token.
                Log.w("MyFirebaseMsgService", "FCM token not registered: " + message);
                return;
            case 18: {
                BookcaseDetailActivity activity = (BookcaseDetailActivity) target;
                activity.runOnUiThread(new DispatchTask(22, this, message));
                return;
            }
            case 19: {
                BookcasesFragment fragment = (BookcasesFragment) target;
                if (fragment.isAdded()) {
                    fragment.requireActivity().runOnUiThread(new DispatchTask(27, this, message));
                }
                return;
            }
            case 20: {
                FamilyManagementActivity activity = (FamilyManagementActivity) target;
                activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show());
                return;
            }
            case 23: {
                MelmeTraActivity activity = (MelmeTraActivity) target;
                activity.runOnUiThread(() -> Toast.makeText(activity,
                        activity.getString(R.string.error_prefix) + message, Toast.LENGTH_SHORT).show());
                return;
            }
        }
    }

    /**
     * The invitation named by a deep link, or null when the server has none under that id. A
     * valid one is shown on the invitations page, where it can be accepted or declined.
     */
    @Override
    public final void onInvitation(FamilyInvitation invitation) {
        switch (kind) {
            case 20: {
                FamilyManagementActivity activity = (FamilyManagementActivity) target;
                activity.runOnUiThread(() -> {
                    if (invitation == null) {
                        Toast.makeText(activity, "Nie znaleziono zaproszenia", Toast.LENGTH_LONG).show();
                    } else if (invitation.isExpired()) {
                        Toast.makeText(activity, "Zaproszenie wygasło", Toast.LENGTH_LONG).show();
                    } else {
                        activity.viewPager.setCurrentItem(1);
                        Toast.makeText(activity, "Zaproszenie od: " + invitation.getInviterName(), Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
        }
    }

    /**
     * Once Play Billing is connected, the subscriptions bought are queried, as when the server
     * reports no active premium.
     */
    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        switch (kind) {
            case 17: {
                SubscriptionManager manager = (SubscriptionManager) target;
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("subs").build();
                    manager.billingClient.queryPurchasesAsync(params, new PurchasesListener(manager));
                }
                return;
            }
        }
    }

    /**
     * The next check of the premium status connects again.
     */
    @Override
    public final void onBillingServiceDisconnected() {
    }
}
