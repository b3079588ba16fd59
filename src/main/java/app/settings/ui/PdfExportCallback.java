/*
 * Handles the response of a PDF export request. It closes the progress dialog and writes the
 * response bytes to a timestamped file in the public Downloads directory. It then posts a UiTask
 * to the UI thread for the saved file, a write error, an unsuccessful response or a network
 * failure. Once the fragment is detached, everything except closing the dialog is skipped.
 */
package app.settings.ui;

import android.app.AlertDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.loans.UiTask;

import network.ApiCall;
import network.ApiCallback;
import network.CallResponse;

import okhttp3.ResponseBody;

public final class PdfExportCallback implements ApiCallback {
    public final SettingsFragment fragment;
    public final AlertDialog progressDialog;

    public PdfExportCallback(SettingsFragment settingsFragment, AlertDialog alertDialog) {
        this.fragment = settingsFragment;
        this.progressDialog = alertDialog;
    }

    @Override
    public final void onFailure(ApiCall call, Throwable th) {
        // Dismissed before the isAdded check, so the dialog closes even when the result is
        // otherwise dropped.
        this.progressDialog.dismiss();
        SettingsFragment settingsFragment = this.fragment;
        if (!settingsFragment.isAdded()) {
            return;
        }
        settingsFragment.requireActivity().runOnUiThread(new UiTask(19, this, th));
    }

    @Override
    public final void onSuccess(ApiCall call, CallResponse apiResponse) {
        this.progressDialog.dismiss();
        SettingsFragment settingsFragment = this.fragment;
        if (!settingsFragment.isAdded()) {
            return;
        }
        // Needs both an HTTP success status and a non-null body; otherwise the whole response is
        // posted below for the UI side to inspect.
        boolean successful = apiResponse.rawResponse.isSuccessful();
        Object obj = apiResponse.body;
        if (successful && obj != null) {
            try {
                // The name has one-second resolution in the form
                // library-catalog-yyyyMMdd-HHmmss.pdf. A second export within the same second
                // opens the same file, and FileOutputStream truncates it.
                String str = "library-catalog-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(new Date()) + ".pdf";
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), str);
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    // bytes() reads the whole body into memory before the write.
                    // Try-with-resources closes the stream, and a failure in either write or close
                    // lands in the catch below.
                    fileOutputStream.write(((ResponseBody) obj).bytes());
                }
                this.fragment.requireActivity().runOnUiThread(new UiTask(20, this, file));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                settingsFragment.requireActivity().runOnUiThread(new UiTask(21, this, e));
                return;
            }
        }
        settingsFragment.requireActivity().runOnUiThread(new UiTask(22, this, apiResponse));
    }
}
