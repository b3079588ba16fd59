package app.base;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The base of the app's screens: an AppCompatActivity. h, e and g are the names some screens use
 * for setSupportActionBar, getSupportActionBar and the toolbar's Up action.
 */
public class BaseActivity extends AppCompatActivity {

    public final void h(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public final ActionBar e() {
        return getSupportActionBar();
    }

    /**
     * Up in the toolbar; a screen overrides it, e.g. to finish().
     */
    public boolean g() {
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onSupportNavigateUp() {
        return g();
    }
}
