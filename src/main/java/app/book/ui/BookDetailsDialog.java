/*
 * Builds and shows a details dialog for one book by filling an inflated layout from the Book's
 * getters and hiding rows whose values are null, empty or not positive. showBookDetails does all
 * the work: it fills the views, wires the loan, edit, delete, restore, reading-progress and borrow
 * actions to listener objects that receive this instance, starts a history load, and stores the
 * created dialog in the dialog field. onContactPicked is a separate entry point that copies a
 * picked contact's name and phone into the borrow form held in host, and does nothing while host
 * is null.
 */
package app.book.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.library.booklibrary.R;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.BookLoan;

import java.util.Locale;

import app.booklibrary.support.TimeZoneUtils;
import androidx.activity.result.ActivityResultLauncher;
import app.repository.LibraryRepository;
import app.repository.LoanRepository;
import androidx.appcompat.app.AlertDialog;
import app.task.RepositoryTask;

public final class BookDetailsDialog {

    /**
     * The borrow form state is assigned from outside this class; onContactPicked ignores results
     * while it is null.
     */
    public BorrowDialogState host;
    public final Activity activity;
    public final Book book;
    public final Runnable onChanged;
    public final ActivityResultLauncher onEdit;
    public final ActivityResultLauncher onDelete;
    /**
     * Only showBookDetails assigns this, so it stays null until that method has run.
     */
    public AlertDialog dialog;
    public final LoanRepository loanRepository;
    public final LibraryRepository shelfRepository;
    public final LoanRepository bookRepository;

    public BookDetailsDialog(FragmentActivity activity,
                                Book book,
                                Runnable onChanged,
                                ActivityResultLauncher onEdit,
                                ActivityResultLauncher onDelete) {
        this.activity = activity;
        this.book = book;
        this.onChanged = onChanged;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.loanRepository = new LoanRepository(activity, 1);
        // bookRepository comes from getInstance while loanRepository is built with new, so the two
        // fields need not refer to the same object.
        this.bookRepository = LoanRepository.getInstance(activity);
        this.shelfRepository = new LibraryRepository(activity, 2);
    }

    public final void showBookDetails() {
        String language = book.getLanguage();
        Integer pageCount = book.getPageCount();
        String categories = book.getCategories();

        // getDeleted returns a boxed Boolean, and a null value counts as not deleted because
        // unboxing happens only after the null check. This flag decides below whether the edit,
        // delete, call, return and reading-progress buttons are disabled and whether restore is
        // shown.
        boolean deleted = book.getDeleted() != null && book.getDeleted();
        Context context = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // ====== INFLATE AND SETUP VIEW ======
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_book_details, null);

        ImageView coverImage = view.findViewById(R.id.iv_detail_cover);
        String coverUrl = book.getCoverImageUrl();
        if (coverUrl != null && !coverUrl.isEmpty()) {
            // Glide is given the application context, so the request is bound to the application
            // rather than to this activity. The gallery icon is shown while loading and again if
            // loading fails.
            Glide.with(context.getApplicationContext())
                    .load(coverUrl)
                    .placeholder(android.R.drawable.ic_menu_gallery)
                    .error(android.R.drawable.ic_menu_gallery)
                    .into(coverImage);
        } else {
            coverImage.setImageResource(android.R.drawable.ic_menu_gallery);
        }
        TextView tvTitle = view.findViewById(R.id.tv_detail_title);
        TextView tvSubtitle = view.findViewById(R.id.tv_detail_subtitle);
        TextView tvAuthor = view.findViewById(R.id.tv_detail_author);
        TextView tvIsbn = view.findViewById(R.id.tv_detail_isbn);
        TextView tvPublisher = view.findViewById(R.id.tv_detail_publisher);
        TextView tvYear = view.findViewById(R.id.tv_detail_year);
        TextView tvLanguage = view.findViewById(R.id.tv_detail_language);
        TextView tvPageCount = view.findViewById(R.id.tv_detail_page_count);
        LinearLayout layoutRating = view.findViewById(R.id.layout_rating);
        TextView tvRating = view.findViewById(R.id.tv_detail_rating);
        TextView tvRatingsCount = view.findViewById(R.id.tv_detail_ratings_count);
        TextView tvCategories = view.findViewById(R.id.tv_detail_categories);
        TextView tvDescription = view.findViewById(R.id.tv_detail_description);
        TextView tvLocation = view.findViewById(R.id.tv_detail_location);

