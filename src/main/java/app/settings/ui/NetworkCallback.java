/*
 * Moves the outcome of an API call onto the settings activity's UI thread: success passes the
 * response to UiTask code 10, and failure passes the throwable to UiTask code 11. The call object
 * itself is not forwarded.
 */
package app.settings.ui;

import com.library.booklibrary.ui.settings.SettingsActivity;

import app.loans.UiTask;
import network.ApiCall;
import network.ApiCallback;
import network.CallResponse;

public final class NetworkCallback implements ApiCallback {
    public final SettingsActivity activity;

    public NetworkCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiCall call, CallResponse response) {
        activity.runOnUiThread(new UiTask(10, this, response));
    }

    @Override
    public final void onFailure(ApiCall call, Throwable t) {
        activity.runOnUiThread(new UiTask(11, this, t));
    }
}
