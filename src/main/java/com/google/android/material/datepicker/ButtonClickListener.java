/*
 * Runs one click action chosen by kind. The target arrives as Object and is cast to the type that
 * kind expects, so a mismatched kind and target throws ClassCastException when the button is
 * clicked. Kind 1 validates the registration form and starts the register call. Kinds 2, 3, 4 and
 * 11 forward to one method of the target, and kinds 6 and 7 build and show an add dialog. Every
 * other value, including 5, 8, 9 and 10, falls to the default branch and is handled as the
 * add-book choice.
 */
package com.google.android.material.datepicker;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.library.booklibrary.R;
import com.library.booklibrary.model.RegisterRequest;
import com.library.booklibrary.ui.auth.RegisterActivity;
import com.library.booklibrary.ui.book.BookHistoryActivity;
import com.library.booklibrary.ui.bookcase.BookcaseDetailActivity;
import com.library.booklibrary.ui.shelf.MelmeTraActivity;

import app.book.ui.AuthorsLoadCallback;
import app.book.ui.MoveBookDialog;
import app.font.ResultHandler;
import app.melmetra.ui.AddExistingBookDialog;
import app.melmetra.ui.AddShelfDialog;
import app.melmetra.ui.MelmeTraClickListener;
import bookcase.ui.AddBookcaseDialog;
import bookcase.ui.BookcaseListActions;
import bookcase.ui.BookcaseNavigationListener;
import bookcase.ui.BookcasesFragment;
import text.TextFormatter;

/**
 * The app's click listener for several buttons; kind picks the target type and the action:
 * 1 register (RegisterActivity), 2 retry (BookHistoryActivity), 3 author field (AuthorsLoadCallback),
 * 4 and 11 cancel (MoveBookDialog, AddExistingBookDialog), 6 add shelf (BookcaseDetailActivity),
 * 7 add bookcase (BookcasesFragment), 12 add book (MelmeTraActivity).
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * The argument order is target first, kind second; ItemClickListener takes kind first.
     */
    public ButtonClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                RegisterActivity activity = (RegisterActivity) target;
                String email = TextFormatter.textOf(activity.emailField);
                String password = TextFormatter.textOf(activity.passwordField);
                String confirmPassword = TextFormatter.textOf(activity.confirmPasswordField);
                // The checks run in this order and stop at the first failure, so an empty email
                // hides any password problem. For example, an empty password with an empty
                // confirmation is reported as missing, not as a mismatch.
                if (email.isEmpty()) {
                    Toast.makeText(activity, "Proszę podać adres email", Toast.LENGTH_SHORT).show();
                } else if (password.isEmpty()) {
                    Toast.makeText(activity, "Proszę podać hasło", Toast.LENGTH_SHORT).show();
                } else if (!password.equals(confirmPassword)) {
                    Toast.makeText(activity, "Hasła nie są identyczne", Toast.LENGTH_SHORT).show();
                } else if (!activity.termsCheckBox.isChecked()) {
                    Toast.makeText(activity, R.string.terms_acceptance_required, Toast.LENGTH_LONG).show();
                } else {
                    // ResultHandler 2 hides the progress and enables the button again.
                    activity.progressBar.setVisibility(View.VISIBLE);
                    // Disabling the button before enqueueing keeps a second tap from sending a
                    // second register request while the first is pending.
                    activity.registerButton.setEnabled(false);
                    // The trailing TRUE is constant: this branch is reached only with the terms
                    // box checked.
                    RegisterRequest request = new RegisterRequest(email, password, confirmPassword,
                            TextFormatter.textOf(activity.firstNameField), TextFormatter.textOf(activity.lastNameField),
                            TextFormatter.textOf(activity.phoneField), Boolean.TRUE);
                    com.bumptech.glide.ApiProvider.getApi().register(request).enqueue(new ResultHandler(activity, 2));
                }
                return;
            }
            case 2:
                ((BookHistoryActivity) target).loadHistory();
                return;
            case 3:
                ((AuthorsLoadCallback) target).fragment.authorField.showDropDown();
                return;
            case 4:
                ((MoveBookDialog) target).dismiss();
                return;
            case 6: {
                BookcaseDetailActivity activity = (BookcaseDetailActivity) target;
                // Fields are assigned after the constructor and before show, so the dialog has its
                // bookcase id, starting icon and reload hook when it is displayed.
                AddShelfDialog dialog = new AddShelfDialog(activity);
                dialog.activity = activity;
                dialog.bookcaseId = activity.bookcaseId;
                // This is the same starting icon name as in case 7, so a new shelf or bookcase
                // keeps it unless the user picks another.
                dialog.iconName = "auto_stories";
                // ShelfCreatedRunnable reloads this screen's shelves through it.
                dialog.bookcaseDetail = new BookcaseNavigationListener(activity);
                dialog.show();
                return;
            }
            case 7: {
                BookcasesFragment fragment = (BookcasesFragment) target;
                // requireContext and requireActivity throw IllegalStateException if the fragment
                // is no longer attached when the click arrives.
                AddBookcaseDialog dialog = new AddBookcaseDialog(fragment.requireContext());
                dialog.owner = fragment.requireActivity();
                dialog.iconName = "auto_stories";
                // DeferredAction 2 reloads the bookcases through it.
                dialog.listener = new BookcaseListActions(fragment);
                dialog.show();
                return;
            }
            case 11:
                ((AddExistingBookDialog) target).dismiss();
                return;
            default: {
                // This branch is reached for kind 12 and for any kind without its own case.
                MelmeTraActivity activity = (MelmeTraActivity) target;
                // Item 0 opens AddBookActivity for this shelf, item 1 the list of existing books.
                String[] options = {"Nowa książka", "Istniejąca książka"};
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.title_add_book));
                // MelmeTraClickListener kind 2 receives the index of the tapped option, 0 or 1, in
                // the order of the options array.
                builder.setItems(options, new MelmeTraClickListener(activity, 2));
                builder.show();
                return;
            }
        }
    }
}