        // Set basic info
        tvTitle.setText(book.getTitle() != null ? book.getTitle() : context.getString(R.string.text_no_title));

        String subtitle = book.getSubtitle();
        if (subtitle != null && !subtitle.isEmpty()) {
            tvSubtitle.setText(subtitle);
            tvSubtitle.setVisibility(View.VISIBLE);
        } else {
            tvSubtitle.setVisibility(View.GONE);
        }

        // The author row is always shown; a null author is replaced by the unknown-text string
        // after the label.
        tvAuthor.setText(context.getString(R.string.label_author) +
                (book.getAuthor() != null ? book.getAuthor() : context.getString(R.string.text_unknown)));

        String publisher = book.getPublisher();
        if (publisher != null && !publisher.isEmpty()) {
            tvPublisher.setText(context.getString(R.string.label_publisher) + publisher);
            tvPublisher.setVisibility(View.VISIBLE);
        } else {
            tvPublisher.setVisibility(View.GONE);
        }

        Integer year = book.getPublicationYear();
        if (year != null) {
            tvYear.setText(context.getString(R.string.label_publication_year) + year);
            tvYear.setVisibility(View.VISIBLE);
        } else {
            tvYear.setVisibility(View.GONE);
        }

        String isbn = book.getIsbn();
        if (isbn != null && !isbn.isEmpty()) {
            tvIsbn.setText(context.getString(R.string.label_isbn) + isbn);
            tvIsbn.setVisibility(View.VISIBLE);
        } else {
            tvIsbn.setVisibility(View.GONE);
        }

        if (language != null && !language.isEmpty()) {
            // Matching lowercases the code first, so "EN" and "en" both reach the same branch. A
            // code such as "pt" falls through to the default and is shown as "PT".
            String languageLabel = language;
            // Nazwa języka na podstawie kodu, nieznane kody wielkimi literami
            switch (languageLabel.toLowerCase()) {
                case "de":
                    languageLabel = "Niemiecki";
                    break;
                case "en":
                    languageLabel = "Angielski";
                    break;
                case "es":
                    languageLabel = "Hiszpa\u0144ski";
                    break;
                case "fr":
                    languageLabel = "Francuski";
                    break;
                case "it":
                    languageLabel = "W\u0142oski";
                    break;
                case "ja":
                    languageLabel = "Japo\u0144ski";
                    break;
                case "pl":
                    // Only the Polish name comes from a string resource; the other names are
                    // literals in the switch.
                    languageLabel = context.getString(R.string.text_polish);
                    break;
                case "ru":
                    languageLabel = "Rosyjski";
                    break;
                case "zh":
                    languageLabel = "Chi\u0144ski";
                    break;
                default:
                    languageLabel = languageLabel.toUpperCase();
                    break;
            }
            tvLanguage.setText(context.getString(R.string.label_language) + languageLabel);
            tvLanguage.setVisibility(View.VISIBLE);
        } else {
            tvLanguage.setVisibility(View.GONE);
        }

        // A zero or negative count hides the row, so a book with 0 pages shows no page line.
        if (pageCount != null && pageCount > 0) {
            tvPageCount.setText(context.getString(R.string.label_page_count) + pageCount);
            tvPageCount.setVisibility(View.VISIBLE);
        } else {
            tvPageCount.setVisibility(View.GONE);
        }

