/*
 * Dispatches taps on the rows of the settings screen, with one listener instance per row and the
 * row chosen by action. Some rows start another activity at once. Others first build a dialog
 * whose buttons or rows hand off to ChangeDialogListener, DialogClickListener, ColorSchemeListener
 * or SettingsFragmentDialogListener. Choice dialogs pair a label array with a value array in the
 * same order and preselect the stored value, falling back to a fixed row when nothing matches.
 * Action 15, or any other value not listed, runs the PDF export path.
 */
package app.settings.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.library.booklibrary.R;
import com.library.booklibrary.ui.family.FamilyManagementActivity;
import com.library.booklibrary.ui.legal.DocumentViewerActivity;
import com.library.booklibrary.ui.settings.UserConsentsActivity;

import app.booklibrary.support.NetworkChecker;
import app.preferences.PreferenceStore;
import app.subscription.SubscriptionManager;

public final class SettingsRowClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public SettingsRowClickListener(SettingsFragment fragment, int index) {
        super();
        this.action = index;
        this.fragment = fragment;
    }
    public final int action;

    @Override
    public final void onClick(View v) {

        switch (action) {
            case 0:
                String email = fragment.userEmailText.getText().toString();
                    // The placeholder texts shown when no email is known are not copied; any other
                    // text in the email view goes to the clipboard as plain text, followed by a
                    // toast.
                    if (!email.equals(fragment.getString(R.string.text_no_data)) && 
                        !email.equals(fragment.getString(R.string.error_cannot_fetch_email))) {
                        ClipboardManager clipboard = (ClipboardManager) fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Email", email);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(fragment.requireContext(), "Email skopiowany do schowka", Toast.LENGTH_SHORT).show();
                    }
            return;
            case 1:
                // Rows 1, 5 and 6 start their screens with no extras.
                fragment.startActivity(new Intent(fragment.requireContext(), UserConsentsActivity.class));
            return;
            case 2:
                // The terms and privacy rows open the same viewer, told apart only by the
                // document_type extra; both ask for document version "1".
                Intent termsIntent = new Intent(fragment.requireContext(), DocumentViewerActivity.class);
                termsIntent.putExtra("document_type", "terms");
                termsIntent.putExtra("document_version", "1");
                fragment.startActivity(termsIntent);
            return;
            case 3:
                Intent privacyIntent = new Intent(fragment.requireContext(), DocumentViewerActivity.class);
                privacyIntent.putExtra("document_type", "privacy");
                privacyIntent.putExtra("document_version", "1");
                fragment.startActivity(privacyIntent);
            return;
            case 4:
                // ACTION_SENDTO with a bare mailto: URI restricts the chooser to apps that handle
                // email; the recipient, subject and a prefilled body come from extras.
                Intent supportIntent = new Intent(Intent.ACTION_SENDTO);
                supportIntent.setData(Uri.parse("mailto:"));
                supportIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                supportIntent.putExtra(Intent.EXTRA_SUBJECT, "Shelfir - Zgłoszenie problemu");
                supportIntent.putExtra(Intent.EXTRA_TEXT, "Wersja aplikacji: 1.0.2\n\nOpis problemu:\n");
                try {
                    fragment.startActivity(Intent.createChooser(supportIntent, "Wyślij email"));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(fragment.requireContext(), "Brak skonfigurowanego klienta email", Toast.LENGTH_SHORT).show();
                }
            return;
            case 5:
                fragment.startActivity(new Intent(fragment.requireContext(), FamilyManagementActivity.class));
            return;
            case 6:
                android.content.Intent upgradeIntent = new android.content.Intent(fragment.requireContext(), com.library.booklibrary.ui.premium.PremiumActivity.class);
                fragment.startActivity(upgradeIntent);
            return;
            case 7:
                PreferenceStore prefs = PreferenceStore.getInstance(fragment.requireContext());
                // Rows 0 to 2 map to compact, standard and detailed; a stored mode matching none
                // of them, including null, leaves row 2 preselected.
                String currentView = prefs.getViewMode();
                String[] viewOptions = {"Compact - Minimalistyczny widok", "Standard - Zrównoważony widok", "Detailed - Szczegółowy widok"};
                String[] viewValues = {"compact", "standard", "detailed"};
                int checkedItem = 2;
                for (int i = 0; i < 3; i++) {
                    if (viewValues[i].equals(currentView)) { checkedItem = i; break; }
                }
                new AlertDialog.Builder(fragment.requireContext())
                        .setTitle("Wybierz widok książek")
                        .setSingleChoiceItems(viewOptions, checkedItem, new ChangeDialogListener(
                                fragment, viewValues, prefs, viewOptions, 2))
                        .setNegativeButton("Anuluj", null)
                        .show();
            return;
            case 8:
                PreferenceStore colorPrefs = PreferenceStore.getInstance(fragment.requireContext());
                // The stored scheme falls back to "purple" when missing or null. The preselected
                // row starts at 1 and moves to the matching index, so "blue" checks row 2 while an
                // unrecognized value leaves row 1 checked.
                String currentColor = colorPrefs.preferences.getString("color_scheme", "purple");
                if (currentColor == null) {
                    currentColor = "purple";
                }
                String[] colorOptions = {"🟣 Purple (Fioletowy)", "🟤 Classic (Brąz i złoto)", "🔵 Blue (Niebieski)", "🟢 Green (Zielony)"};
                String[] colorValues = {"purple", "classic", "blue", "green"};
                int checkedColor = 1;
                for (int i = 0; i < 4; i++) {
                    if (colorValues[i].equals(currentColor)) { checkedColor = i; break; }
                }
                new AlertDialog.Builder(fragment.requireContext())
                        .setTitle("Wybierz kolorystykę")
                        .setSingleChoiceItems(colorOptions, checkedColor, new ColorSchemeListener(fragment, colorValues, colorPrefs))
                        .setNegativeButton("Anuluj", null)
                        .show();
            return;
            case 9:
                new AlertDialog.Builder(fragment.requireContext())
                        .setTitle("Wylogowanie")
                        .setMessage("Czy na pewno chcesz się wylogować?")
                        .setPositiveButton("Wyloguj", new SettingsFragmentDialogListener(fragment, 1))
                        .setNegativeButton("Anuluj", null)
                        .show();
                return;
            case 10:
        // Without a network the dialog is never built; a toast says a connection is needed.
        if (!NetworkChecker.hasNetwork(fragment.requireContext())) {
            Toast.makeText(fragment.requireContext(), "Zmiana hasła wymaga połączenia z internetem", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog body is a vertical layout built in code that holds three password fields:
            // current, new and confirmation.
            LinearLayout layout = new LinearLayout(fragment.requireContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            // Padding is in pixels: 60 on the left and right, 40 on top and 10 at the bottom.
            layout.setPadding(60, 40, 60, 10);

            EditText currentPasswordInput = new EditText(fragment.requireContext());
            currentPasswordInput.setHint("Obecne hasło");
            // The password variation only applies together with TYPE_CLASS_TEXT; combined, they
            // mask the typed characters.
            currentPasswordInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT |
                    android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
            layout.addView(currentPasswordInput);

            EditText newPasswordInput = new EditText(fragment.requireContext());
            newPasswordInput.setHint("Nowe hasło (min. 6 znaków)");
            newPasswordInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT |
                    android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // The second and third fields get a 20 px top margin to separate them from the field
            // above; the first relies on the layout's top padding.
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(0, 20, 0, 0);
            newPasswordInput.setLayoutParams(params2);
            layout.addView(newPasswordInput);

            EditText confirmPasswordInput = new EditText(fragment.requireContext());
            confirmPasswordInput.setHint("Potwierdź nowe hasło");
            confirmPasswordInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT |
                    android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params3.setMargins(0, 20, 0, 0);
            confirmPasswordInput.setLayoutParams(params3);
            layout.addView(confirmPasswordInput);

            new AlertDialog.Builder(fragment.requireContext())
                    .setTitle(fragment.getString(R.string.dialog_title_change_password))
                    .setView(layout)
                    .setPositiveButton(fragment.getString(R.string.button_change),
                            new ChangeDialogListener(fragment, currentPasswordInput,
                                    newPasswordInput, confirmPasswordInput, 1))
                    .setNegativeButton(fragment.getString(R.string.button_cancel), null)
                    .show();
}
return;
            case 11:
                // Default loan duration
            int currentDuration = fragment.preferences.getInt("default_loan_duration", 14);
            String[] durations = {"7 dni", "14 dni", "21 dni", "30 dni"};
            int[] durationValues = {7, 14, 21, 30};
            int checkedDurationIndex = 1;
            for (int i = 0; i < durationValues.length; i++) {
                if (durationValues[i] == currentDuration) {
                    checkedDurationIndex = i;
                    break;
                }
            }
            new AlertDialog.Builder(fragment.requireContext())
                    .setTitle(fragment.getString(R.string.dialog_title_default_loan_duration))
                    .setSingleChoiceItems(durations, checkedDurationIndex,
                            new app.listeners.DialogClickListener(10, fragment, durationValues))
                    .setNegativeButton(fragment.getString(R.string.button_cancel), null)
                    .show();
return;
            case 12:
                // Language
            String currentLanguage = fragment.preferences.getString("app_language", "pl");
            String[] languageCodes = {"pl", "en", "es", "fr", "de", "it", "pt", "ru", "zh", "ja"};
            String[] languageNames = {
                fragment.getString(R.string.language_polish),
                fragment.getString(R.string.language_english),
                fragment.getString(R.string.language_spanish),
                fragment.getString(R.string.language_french),
                fragment.getString(R.string.language_german),
                fragment.getString(R.string.language_italian),
                fragment.getString(R.string.language_portuguese),
                fragment.getString(R.string.language_russian),
                fragment.getString(R.string.language_chinese),
                fragment.getString(R.string.language_japanese)
            };
            int checkedLanguageIndex = 0;
            for (int i = 0; i < languageCodes.length; i++) {
                if (languageCodes[i].equals(currentLanguage)) {
                    checkedLanguageIndex = i;
                    break;
                }
            }
            new AlertDialog.Builder(fragment.requireContext())
                    .setTitle(fragment.getString(R.string.dialog_title_select_language))
                    .setSingleChoiceItems(languageNames, checkedLanguageIndex,
                            new app.listeners.DialogClickListener(11, fragment, languageCodes))
                    .setNegativeButton(fragment.getString(R.string.button_cancel), null)
                    .show();
return;
            case 13:
                // Time zone
            String currentTimezone = fragment.preferences.getString("user_timezone", "");
            java.util.ArrayList<app.booklibrary.support.TimeZoneOption> timezones = app.booklibrary.support.TimeZoneUtils.getTimeZones();

            // The label array is sized to the option list, so row i always shows option i.
            String[] timezoneLabels = new String[timezones.size()];
            for (int i = 0; i < timezones.size(); i++) {
                timezoneLabels[i] = timezones.get(i).getDisplayLabel();
            }
            // Matching compares each option's id with the stored zone; when nothing is stored or
            // nothing matches, row 0 stays checked.
            int checkedTimezoneIndex = 0;
            for (int i = 0; i < timezones.size(); i++) {
                if (timezones.get(i).id.equals(currentTimezone)) {
                    checkedTimezoneIndex = i;
                    break;
                }
            }
            new AlertDialog.Builder(fragment.requireContext())
                    .setTitle(fragment.getString(R.string.dialog_title_select_timezone))
                    .setSingleChoiceItems(timezoneLabels, checkedTimezoneIndex,
                            new app.listeners.DialogClickListener(12, fragment, timezones))
                    .setNegativeButton(fragment.getString(R.string.button_cancel), null)
                    .show();
return;
            case 14:
                // Confirming runs SettingsFragmentDialogListener action 0, which clears the cache on
                // a new thread.
                new AlertDialog.Builder(fragment.requireContext())
                        .setTitle(fragment.getString(R.string.dialog_title_clear_cache))
                        .setMessage(fragment.getString(R.string.dialog_confirm_clear_cache))
                        .setPositiveButton(fragment.getString(R.string.button_clear), new SettingsFragmentDialogListener(fragment, 0))
                        .setNegativeButton(fragment.getString(R.string.button_cancel), null)
                        .show();
            return;
            default:
                // The checks run in order: server reachability first, then premium status, and the
                // export starts only when both pass.
                if (!NetworkChecker.hasServerConnection(fragment.requireContext())) {
                    Toast.makeText(fragment.requireContext(), "Eksport PDF wymaga połączenia z serwerem", Toast.LENGTH_SHORT).show();
                } else if (!SubscriptionManager.getInstance(fragment.requireContext()).isPremium()) {
                    new AlertDialog.Builder(fragment.requireContext())
                            .setTitle("Premium wymagane")
                            .setMessage("Eksport biblioteki do PDF jest dostępny tylko dla użytkowników Premium.\n\nCzy chcesz przejść do ekranu zakupu Premium?")
                            .setPositiveButton("Tak", new SettingsFragmentDialogListener(fragment, 2))
                            .setNegativeButton("Anuluj", null)
                            .show();
                } else {
                    // The progress dialog is not cancelable, so the user cannot close it;
                    // PdfExportCallback receives it together with the fragment.
                    AlertDialog progressDialog = new AlertDialog.Builder(fragment.requireContext())
                            .setTitle("Eksportowanie PDF")
                            .setMessage("Proszę czekać...")
                            .setCancelable(false)
                            .create();
                    progressDialog.show();
                    com.bumptech.glide.ApiProvider.getApi().exportPdf().enqueue(new PdfExportCallback(fragment, progressDialog));
                }
        }
    }
}
