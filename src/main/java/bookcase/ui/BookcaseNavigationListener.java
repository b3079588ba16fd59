/*
 * Routes bottom-navigation selections made inside BookcaseDetailActivity. The books, loans,
 * deleted and settings items are handed to openMainTab with the selected item's id. The bookcases
 * item simply finishes the detail activity.
 */
package bookcase.ui;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;
import com.library.booklibrary.R;
import com.library.booklibrary.ui.bookcase.BookcaseDetailActivity;

public final class BookcaseNavigationListener implements NavigationBarView.OnItemSelectedListener {

	public final BookcaseDetailActivity activity;

	public BookcaseNavigationListener(BookcaseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onNavigationItemSelected(MenuItem menuItem) {
		int index = BookcaseDetailActivity.DEFAULT_INDEX;
		BookcaseDetailActivity activity = this.activity;
		activity.getClass();
		int itemId = menuItem.getItemId();
		if (itemId == R.id.navigation_books) {
			activity.openMainTab(R.id.navigation_books);
		} else if (itemId == R.id.navigation_bookcases) {
			activity.finish();
		} else if (itemId == R.id.navigation_loans) {
			activity.openMainTab(R.id.navigation_loans);
		} else if (itemId == R.id.navigation_deleted) {
			activity.openMainTab(R.id.navigation_deleted);
		} else if (itemId == R.id.navigation_settings) {
			activity.openMainTab(R.id.navigation_settings);
		} else {
			// Returning false for any other id tells NavigationBarView not to show that item as
			// selected; returning true for the handled ids marks them selected.
			return false;
		}
		return true;
	}
}