        Double avgRating = book.getAverageRating();
        // The rating block appears only for a positive average. For example, 3.76 renders as "⭐
        // 3.8", using the default locale's decimal separator. The ratings count inside the block
        // is hidden separately when it is null or zero, so an average can appear without a count.
        if (avgRating != null && avgRating > 0) {
            tvRating.setText(String.format(Locale.getDefault(), "⭐ %.1f", avgRating));
            Integer ratingsCount = book.getRatingsCount();
            if (ratingsCount != null && ratingsCount > 0) {
                tvRatingsCount.setText(String.format(Locale.getDefault(), " (%d ocen)", ratingsCount));
                tvRatingsCount.setVisibility(View.VISIBLE);
            } else {
                tvRatingsCount.setVisibility(View.GONE);
            }
            layoutRating.setVisibility(View.VISIBLE);
        } else {
            layoutRating.setVisibility(View.GONE);
        }

        if (categories != null && !categories.isEmpty()) {
            tvCategories.setText(context.getString(R.string.label_categories) + categories);
            tvCategories.setVisibility(View.VISIBLE);
        } else {
            tvCategories.setVisibility(View.GONE);
        }

        tvDescription.setText(book.getDescription() != null && !book.getDescription().isEmpty()
                ? book.getDescription()
                : context.getString(R.string.text_no_description));

        if (book.getShelf() != null) {
            book.getShelf().getId();
            book.getShelf().getName();
            book.getShelf().getBookcaseId();
            book.getShelf().getBookcaseName();
            if (book.getShelf().getBookcase() != null) {
                book.getShelf().getBookcase().getName();
            }

            StringBuilder locationBuilder = new StringBuilder();
            String bookcaseName = null;
            // The nested bookcase object's name takes priority, and the flat getBookcaseName is
            // consulted only when no nested object exists. As a result, a nested bookcase with a
            // null name produces no bookcase line even if the flat name is set.
            if (book.getShelf().getBookcase() != null) {
                bookcaseName = book.getShelf().getBookcase().getName();
            } else if (book.getShelf().getBookcaseName() != null &&
                    !book.getShelf().getBookcaseName().isEmpty()) {
                bookcaseName = book.getShelf().getBookcaseName();
            }
            if (bookcaseName != null && !bookcaseName.isEmpty()) {
                locationBuilder.append(context.getString(R.string.bookcase_with_emoji, bookcaseName)).append("\n");
            } else {
                book.getShelf().getBookcaseId();
            }

            // The shelf line is always appended, even without a bookcase line, and the position
            // adds a third line only when it is non-null. For example, bookcase "A", shelf "2" and
            // position 5 give three newline-separated lines.
            locationBuilder.append(context.getString(R.string.shelf_with_emoji, book.getShelf().getName()));
            if (book.getPosition() != null) {
                locationBuilder.append("\n").append(context.getString(R.string.position_with_emoji, book.getPosition()));
            }

            tvLocation.setText(locationBuilder.toString());
        } else {
            // A book with no shelf at all shows only the no-data text and no bookcase or position.
            tvLocation.setText(context.getString(R.string.text_location_no_data));
        }

