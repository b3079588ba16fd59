/*
 * Retrofit callback whose kind sets both the target type and what a response does. Kind 0 saves
 * reading progress: target is a PendingBookState, failures and bad responses go to its activity's
 * UI thread, and a good body is both written locally and confirmed to the user. Kind 1 fills empty
 * fields of an AddBookActivity from a work-details body. Any other kind hands a list body to a
 * background DispatchTask. For kind 1 and the other kinds, failures have no visible effect.
 */
package app.book.ui;

import android.app.Activity;

import com.library.booklibrary.model.OpenLibraryWorkResponse;
import com.library.booklibrary.model.ReadingProgress;
import com.library.booklibrary.ui.book.AddBookActivity;

import app.tasks2.DispatchTask;

import java.util.Iterator;
import java.util.List;

/** Three API callbacks (progress save / work details / book list). See {@link #kind}. */
public final class ProgressResponseCallback implements retrofit2.Callback {

    public final int kind;
    public final Object target;

    public ProgressResponseCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFailure(retrofit2.Call call, Throwable t) {
        switch (kind) {
            case 0: {
                // A failure posts DispatchTask kind 20, carrying the throwable, to the main
                // thread. state.context must be an Activity or the cast throws.
                PendingBookState state =
                        (PendingBookState) target;
                t.getMessage();
                ((Activity) state.context)
                        .runOnUiThread(
                                new DispatchTask(20, this, t));
                break;
            }
            case 1: {
                t.getMessage();
                break;
            }
            default: {
                t.getMessage();
                break;
            }
        }
    }

    @Override
    public void onResponse(retrofit2.Call call, retrofit2.Response response) {
        switch (kind) {
            case 0: {
                PendingBookState state =
                        (PendingBookState) target;
                // Success needs both response.isSuccessful() and a non-null body. Anything else is posted
                // to the UI thread as DispatchTask kind 21.
                if (response.isSuccessful()
                        && response.body() != null) {
                    // The local write and the confirmation run independently, the write on a new
                    // thread and the confirmation on the main thread. The toast and the dialog
                    // dismissal may therefore come before the row is stored.
                    ReadingProgress progress = (ReadingProgress) response.body();
                    new Thread(
                            new SaveProgressRunnable(
                                    this, progress, 0))
                            .start();
                    ((Activity) state.context)
                            .runOnUiThread(
                                    new SaveProgressRunnable(
                                            this,
                                            progress, 1));
                    break;
                }
                int code2 = response.code();
                ((Activity) state.context)
                        .runOnUiThread(
                                new DispatchTask(21, this, response));
                break;
            }
            case 1: {
                // An unsuccessful or empty response leaves the form as it is.
                if (response.isSuccessful()
                        && response.body() != null) {
                    OpenLibraryWorkResponse work2 =
                            (OpenLibraryWorkResponse) response.body();
                    AddBookActivity activity =
                            (AddBookActivity) target;
                    // The API description fills only an empty description field, so typed text is
                    // never overwritten; a field holding only whitespace counts as empty.
                    if (activity.descriptionInput.getText().toString().trim()
                            .isEmpty()
                            && work2.getDescription() != null) {
                        activity.descriptionInput
                                .setText(work2.getDescription());
                    }
                    // Categories are filled only when the API returns at least one subject and the
                    // field is blank.
                    if (work2.getSubjects() != null
                            && !work2.getSubjects().isEmpty()
                            && activity
                                    .categoriesInput
                                    .getText().toString()
                                    .trim()
                                    .isEmpty()) {
                        Iterable subjects =
                                work2.getSubjects();
                        // Subjects are joined with ", " and no trailing separator, so ["Fiction",
                        // "History"] gives "Fiction, History". Each subject must be a
                        // CharSequence.
                        StringBuilder categories = new StringBuilder();
                        Iterator iter =
                                subjects.iterator();
                        if (iter.hasNext()) {
                            while (true) {
                                categories.append((CharSequence) iter.next());
                                if (!iter.hasNext()) break;
                                categories.append(", ");
                            }
                        }
                        String categoriesText = categories.toString();
                        activity
                                .categoriesInput
                                .setText(categoriesText);
                    }
                }
                break;
            }
            default: {
                if (response.isSuccessful()
                        && response.body() != null) {
                    // The list goes to a new thread as DispatchTask kind 14; unsuccessful or empty
                    // responses are dropped.
                    List books = (List) response.body();
                    books.size();
                    new Thread(
                            new DispatchTask(14, this, books))
                            .start();
                }
                break;
            }
        }
    }
}
