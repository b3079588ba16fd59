/*
 * Handles clicks on the settings screen's rows, with the action selecting what happens. Navigation
 * actions (1, 2, 3, 5 and the default) only build an Intent and break out to a shared
 * startActivity at the end. All other actions return early after copying the email, opening an
 * email chooser or showing a dialog. The dialogs hand their results to other listeners:
 * ChangeDialogListener action 0 for the password, DialogClickListener actions 8, 9 and 7 for loan
 * duration, language and time zone, and SettingsDialogListener action 0 for clearing the cache.
 */
package app.settings.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.library.booklibrary.R;
import com.library.booklibrary.ui.family.FamilyManagementActivity;
import com.library.booklibrary.ui.legal.DocumentViewerActivity;
import com.library.booklibrary.ui.premium.PremiumActivity;
import com.library.booklibrary.ui.settings.SettingsActivity;
import com.library.booklibrary.ui.settings.UserConsentsActivity;

import app.listeners.DialogClickListener;
import app.booklibrary.support.NetworkChecker;
import app.booklibrary.support.TimeZoneOption;
import app.booklibrary.support.TimeZoneUtils;

import java.util.ArrayList;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity;
        Intent intent;
        SettingsActivity settingsActivity2;
        int i = this.action;
        final SettingsActivity obj = this.activity;
        switch (i) {
            case 0:
                settingsActivity2 = obj;
                String charSequence = settingsActivity2.userEmailText.getText().toString();
                // Nothing is copied when the label still shows one of the two placeholder strings,
                // so only a real fetched address reaches the clipboard.
                if (charSequence.equals(settingsActivity2.getString(R.string.text_no_data)) || charSequence.equals(settingsActivity2.getString(R.string.error_cannot_fetch_email))) {
                    return;
                }
                ((ClipboardManager) settingsActivity2.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Email", charSequence));
                Toast.makeText(settingsActivity2, "Email skopiowany do schowka", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                int i2 = SettingsActivity.DEFAULT_FLAGS;
                settingsActivity = obj;
                settingsActivity.getClass();
                intent = new Intent(settingsActivity, (Class<?>) FamilyManagementActivity.class);
                break;
            case 2:
                int i3 = SettingsActivity.DEFAULT_FLAGS;
                settingsActivity = obj;
                settingsActivity.getClass();
                intent = new Intent(settingsActivity, (Class<?>) DocumentViewerActivity.class);
                // Both document screens receive the same two extras and differ only in
                // "document_type": "terms" here and "privacy" below.
                intent.putExtra("document_type", "terms");
                intent.putExtra("document_version", "1");
                break;
            case 3:
                int i4 = SettingsActivity.DEFAULT_FLAGS;
                settingsActivity = obj;
                settingsActivity.getClass();
                intent = new Intent(settingsActivity, (Class<?>) DocumentViewerActivity.class);
                intent.putExtra("document_type", "privacy");
                intent.putExtra("document_version", "1");
                break;
            case 4:
                int i5 = SettingsActivity.DEFAULT_FLAGS;
                settingsActivity = obj;
                settingsActivity.getClass();
                // Using ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps.
                // The recipient, subject and body are pre-filled.
                Intent intent2 = new Intent("android.intent.action.SENDTO");
                intent2.setData(Uri.parse("mailto:"));
                intent2.putExtra("android.intent.extra.EMAIL", new String[]{"support@mail.example"});
                intent2.putExtra("android.intent.extra.SUBJECT", "Shelfir - Zgłoszenie problemu");
                intent2.putExtra("android.intent.extra.TEXT", "Wersja aplikacji: 1.0.2\n\nOpis problemu:\n");
                try {
                    settingsActivity.startActivity(Intent.createChooser(intent2, "Wyślij email"));
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(settingsActivity, "Brak skonfigurowanego klienta email", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 5:
                int i6 = SettingsActivity.DEFAULT_FLAGS;
                settingsActivity = obj;
                settingsActivity.getClass();
                intent = new Intent(settingsActivity, (Class<?>) PremiumActivity.class);
                break;
            case 6:
                int i7 = SettingsActivity.DEFAULT_FLAGS;
                settingsActivity2 = obj;
                settingsActivity2.getClass();
                // The dialog opens only when NetworkChecker reports a connection. Otherwise a
                // toast is shown and no dialog appears.
                if (!NetworkChecker.hasNetwork(settingsActivity2)) {
                    Toast.makeText(settingsActivity2, "Zmiana hasła wymaga połączenia z internetem", Toast.LENGTH_SHORT).show();
                    return;
                }
                LinearLayout linearLayout = new LinearLayout(settingsActivity2);
                // Orientation 1 is LinearLayout.VERTICAL, so the three fields stack top to bottom.
                linearLayout.setOrientation(1);
                linearLayout.setPadding(60, 40, 60, 10);
                final EditText editText = new EditText(settingsActivity2);
                editText.setHint("Obecne hasło");
                // Input type 129 is TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD,
                // which masks what is typed. All three fields use it.
                editText.setInputType(129);
                linearLayout.addView(editText);
                final EditText editText2 = new EditText(settingsActivity2);
                editText2.setHint("Nowe hasło (min. 6 znaków)");
                editText2.setInputType(129);
                // The (-1, -2) arguments are MATCH_PARENT width and WRAP_CONTENT height. The
                // 20-pixel top margin separates each later field from the one above it.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.setMargins(0, 20, 0, 0);
                editText2.setLayoutParams(layoutParams);
                linearLayout.addView(editText2);
                final EditText editText3 = new EditText(settingsActivity2);
                editText3.setHint("Potwierdź nowe hasło");
                editText3.setInputType(129);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
                layoutParams2.setMargins(0, 20, 0, 0);
                editText3.setLayoutParams(layoutParams2);
                linearLayout.addView(editText3);
                // The fields go to ChangeDialogListener in the order current, new, confirm, with
                // action 0. That listener casts them in exactly this order. Cancel has no listener
                // and just closes the dialog.
                new AlertDialog.Builder(settingsActivity2).setTitle(settingsActivity2.getString(R.string.dialog_title_change_password)).setView(linearLayout).setPositiveButton(settingsActivity2.getString(R.string.button_change), new ChangeDialogListener(settingsActivity2, editText, editText2, editText3, 0)).setNegativeButton(settingsActivity2.getString(R.string.button_cancel), (DialogInterface.OnClickListener) null).show();
                return;
            case 7:
                final SettingsActivity settingsActivity4 = obj;
                // iArr and strArr run in parallel, and the listener receives iArr so that the
                // clicked index maps back to a number of days.
                final int[] iArr = {7, 14, 21, 30};
                String[] strArr = {"7 dni", "14 dni", "21 dni", "30 dni"};
                int i8 = settingsActivity4.preferences.getInt("default_loan_duration", 14);
                // The default preselection is index 1, which is 14 days. A stored value not in
                // iArr, such as 10, keeps index 1, while the default stored value 14 also gives 1.
                int i9 = 1;
                for (int i10 = 0; i10 < 4; i10++) {
                    if (iArr[i10] == i8) {
                        i9 = i10;
                        break;
                    }
                }
                new AlertDialog.Builder(settingsActivity4).setTitle(settingsActivity4.getString(R.string.dialog_title_default_loan_duration)).setSingleChoiceItems(strArr, i9, new DialogClickListener(8, settingsActivity4, iArr)).setNegativeButton(settingsActivity4.getString(R.string.button_cancel), (DialogInterface.OnClickListener) null).show();
                return;
            case 8:
                final SettingsActivity settingsActivity5 = obj;
                final String string = settingsActivity5.preferences.getString("app_language", "pl");
                final String[] strArr2 = {"pl", "en", "es", "fr", "de", "it", "pt", "ru", "zh", "ja"};
                final String[] strArr3 = {settingsActivity5.getString(R.string.language_polish), settingsActivity5.getString(R.string.language_english), settingsActivity5.getString(R.string.language_spanish), settingsActivity5.getString(R.string.language_french), settingsActivity5.getString(R.string.language_german), settingsActivity5.getString(R.string.language_italian), settingsActivity5.getString(R.string.language_portuguese), settingsActivity5.getString(R.string.language_russian), settingsActivity5.getString(R.string.language_chinese), settingsActivity5.getString(R.string.language_japanese)};
                int i11 = 0;
                // The loop has no break, so the last match wins. Because the codes are unique,
                // that is the only match. If nothing matches, index 0 stays, which is the first
                // code, "pl".
                for (int i12 = 0; i12 < 10; i12++) {
                    if (strArr2[i12].equals(string)) {
                        i11 = i12;
                    }
                }
                // strArr3 shows the translated names, while strArr2 with the stored codes goes to
                // the listener. The two must keep the same order.
                new AlertDialog.Builder(settingsActivity5).setTitle(settingsActivity5.getString(R.string.dialog_title_select_language)).setSingleChoiceItems(strArr3, i11, new DialogClickListener(9, settingsActivity5, strArr2)).setNegativeButton(settingsActivity5.getString(R.string.button_cancel), (DialogInterface.OnClickListener) null).show();
                return;
            case 9:
                int i13 = SettingsActivity.DEFAULT_FLAGS;
                final SettingsActivity settingsActivity6 = obj;
                // The time zone is read from the "BookLibrary" preferences file, not from the
                // activity's preferences field that the other rows use.
                String string2 = settingsActivity6.getSharedPreferences("BookLibrary", 0).getString("user_timezone", "");
                final ArrayList<TimeZoneOption> timeZones = TimeZoneUtils.getTimeZones();
                String[] strArr4 = new String[timeZones.size()];
                for (int i14 = 0; i14 < timeZones.size(); i14++) {
                    strArr4[i14] = timeZones.get(i14).getDisplayLabel();
                }
                int i15 = 0;
                // This loop finds the index of the stored zone id. When no option matches,
                // including the default empty string, index 0 is preselected.
                while (true) {
                    if (i15 < timeZones.size()) {
                        if (timeZones.get(i15).id.equals(string2)) {
                            break;
                        }
                        i15++;
                    } else {
                        i15 = 0;
                        break;
                    }
                }
                // The listener gets the whole TimeZoneOption list, so the chosen index can be
                // resolved back to an option even though the dialog only shows display labels.
                new AlertDialog.Builder(settingsActivity6).setTitle(settingsActivity6.getString(R.string.dialog_title_select_timezone)).setSingleChoiceItems(strArr4, i15, new DialogClickListener(7, settingsActivity6, timeZones)).setNegativeButton(settingsActivity6.getString(R.string.button_cancel), (DialogInterface.OnClickListener) null).show();
                return;
            case 10:
                int i16 = SettingsActivity.DEFAULT_FLAGS;
                settingsActivity2 = obj;
                settingsActivity2.getClass();
                // Confirming the dialog hands off to SettingsDialogListener action 0, which starts
                // the clearing on a background thread.
                new AlertDialog.Builder(settingsActivity2).setTitle(settingsActivity2.getString(R.string.dialog_title_clear_cache)).setMessage(settingsActivity2.getString(R.string.dialog_confirm_clear_cache)).setPositiveButton(settingsActivity2.getString(R.string.button_clear), new SettingsDialogListener(settingsActivity2, 0)).setNegativeButton(settingsActivity2.getString(R.string.button_cancel), (DialogInterface.OnClickListener) null).show();
                return;
            default:
                int i17 = SettingsActivity.DEFAULT_FLAGS;
                settingsActivity = obj;
                settingsActivity.getClass();
                intent = new Intent(settingsActivity, (Class<?>) UserConsentsActivity.class);
                break;
        }
        // Only the branches that break reach this line, and each of them has set both
        // settingsActivity and intent.
        settingsActivity.startActivity(intent);
    }
}