        View divider = view.findViewById(R.id.divider_loan);
        LinearLayout loanSection = view.findViewById(R.id.loan_info_section);
        // The divider and loan section are shown together and only for an active loan; otherwise
        // both are hidden in the else branch.
        if (book.getActiveLoan() != null) {
            BookLoan loan = book.getActiveLoan();
            divider.setVisibility(View.VISIBLE);
            loanSection.setVisibility(View.VISIBLE);
            TextView tvBorrowerName = view.findViewById(R.id.tv_borrower_name);
            TextView tvBorrowerPhone = view.findViewById(R.id.tv_borrower_phone);
            TextView tvLoanDate = view.findViewById(R.id.tv_loan_date);
            TextView tvExpectedReturn = view.findViewById(R.id.tv_expected_return);
            TextView tvNotes = view.findViewById(R.id.tv_loan_notes);
            tvBorrowerName.setText(context.getString(R.string.label_borrower_person) + loan.getFullBorrowerName());
            tvBorrowerPhone.setText(context.getString(R.string.label_phone) + loan.getBorrowerPhone());

            // Dates go through TimeZoneUtils into the dd.MM.yyyy pattern; a null or empty loan
            // date leaves only the label text.
            String loanDate = loan.getLoanDate() != null && !loan.getLoanDate().isEmpty()
                    ? TimeZoneUtils.formatDate(activity, loan.getLoanDate(), "dd.MM.yyyy")
                    : "";
            tvLoanDate.setText(context.getString(R.string.label_loan_date) + loanDate);

            // The expected-return row is hidden entirely when the date is null or empty, unlike
            // the loan-date row, which always shows its label.
            if (loan.getExpectedReturnDate() != null && !loan.getExpectedReturnDate().isEmpty()) {
                String returnDate = loan.getExpectedReturnDate() != null && !loan.getExpectedReturnDate().isEmpty()
                        ? TimeZoneUtils.formatDate(activity, loan.getExpectedReturnDate(), "dd.MM.yyyy")
                        : "";
                tvExpectedReturn.setText(context.getString(R.string.label_expected_return) + returnDate);
                tvExpectedReturn.setVisibility(View.VISIBLE);
            } else {
                tvExpectedReturn.setVisibility(View.GONE);
            }

            if (loan.getNotes() != null && !loan.getNotes().isEmpty()) {
                tvNotes.setText(context.getString(R.string.label_notes) + loan.getNotes());
                tvNotes.setVisibility(View.VISIBLE);
            } else {
                tvNotes.setVisibility(View.GONE);
            }
            MaterialButton btnCall = view.findViewById(R.id.btn_call_borrower);
            // On deleted books these buttons get no listener at all, so disabling plus 0.5 alpha
            // is the whole effect. The int passed to LoanClickListener selects which action it
            // runs.
            if (deleted) {
                btnCall.setEnabled(false);
                btnCall.setAlpha(0.5f);
            } else btnCall.setOnClickListener(new LoanClickListener(this, loan, 0));

            MaterialButton btnReturn = view.findViewById(R.id.btn_return_book);
            if (deleted) {
                btnReturn.setEnabled(false);
                btnReturn.setAlpha(0.5f);
            } else {
                btnReturn.setOnClickListener(new LoanClickListener(this, loan, 1));
            }
        } else {
            divider.setVisibility(View.GONE);
            loanSection.setVisibility(View.GONE);
        }
        // The view is attached to the builder before the remaining buttons are configured. This
        // works because the builder keeps the same view object and create is called only at the
        // end.
        builder.setView(view);
        MaterialButton btn_edit = view.findViewById(R.id.btn_edit_book);
        if (deleted) {
            btn_edit.setEnabled(false);
            btn_edit.setAlpha(0.5f);
        } else {
            // The int passed to BookActionClickListener selects the action; the same class is used with
            // 1 for delete and 2 for restore below.
            btn_edit.setOnClickListener(new BookActionClickListener(this, 0));
        }
        MaterialButton btnHistory = view.findViewById(R.id.btn_view_history);
        // The history button starts disabled. The callback that receives it is passed to
        // loadOfflineFirst together with two tasks built from the book id, so the button's later
        // state depends on that asynchronous load rather than on the deleted flag.
        btnHistory.setEnabled(false);
        Long bookId = book.getId();
        HistoryLoadCallback historyCallback = new HistoryLoadCallback(this, btnHistory);
        androidx.appcompat.view.menu.BaseRepository historySource = this.bookRepository;
        androidx.fragment.app.OfflineLoadTask secondaryTask = new androidx.fragment.app.OfflineLoadTask(4, historySource, bookId);
        historySource.loadOfflineFirst(new RepositoryTask(historySource, bookId, historyCallback, 5), secondaryTask, historyCallback);

