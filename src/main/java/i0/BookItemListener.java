package i0;

import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationBarView;
import com.library.booklibrary.R;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.Shelf;
import com.library.booklibrary.ui.MainActivity;

import app.book.ui.BookListFragment;
import app.book.ui.DeletedBooksFragment;
import app.book.ui.MoveBookDialog;
import app.book.ui.MoveCallback;
import app.booklibrary.support.ShelfIcons;
import app.loans.LoansFragment;
import app.melmetra.ui.AddExistingBookCallback;
import app.melmetra.ui.AddExistingBookDialog;
import app.melmetra.ui.AddShelfDialog;
import app.melmetra.ui.EditShelfDialog;
import app.settings.ui.SettingsFragment;
import bookcase.ui.AddBookcaseDialog;
import bookcase.ui.BookcasesFragment;
import bookcase.ui.EditBookcaseDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import notifications.NotificationsFragment;

/**
 * One listener for several screens; kind picks the target type and what a selection does.
 * Kind 14 switches MainActivity's bottom-navigation tab and 20 reloads the notifications on a
 * swipe. The others get the chosen item through invoke: 15 a Shelf of MoveBookDialog (the book
 * is moved there on the server), 16, 17, 22 and 23 an icon name from the icon picker of the
 * add/edit bookcase and add/edit shelf dialogs, 21 a Book of AddExistingBookDialog (it is put on
 * the dialog's shelf).
 */
public final class BookItemListener implements NavigationBarView.OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener, Function1 {
    public final int kind;
    public final Object target;

    public BookItemListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem item) {
        MainActivity activity = (MainActivity) target;
        int itemId = item.getItemId();
        Fragment fragment;
        if (itemId == R.id.navigation_books) {
            fragment = new BookListFragment();
        } else if (itemId == R.id.navigation_bookcases) {
            fragment = new BookcasesFragment();
        } else if (itemId == R.id.navigation_loans) {
            fragment = new LoansFragment();
        } else if (itemId == R.id.navigation_deleted) {
            fragment = new DeletedBooksFragment();
        } else if (itemId == R.id.navigation_settings) {
            fragment = new SettingsFragment();
        } else {
            return false;
        }
        activity.showFragment(fragment);
        return true;
    }

    @Override
    public final void onRefresh() {
        ((NotificationsFragment) target).loadNotifications();
    }

    @Override
    public final Object invoke(Object item) {
        switch (kind) {
            case 15: {
                MoveBookDialog dialog = (MoveBookDialog) target;
                Shelf shelf = (Shelf) item;
                dialog.progressBar.setVisibility(View.VISIBLE);
                // MoveCallback stores the new shelf id on the local book once the server agrees.
                com.bumptech.glide.ApiProvider.getApi().moveBook(dialog.book.getId(), shelf.getId())
                        .enqueue(new MoveCallback(dialog, shelf.getId()));
                break;
            }
            case 16: {
                AddBookcaseDialog dialog = (AddBookcaseDialog) target;
                dialog.iconName = (String) item;
                ShelfIcons.setIcon(dialog.iconView, dialog.iconName);
                break;
            }
            case 17: {
                EditBookcaseDialog dialog = (EditBookcaseDialog) target;
                dialog.iconName = (String) item;
                ShelfIcons.setIcon(dialog.iconView, dialog.iconName);
                break;
            }
            case 21: {
                AddExistingBookDialog dialog = (AddExistingBookDialog) target;
                dialog.progressBar.setVisibility(View.VISIBLE);
                // The loaded book is saved with the dialog's shelf id by AddExistingBookCallback.
                dialog.repository.fetchBook(((Book) item).getId(), new AddExistingBookCallback(dialog, 1));
                break;
            }
            case 22: {
                AddShelfDialog dialog = (AddShelfDialog) target;
                dialog.iconName = (String) item;
                ShelfIcons.setIcon(dialog.iconView, dialog.iconName);
                break;
            }
            default: {
                EditShelfDialog dialog = (EditShelfDialog) target;
                dialog.iconName = (String) item;
                ShelfIcons.setIcon(dialog.iconView, dialog.iconName);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
