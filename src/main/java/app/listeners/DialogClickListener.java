/*
 * Handles dialog clicks for several screens through one class. The action code chosen at
 * construction decides how target and payload are cast and what a click does. For list dialogs,
 * the clicked index selects an entry from the payload. Most branches store a setting or start a
 * repository call, and the list-choice branches also dismiss the dialog themselves. Any action
 * code outside 0–11 falls through to the default branch, which handles a SettingsFragment
 * time-zone choice.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.book.ui.BookDetailsDialog;
import app.book.ui.LoanCallback;
import app.book.ui.SuccessCallback;

import app.booklibrary.support.TimeZoneOption;
import app.booklibrary.support.TimeZoneUtils;

import app.family.FamilyFragment;

import app.font.ResultHandler;

import app.loans.LoanDeleteCallback;
import app.loans.LoansFragment;

import app.repository.FamilySharingRepository;
import app.repository.InvitationRequest;
import app.repository.LibraryRepository;

import app.settings.ui.SettingsDialogListener;
import app.settings.ui.SettingsFragmentDialogListener;
import app.settings.ui.SettingsFragment;

import tasks.TaskRunnable;

import text.TextFormatter;

import com.library.booklibrary.R;
import com.library.booklibrary.model.BookLoan;
import com.library.booklibrary.model.FamilyMember;
import com.library.booklibrary.ui.auth.LoginActivity;
import com.library.booklibrary.ui.book.AddBookActivity;
import com.library.booklibrary.ui.settings.SettingsActivity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import network.ApiCall;

import notifications.NotificationLoadCallback;
import notifications.NotificationsFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;
    public final Object payload;

    /**
     * The caller must pair the action code with matching object types, because onClick casts
     * target and payload without checks. A mismatch throws ClassCastException at click time.
     */
    public DialogClickListener(int i, Object obj, Object obj2) {
        this.action = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = this.action;
        Object value = this.payload;
        Object owner = this.target;
        switch (mode) {
            // Built by LoginResultRunnable's offline prompt. The target is the ResultHandler whose
            // payload is the LoginActivity, and the payload is the username captured when the
            // prompt was shown.
            case 0:
                ((LoginActivity) ((ResultHandler) owner).payload).tryOfflineLogin((String) value);
                return;
            // Only a two-option dialog clicked at index 0 fetches the cover by ISBN. Every other
            // combination opens the image picker. With options {cover, gallery}, index 1 opens the
            // picker, and a three-option array opens the picker even at index 0.
            case 1:
                String[] options = (String[]) value;
                AddBookActivity addBookActivity = (AddBookActivity) owner;
                addBookActivity.getClass();
                if (options.length != 2 || i != 0) {
                    Intent intent = new Intent("android.intent.action.PICK");
                    intent.setType("image/*");
                    // Request code 101 is what the activity's result handling must check to
                    // recognize the picked image.
                    addBookActivity.startActivityForResult(intent, 101);
                    return;
                }
                String isbn = TextFormatter.textOf(addBookActivity.isbnInput);
                // The cover URL needs an ISBN, so an empty field only shows a prompt and nothing
                // is loaded.
                if (isbn.isEmpty()) {
                    Toast.makeText(addBookActivity, addBookActivity.getString(R.string.toast_provide_isbn_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                addBookActivity.loadCover("https://covers.openlibrary.org/b/isbn/" + isbn + "-L.jpg", true);
                Toast.makeText(addBookActivity, addBookActivity.getString(R.string.toast_fetching_cover), Toast.LENGTH_SHORT).show();
                return;
            // The payload is the selected id, handed to the loan repository's background runner
            // with selector 16 and a LoanCallback bound to the dialog.
            case 2:
                BookDetailsDialog bookDetailsDialog = (BookDetailsDialog) owner;
                Long selectedId = (Long) value;
                bookDetailsDialog.getClass();
                LoanCallback loanCallback = new LoanCallback(bookDetailsDialog);
                androidx.appcompat.view.menu.BaseRepository loanRepository = bookDetailsDialog.loanRepository;
                loanRepository.getClass();
                loanRepository.runInBackground(new TaskRunnable(loanRepository, selectedId, loanCallback, 16));
                return;
            case 3:
                BookDetailsDialog bookDetailsDialog2 = (BookDetailsDialog) owner;
                EditText editText = (EditText) value;
                bookDetailsDialog2.getClass();
                String enteredText = editText.getText().toString().trim();
                Long id = bookDetailsDialog2.book.getId();
                // Blank or whitespace-only input is passed on as null, not as an empty string.
                if (enteredText.isEmpty()) {
                    enteredText = null;
                }
                SuccessCallback successCallback = new SuccessCallback(bookDetailsDialog2);
                LibraryRepository libraryRepository = bookDetailsDialog2.shelfRepository;
                // The update task, selector 4, is wrapped in a TaskRunnable with selector 8 and
                // run on the executor of shelfRepository.bookDao, not directly on shelfRepository.
                androidx.work.impl.BookBackgroundTask updateTask = new androidx.work.impl.BookBackgroundTask(libraryRepository, id, enteredText, successCallback, 4);
                LibraryRepository libraryRepository2 = (LibraryRepository) libraryRepository.bookDao;
                libraryRepository2.getClass();
                TaskRunnable taskRunnable = new TaskRunnable(libraryRepository2, id, updateTask, 8);
                libraryRepository2.executor.execute(taskRunnable);
                return;
            // No action is taken yet; the branch only shows a notice that the feature is not
            // implemented.
            case 4:
                Fragment fragment = (FamilyFragment) owner;
                int defaultValue = FamilyFragment.DEFAULT_VALUE;
                Toast.makeText(fragment.getContext(), "Funkcja w trakcie implementacji", Toast.LENGTH_SHORT).show();
                return;
            // Uses the same repository runner and selector 16 as action 2, but with a
            // LoanDeleteCallback. The id comes from the BookLoan payload.
            case 5:
                LoansFragment loansFragment = (LoansFragment) owner;
                BookLoan loan = (BookLoan) value;
                loansFragment.getClass();
                Long loanId = loan.getId();
                androidx.appcompat.view.menu.BaseRepository loanRepository2 = loansFragment.loanRepository;
                LoanDeleteCallback loanDeleteCallback = new LoanDeleteCallback(loansFragment);
                loanRepository2.getClass();
                loanRepository2.runInBackground(new TaskRunnable(loanRepository2, loanId, loanDeleteCallback, 16));
                return;
            case 6:
                String requestKey = (String) value;
                NotificationsFragment notificationsFragment = (NotificationsFragment) owner;
                // The progress bar is shown before the online check, so the offline path also goes
                // through the callback's onError.
                notificationsFragment.progressBar.setVisibility(View.VISIBLE);
                FamilySharingRepository familySharingRepository = FamilySharingRepository.getInstance(notificationsFragment.requireContext());
                NotificationLoadCallback notificationLoadCallback = new NotificationLoadCallback(notificationsFragment);
                if (!familySharingRepository.isOnline()) {
                    notificationLoadCallback.onError("Brak połączenia z internetem");
                    return;
                }
                // The payload string is the key for the member request. The InvitationRequest with
                // selector 2 gets the call, the repository and the callback, so the response
                // reaches the fragment through NotificationLoadCallback.
                ApiCall<FamilyMember> call = familySharingRepository.cache.requestMember(requestKey);
                call.enqueue(new InvitationRequest(call, familySharingRepository, notificationLoadCallback, 2));
                return;
            // The payload list must be in the same order as the dialog's items, because the
            // clicked index selects the TimeZoneOption directly.
            case 7:
                TimeZoneOption timeZoneOption = (TimeZoneOption) ((List) value).get(i);
                SettingsActivity settingsActivity = (SettingsActivity) owner;
                String zoneId = timeZoneOption.id;
                SimpleDateFormat simpleDateFormat = TimeZoneUtils.ISO_FORMAT;
                // The zone is written to the "BookLibrary" preferences in mode 0, private. apply
                // updates the in-memory preferences at once, so the label built on the next line
                // is computed after the new zone is stored.
                settingsActivity.getSharedPreferences("BookLibrary", 0).edit().putString("user_timezone", zoneId).apply();
                settingsActivity.currentTimezoneText.setText(TimeZoneUtils.getTimeZoneLabel(settingsActivity));
                Toast.makeText(settingsActivity, "Strefa czasowa zmieniona na: " + timeZoneOption.name, Toast.LENGTH_SHORT).show();
                dialogInterface.dismiss();
                return;
            // The clicked index selects a day count from the int array. For example, {7, 14, 30}
            // clicked at index 1 stores 14 under "default_loan_duration" and shows "14 dni".
            case 8:
                int[] durations = (int[]) value;
                SettingsActivity settingsActivity2 = (SettingsActivity) owner;
                int duration = durations[i];
                settingsActivity2.preferences.edit().putInt("default_loan_duration", duration).apply();
                settingsActivity2.loanDurationText.setText(duration + " dni");
                Toast.makeText(settingsActivity2, "Domyślny czas wypożyczenia: " + duration + " dni", Toast.LENGTH_SHORT).show();
                dialogInterface.dismiss();
                return;
            // The payload holds language codes in dialog order. The chosen code is saved under
            // "app_language", and a Locale built from it becomes the JVM default and the activity
            // resources' configuration.
            case 9:
                String[] languages = (String[]) value;
                SettingsActivity settingsActivity3 = (SettingsActivity) owner;
                String selectedLanguage = languages[i];
                String languageName = settingsActivity3.getLanguageName(selectedLanguage);
                settingsActivity3.preferences.edit().putString("app_language", selectedLanguage).apply();
                settingsActivity3.currentLanguageText.setText(languageName);
                Configuration configuration = new Configuration();
                Locale locale = new Locale(selectedLanguage);
                Locale.setDefault(locale);
                configuration.setLocale(locale);
                Resources resources = settingsActivity3.getResources();
                resources.updateConfiguration(configuration, settingsActivity3.getResources().getDisplayMetrics());
                // The message format is looked up after updateConfiguration, so it is resolved
                // against the configuration set just above.
                String format = String.format(settingsActivity3.getString(R.string.toast_language_changed), languageName);
                Toast.makeText(settingsActivity3, format, Toast.LENGTH_SHORT).show();
                dialogInterface.dismiss();
                // The chooser is dismissed first. The reload prompt cannot be cancelled, so the
                // only way on is its OK button, handled by SettingsDialogListener with selector 1.
                new AlertDialog.Builder(settingsActivity3).setTitle(settingsActivity3.getString(R.string.dialog_title_change_language)).setMessage(settingsActivity3.getString(R.string.message_app_will_reload)).setPositiveButton("OK", new SettingsDialogListener(settingsActivity3, 1)).setCancelable(false).show();
                return;
            // Same as action 8 but for SettingsFragment: it writes to the fragment's preferences
            // and uses requireContext for the toast.
            case 10:
                int duration2 = ((int[]) value)[i];
                SettingsFragment settingsFragment = (SettingsFragment) owner;
                settingsFragment.preferences.edit().putInt("default_loan_duration", duration2).apply();
                settingsFragment.loanDurationText.setText(duration2 + " dni");
                Toast.makeText(settingsFragment.requireContext(), "Domyślny czas wypożyczenia: " + duration2 + " dni", Toast.LENGTH_SHORT).show();
                dialogInterface.dismiss();
                return;
            // Same as action 9 for SettingsFragment. Resources come through requireContext, and OK
            // goes to SettingsFragmentDialogListener with selector 4.
            case 11:
                String[] languages2 = (String[]) value;
                SettingsFragment settingsFragment2 = (SettingsFragment) owner;
                String selectedLanguage2 = languages2[i];
                String languageName2 = settingsFragment2.languageName(selectedLanguage2);
                settingsFragment2.preferences.edit().putString("app_language", selectedLanguage2).apply();
                settingsFragment2.currentLanguageText.setText(languageName2);
                Configuration configuration2 = new Configuration();
                Locale locale2 = new Locale(selectedLanguage2);
                Locale.setDefault(locale2);
                configuration2.setLocale(locale2);
                Resources resources2 = settingsFragment2.requireContext().getResources();
                resources2.updateConfiguration(configuration2, settingsFragment2.requireContext().getResources().getDisplayMetrics());
                String format2 = String.format(settingsFragment2.getString(R.string.toast_language_changed), languageName2);
                Toast.makeText(settingsFragment2.requireContext(), format2, Toast.LENGTH_SHORT).show();
                dialogInterface.dismiss();
                new AlertDialog.Builder(settingsFragment2.requireContext()).setTitle(settingsFragment2.getString(R.string.dialog_title_change_language)).setMessage(settingsFragment2.getString(R.string.message_app_will_reload)).setPositiveButton("OK", new SettingsFragmentDialogListener(settingsFragment2, 4)).setCancelable(false).show();
                return;
            // Every action other than 0–11 lands here and is treated as a SettingsFragment
            // time-zone choice. The branch mirrors action 7 but reads preferences and the label
            // through the fragment's context.
            default:
                TimeZoneOption timeZoneOption2 = (TimeZoneOption) ((List) value).get(i);
                SettingsFragment settingsFragment3 = (SettingsFragment) owner;
                Context context = settingsFragment3.requireContext();
                String zoneId2 = timeZoneOption2.id;
                SimpleDateFormat simpleDateFormat2 = TimeZoneUtils.ISO_FORMAT;
                context.getSharedPreferences("BookLibrary", 0).edit().putString("user_timezone", zoneId2).apply();
                settingsFragment3.currentTimezoneText.setText(TimeZoneUtils.getTimeZoneLabel(settingsFragment3.requireContext()));
                Toast.makeText(settingsFragment3.requireContext(), "Strefa czasowa zmieniona na: " + timeZoneOption2.name, Toast.LENGTH_SHORT).show();
                dialogInterface.dismiss();
                return;
        }
    }
}
