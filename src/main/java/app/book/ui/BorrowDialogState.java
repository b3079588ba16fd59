/*
 * A plain mutable holder shared by the borrow dialog's listeners and callbacks.
 * BorrowDialogButtonListener fills it and stores it as the details dialog's host. The click and
 * date listeners read and change its fields and calendars, and result callbacks reach its contact
 * launcher through that host. It has no behaviour of its own, and its fields stay null until that
 * setup runs.
 */
package app.book.ui;

import android.app.Activity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.library.booklibrary.model.Book;

import java.util.Calendar;

import app.repository.LoanRepository;
import androidx.appcompat.app.AlertDialog;

/**
 * Stan dialogu wypożyczenia książki.
 *
 */
public final class BorrowDialogState {
    /**
     * Activity, w której wyświetlany jest dialog
     */
    public Activity activity;
    /**
     * Wypożyczana książka
     */
    public Book book;
    /**
     * Callback wykonywany po wypożyczeniu
     */
    public Runnable onBorrowed;
    /**
     * Dialog referencja
     */
    public AlertDialog dialog;
    /**
     * Repozytorium wypożyczeń
     */
    public LoanRepository loanRepository;
    /**
     * Komponenty UI
     */
    public TextInputLayout borrowerFirstNameLayout;

    public TextInputLayout borrowerLastNameLayout;

    public TextInputLayout borrowerPhoneLayout;

    public TextInputLayout loanDateLayout;

    public TextInputEditText borrowerFirstNameField;
    public TextInputEditText borrowerLastNameField;
    public TextInputEditText borrowerPhoneField;
    public TextInputEditText loanDateField;
    public TextInputEditText expectedReturnDateField;
    public TextInputEditText notesField;
    /**
     * Wybrane daty wypożyczenia i zwrotu
     */
    public Calendar loanDate;
    /**
     * Changed in place by BorrowDateSetListener. The date text fields only display these values.
     */
    public Calendar expectedReturnDate;
    /**
     * Launchery
     */
    public androidx.activity.result.ActivityResultLauncher contactLauncher;

    /**
     * Launched with the READ_CONTACTS permission string when that permission has not been granted.
     */
    public androidx.activity.result.ActivityResultLauncher permissionLauncher;
}