        MaterialButton readingProgressButton = (MaterialButton) view.findViewById(R.id.btn_reading_progress);
        if (deleted) {
            readingProgressButton.setEnabled(false);
            readingProgressButton.setAlpha(0.5f);
        } else {
            readingProgressButton.setOnClickListener(new com.google.android.material.snackbar.ItemClickListener(2, this, btnHistory));
        }
        MaterialButton btnDelete = view.findViewById(R.id.btn_delete_book);
        if (deleted) {
            btnDelete.setEnabled(false);
            btnDelete.setAlpha(0.5f);
        } else {
            btnDelete.setOnClickListener(new BookActionClickListener(this, 1));
        }
        MaterialButton btnRestore = view.findViewById(R.id.btn_restore_book);
        // Restore is the only book action given a listener on a deleted book, and it is hidden for
        // books that are not deleted.
        if (deleted) {
            btnRestore.setVisibility(View.VISIBLE);
            btnRestore.setOnClickListener(new BookActionClickListener(this, 2));
        } else {
            btnRestore.setVisibility(View.GONE);
        }
        // A deleted or currently loaned book gets a single button that only dismisses, labelled
        // cancel but placed in the positive slot. Only an available book gets the borrow button,
        // with cancel moved to the negative slot.
        if (deleted || book.getActiveLoan() != null) {
            builder.setPositiveButton(context.getString(R.string.button_cancel), null);
        } else {
            builder.setPositiveButton(context.getString(R.string.button_borrow), new BorrowDialogButtonListener(this, 0));
            builder.setNegativeButton(context.getString(R.string.button_cancel), null);
        }
        // create and show run last, after every view and listener has been set up, and the dialog
        // is kept in the dialog field.
        dialog = builder.create();
        dialog.show();
    }

    /** Obsługuje wybór kontaktu z listy, pobiera dane imienia, nazwiska i numeru telefonu */
    public final void onContactPicked(Intent result) {
        // host is read once into a local. The method returns silently when no borrow form is
        // attached, when the result is null, or when the result carries no data URI.
        BorrowDialogState host = this.host;
        if (host == null) return;
        // The context comes from the form's activity, not from this dialog's activity field, and
        // is used for the content resolver and the error toast.
        Context context = host.activity;

        if (result == null) return;
        Uri contactUri = result.getData();
        if (contactUri == null) return;

        Cursor cursor = null;
        try {
            ContentResolver cr = context.getContentResolver();
            cursor = cr.query(contactUri, null, null, null, null);

            // Only the first row of the contact query is read. If either the name column or the id
            // column is missing (index -1), no field is changed.
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);

                if (nameIndex >= 0 && idIndex >= 0) {
                    String fullName = cursor.getString(nameIndex);
                    String contactId = cursor.getString(idIndex);

                    // Podziel na imię i nazwisko
                    String[] parts = fullName.split(" ", 2);
                    // A split with limit 2 breaks only at the first space. For example, "Anna
                    // Maria Nowak" gives the first name "Anna" and the last name "Maria Nowak". A
                    // single-word name sets only the first name and leaves the last-name field as
                    // it was.
                    if (parts.length > 0) {
                        host.borrowerFirstNameField.setText(parts[0]);
                    }
                    if (parts.length > 1) {
                        host.borrowerLastNameField.setText(parts[1]);
                    }

                    // Pobierz numer telefonu
                    Cursor phones = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactId},
                            null
                    );

                    // The phone query binds the contact id as a selection argument for
                    // Phone.CONTACT_ID, and only the first matching number is used. When the
                    // contact has no number, the phone field keeps its previous text.
                    if (phones != null && phones.moveToFirst()) {
                        int phoneIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        if (phoneIndex >= 0) {
                            String phone = phones.getString(phoneIndex);
                            host.borrowerPhoneField.setText(phone);
                        }
                    }
                    if (phones != null) {
                        phones.close();
                    }
                }
            }

        } catch (Exception e) {
            // Any exception during the lookup prints the stack trace and shows a short toast with
            // the error prefix; the outer cursor is still closed in finally.
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.error_prefix) + "pobierania kontaktu", Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
