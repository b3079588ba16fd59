/*
 * Forwards both outcomes of an API call to the UI thread of the fragment's activity. It sends the
 * Throwable on failure and the whole CallResponse on success, without checking the HTTP status
 * here. When the fragment is no longer added the result is dropped, which keeps requireActivity()
 * from throwing.
 */
package app.settings.ui;

import network.ApiCall;
import network.ApiCallback;
import network.CallResponse;

import app.loans.UiTask;

public final class RequestCallback implements ApiCallback {
    public final SettingsFragment fragment;

    public RequestCallback(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void onFailure(ApiCall call, Throwable th) {
        SettingsFragment settingsFragment = this.fragment;
        if (!settingsFragment.isAdded()) {
            return;
        }
        settingsFragment.requireActivity().runOnUiThread(new UiTask(17, this, th));
    }

    @Override
    public final void onSuccess(ApiCall call, CallResponse apiResponse) {
        SettingsFragment settingsFragment = this.fragment;
        if (!settingsFragment.isAdded()) {
            return;
        }
        settingsFragment.requireActivity().runOnUiThread(new UiTask(18, this, apiResponse));
    }
}
