/*
 * Acts as one callback object for network calls, shelf repository results, an image transform and
 * a list check. The meaning of kind and the type of payload depend on which interface method is
 * called. For ApiCallback and ShelfCallback, kind picks a screen, and the payload is cast to that
 * screen's type. For transform, kind is the compression quality and payload is the CompressFormat.
 * In hasMore, kind is a position into the payload list. A handler built with one kind and payload
 * is meant for one of these roles, since a mismatched pair fails at the cast.
 */
package app.font;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.android.billingclient.api.QueryPurchasesParams;
import com.library.booklibrary.model.ApiResponse;
import com.library.booklibrary.model.BookHistory;
import com.library.booklibrary.model.Bookcase;
import com.library.booklibrary.model.JwtAuthenticationResponse;
import com.library.booklibrary.model.PremiumStatus;
import com.library.booklibrary.model.Shelf;
import com.library.booklibrary.ui.auth.LoginActivity;
import com.library.booklibrary.ui.auth.RegisterActivity;
import com.library.booklibrary.ui.book.BookHistoryActivity;
import com.library.booklibrary.ui.bookcase.BookcaseDetailActivity;
import com.library.booklibrary.ui.premium.PremiumActivity;
import com.library.booklibrary.ui.settings.UserConsentsActivity;

import app.repository.ShelfCallback;
import app.transform.Transformer;
import app.book.ui.MoveBookDialog;
import app.listeners.LoginResultRunnable;
import notifications.NotificationsFragment;
import util.MapBuilder;

import billing.PurchasesListener;
import app.subscription.SubscriptionManager;
import app.subscription.SubscriptionPlan;

import network.ApiCall;
import network.ApiCallback;
import network.CallResponse;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

// Shared callback; `kind` selects which screen or task handles the result held in `payload`.
public final class ResultHandler implements Transformer, ApiCallback, ShelfCallback {
    /**
     * Holds whatever the chosen role needs, such as a SubscriptionManager, an activity, a
     * fragment, a dialog, a CompressFormat, a list or a font info array.
     */
    public final Object payload;
    /**
     * Left non-final; in transform it is the 0 to 100 quality given to Bitmap.compress.
     */
    public int kind;

    public ResultHandler(Object o, int i) {
        this.kind = i;
        this.payload = o;
    }

    /**
     * Sets up the image role: transform then writes JPEG at quality 100.
     */
    public ResultHandler() {
        this.kind = 100;
        this.payload = Bitmap.CompressFormat.JPEG;
    }

    /**
     * Kind here is the status FontLoader.loadFont reads, where 0 means the entries are usable and
     * 1 becomes status -2.
     */
    public ResultHandler(int i, androidx.core.provider.FontsContractCompat.FontInfo[] entries) {
        this.kind = i;
        this.payload = entries;
    }

    /**
     * Kind stays at the default 0, so hasMore is true whenever the list has at least one element.
     */
    public ResultHandler(ArrayList arrayList) {
        this.payload = arrayList;
    }

    @Override // network.ApiCallback
    public void onSuccess(ApiCall call, CallResponse response) {
        // Each case casts payload to the type its caller supplied with that kind; kinds above 5
        // fall to the consents screen.
        int i = this.kind;
        Object obj = this.payload;
        switch (i) {
            case 0:
                // Only a true active-premium flag takes the early return; a null flag, an
                // unsuccessful response or a null body all fall through to the billing query.
                if (response.raw.isSuccessful() && response.body != null) {
                    PremiumStatus status = (PremiumStatus) response.body;
                    if (status.getHasActivePremium() != null && status.getHasActivePremium()) {
                        String expiresAt = status.getPremiumExpiresAt();
                        SubscriptionManager manager = (SubscriptionManager) obj;
                        manager.planState.postValue(SubscriptionPlan.PREMIUM_PROMO_CODE);
                        manager.applyPlan(SubscriptionPlan.PREMIUM_PROMO_CODE);
                        // Mode 0 opens the "BookLibrary" preferences privately; the expiry string
                        // is stored under premium_expiry_date after the plan is posted and
                        // applied.
                        SharedPreferences.Editor editor = manager.context.getSharedPreferences("BookLibrary", 0).edit();
                        editor.putString("premium_expiry_date", expiresAt).apply();
                        return;
                    }
                }
                SubscriptionManager manager2 = (SubscriptionManager) obj;
                // Queries subscription purchases right away if the billing client is ready;
                // otherwise it starts a connection with a MapBuilder listener built from the
                // manager.
                if (manager2.billingClient.isReady()) {
                    QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType("subs").build();
                    manager2.billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesListener(manager2));
                } else {
                    manager2.billingClient.startConnection(new MapBuilder(manager2, 17));
                }
                break;
            case 1:
                if (response.raw.isSuccessful() && response.body != null) {
                    JwtAuthenticationResponse authResponse = (JwtAuthenticationResponse) response.body;
                    LoginActivity activity = (LoginActivity) obj;
                    // A null re-consent flag is saved as false.
                    activity.tokenManager.saveAuthData(authResponse.getAccessToken(), authResponse.getUserId(), authResponse.getUsername(), authResponse.getEmail(), authResponse.getRequiresReConsent() != null && authResponse.getRequiresReConsent());
                    // Success goes on through LoginResultRunnable with code 0; onFailure uses code
                    // 1 for the same runnable.
                    activity.runOnUiThread(new LoginResultRunnable(this, 0));
                    return;
                } else {
                    LoginActivity activity2 = (LoginActivity) obj;
                    // A failed login restores the progress bar and button before showing the
                    // invalid-credentials toast.
                    activity2.progressBar.setVisibility(View.GONE);
                    activity2.loginButton.setEnabled(true);
                    Toast.makeText(activity2, "Nieprawidłowe dane logowania", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 2:
                // The progress bar and button are reset before the outcome check, so both branches
                // leave the form usable again.
                RegisterActivity activity3 = (RegisterActivity) obj;
                activity3.progressBar.setVisibility(View.GONE);
                activity3.registerButton.setEnabled(true);
                if (response.raw.isSuccessful() && response.body != null) {
                    Toast.makeText(activity3, "Rejestracja pomyślna! Sprawdź swoją skrzynkę email i kliknij link weryfikacyjny, aby aktywować konto.", Toast.LENGTH_LONG).show();
                    activity3.finish();
                    return;
                } else {
                    // The fallback text is kept unless the error body contains "message" and
                    // parses as JSON; any exception while reading or parsing keeps the fallback.
                    String string = "Registration failed";
                    try {
                        if (response.errorBody != null) {
                            String jsonStr = response.errorBody.string();
                            if (jsonStr.contains("message")) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                string = jsonObj.optString("message", "Registration failed");
                            }
                        }
                    } catch (Exception e) {}
                    Toast.makeText(activity3, string, Toast.LENGTH_LONG).show();
                    return;
                }
            case 3:
                // The title and bookcaseName both come from the returned bookcase; an unsuccessful
                // response changes nothing.
                if (response.raw.isSuccessful() && response.body != null) {
                    ((BookcaseDetailActivity)obj).bookcase = (Bookcase) response.body;
                    ((BookcaseDetailActivity)obj).getSupportActionBar().setTitle(((BookcaseDetailActivity)obj).bookcase.getName());
                    ((BookcaseDetailActivity)obj).bookcaseName = ((BookcaseDetailActivity)obj).bookcase.getName();
                    return;
                }
                return;
            case 4:
            NotificationsFragment fragment = (NotificationsFragment) obj;
            // The fragment's views are null-checked, so the handler still runs when they are
            // absent.
            if (fragment.swipeRefreshLayout != null) {
                fragment.swipeRefreshLayout.setRefreshing(false);
            }
            if (fragment.progressBar != null) {
                fragment.progressBar.setVisibility(View.GONE);
            }

            if (response.raw.isSuccessful() && response.body != null) {
                // The existing list's contents are replaced, not the list reference.
                fragment.notifications.clear();
                fragment.notifications.addAll((Collection) response.body);

                // Exactly one of the empty view and the recycler view is shown, depending on
                // whether the new list is empty.
                if (fragment.notifications.isEmpty()) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.recyclerView.setVisibility(View.GONE);
                } else {
                    fragment.emptyView.setVisibility(View.GONE);
                    fragment.recyclerView.setVisibility(View.VISIBLE);
                }

                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
            } else {
                fragment.showToast("Nie udało się pobrać powiadomień");
            }

            break;
            case 5:
                PremiumActivity activity4 = (PremiumActivity) obj;
                // The button is restored before the result is checked, so every outcome re-enables
                // it.
                activity4.activatePromoButton.setEnabled(true);
                activity4.activatePromoButton.setText("Aktywuj kod");
                if (response.raw.isSuccessful() && response.body != null) {
                    ApiResponse apiResponse = (ApiResponse) response.body;
                    // A null success flag counts as failure, and the server's message is shown
                    // either way.
                    if (Boolean.TRUE.equals(apiResponse.getSuccess())) {
                        Toast.makeText(activity4, apiResponse.getMessage(), Toast.LENGTH_LONG).show();
                        activity4.promoCodeInput.setText("");
                        SubscriptionManager subscriptionManager = activity4.billingManager;
                        subscriptionManager.getClass();
                        // A new kind 0 handler refetches premium status, so case 0 above updates
                        // the subscription manager; the activity finishes without waiting for that
                        // call.
                        com.bumptech.glide.ApiProvider.getApi().getPremiumStatus().enqueue(new ResultHandler(subscriptionManager, 0));
                        activity4.finish();
                        return;
                    } else {
                        Toast.makeText(activity4, apiResponse.getMessage(), Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    // HTTP 400 maps to the invalid or expired code text, 401 to a log-in-again
                    // prompt, and any other code to a generic activation error.
                    String errorMessage = response.raw.code == 400 ? "Kod promocyjny jest nieprawidłowy lub wygasł" :
                            response.raw.code == 401 ? "Zaloguj się ponownie" :
                                    "Błąd aktywacji kodu";
                    Toast.makeText(activity4, errorMessage, Toast.LENGTH_LONG).show();
                }
                return;
            default:
                UserConsentsActivity activity5 = (UserConsentsActivity) obj;
                activity5.progressBar.setVisibility(View.GONE);
                int statusCode = response.raw.code;
                if (response.raw.isSuccessful() && response.body != null) {
                    List consents = (List) response.body;
                    consents.size();
                    // The adapter takes the response list by reference before being told to
                    // redraw.
                    activity5.consentsAdapter.consents = consents;
                    activity5.consentsAdapter.notifyDataSetChanged();
                } else {
                    statusCode = response.raw.code;

                    Toast.makeText(activity5, "Nie udało się pobrać zgód", Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override // network.ApiCallback
    public void onFailure(ApiCall call, Throwable th) {
        switch (this.kind) {
            // A network failure takes the same billing query or connection path as an unsuccessful
            // status response.
            case 0:
                String message = th.getMessage();
                SubscriptionManager manager = (SubscriptionManager) this.payload;
                if (manager.billingClient.isReady()) {
                    QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType("subs").build();
                    manager.billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesListener(manager));
                } else {
                    manager.billingClient.startConnection(new MapBuilder(manager, 17));
                }
                break;
            case 1:
                String message2 = th.getMessage();
                ((LoginActivity) this.payload).runOnUiThread(new LoginResultRunnable(this, 1));
                break;
            case 2:
                RegisterActivity activity = (RegisterActivity) this.payload;
                activity.progressBar.setVisibility(View.GONE);
                activity.registerButton.setEnabled(true);
                Toast.makeText(activity, "Connection error: " + th.getMessage(), Toast.LENGTH_LONG).show();
                break;
            case 3:
                // Kind 3 ignores failures, just as it ignores unsuccessful responses.
                break;
            case 4:
                String errorMessage = th.getMessage();
                NotificationsFragment fragment = (NotificationsFragment) this.payload;
                if (fragment.swipeRefreshLayout != null) {
                    fragment.swipeRefreshLayout.setRefreshing(false);
                }
                if (fragment.progressBar != null) {
                    fragment.progressBar.setVisibility(View.GONE);
                }
                // The toast shows the throwable's message after the fragment's loading indicators
                // are stopped.
                fragment.showToast("Błąd połączenia: " + errorMessage);
                return;
            case 5:
                PremiumActivity activity2 = (PremiumActivity) this.payload;
                activity2.activatePromoButton.setEnabled(true);
                activity2.activatePromoButton.setText("Aktywuj kod");
                Toast.makeText(activity2, "Błąd połączenia: " + th.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                // Any kind above 5 is treated as the consents screen, matching the default in
                // onSuccess.
                UserConsentsActivity activity3 = (UserConsentsActivity) this.payload;
                activity3.progressBar.setVisibility(View.GONE);
                String errorMessage2 = th.getMessage();
                Toast.makeText(activity3, "Błąd połączenia: " + th.getMessage(), Toast.LENGTH_SHORT).show();
                return;
        }
    }

    @Override // app.repository.ShelfCallback
    public void onResult(Object obj, boolean append) {
        // Both branches call updateList, which makes the real choice between the history screen
        // and the move dialog.
        switch (this.kind) {
            case 0:
                updateList((List) obj, append);
                return;
            default:
                updateList((List) obj, append);
                return;
        }
    }

    @Override // app.repository.ShelfCallback
    public void onError(String errorMessage) {
        switch (this.kind) {
            case 0:
                // For kind 0, the error container replaces both the list and the empty state, and
                // its text shows the error message.
                BookHistoryActivity activity = (BookHistoryActivity) this.payload;
                activity.progressBar.setVisibility(View.GONE);
                String msg = "Błąd: " + errorMessage;
                activity.errorContainer.setVisibility(View.VISIBLE);
                activity.historyList.setVisibility(View.GONE);
                activity.emptyState.setVisibility(View.GONE);
                activity.errorMessage.setText(msg);
                break;
            default:
                // Any other kind treats payload as the move dialog and shows the error as a short
                // toast.
                MoveBookDialog dialog = (MoveBookDialog) this.payload;
                dialog.progressBar.setVisibility(View.GONE);
                Toast.makeText(dialog.getContext(), "Błąd: " + errorMessage, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override // app.transform.Transformer
    public Resource transform(Resource resource, Options params) {
        // Compresses the bitmap using payload as the format and kind as the quality, then recycles
        // the input resource and wraps the bytes; for example, the no-argument constructor gives
        // JPEG at quality 100.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ((Bitmap) resource.get()).compress((Bitmap.CompressFormat) this.payload, this.kind, stream);
        resource.recycle();
        return new BytesResource(stream.toByteArray());
    }

    public boolean hasMore() {
        // Compares kind with the list size: with 3 items, kind 2 gives true and kind 3 gives
        // false.
        return this.kind < ((List) this.payload).size();
    }

    public void updateList(List items, boolean append) {
        switch (this.kind) {
            case 0:
                List<BookHistory> history = (List<BookHistory>) items;
                BookHistoryActivity activity = (BookHistoryActivity) this.payload;
                activity.progressBar.setVisibility(View.GONE);
                history.size();
                // An empty history shows the empty state and hides the list; otherwise the adapter
                // takes the list by reference.
                if (history.isEmpty()) {
                    activity.emptyState.setVisibility(View.VISIBLE);
                    activity.historyList.setVisibility(View.GONE);
                } else {
                    history.size();
                    for (BookHistory h : history) {
                        h.getEventType();
                        h.getDescription();
                    }
                    activity.historyAdapter.events = history;
                    activity.historyAdapter.notifyDataSetChanged();
                    activity.historyList.setVisibility(View.VISIBLE);
                    activity.emptyState.setVisibility(View.GONE);
                }
                break;
            default:
                List<Shelf> shelves = (List<Shelf>) items;
                MoveBookDialog dialog = (MoveBookDialog) this.payload;
                dialog.progressBar.setVisibility(View.GONE);
                // Builds a new list without any shelf whose id equals dialog.bookId, leaving the
                // repository's list untouched.
                ArrayList filtered = new ArrayList();
                for (Shelf s : shelves) {
                    if (!s.getId().equals(dialog.bookId)) {
                        filtered.add(s);
                    }
                }
                dialog.shelfAdapter.shelves = filtered;
                dialog.shelfAdapter.notifyDataSetChanged();
                break;
        }
    }
}
