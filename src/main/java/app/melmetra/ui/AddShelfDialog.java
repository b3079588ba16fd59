/*
 * A dialog for creating a shelf inside a bookcase. It has name and description fields, an icon
 * preview and picker, and save and cancel buttons, wired in onCreate to AddShelfClickListener
 * kinds 0, 1 and 2. Its fields are public so that CreateShelfRunnable, ShelfCreatedRunnable and
 * ErrorToastRunnable can read bookcaseId and iconName and reset progressBar and saveButton.
 */
package app.melmetra.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.library.booklibrary.R;

import bookcase.ui.BookcaseNavigationListener;

import app.booklibrary.support.ShelfIcons;

public final class AddShelfDialog extends Dialog {

    // Read, and not used further, by tasks/TaskRunnable kind 25.
    public static final int COPY = 0;

    public Activity activity;

    public Button cancelButton;
    /**
     * This is optional. When set, ShelfCreatedRunnable reloads that bookcase's shelves after a
     * save.
     */
    public BookcaseNavigationListener bookcaseDetail;
    /**
     * The bookcase the new shelf is attached to. CreateShelfRunnable uses it for the lookup, the
     * shelf row and the shelf count.
     */
    public Long bookcaseId;
    public Button saveButton;
    public EditText nameField;
    public EditText descriptionField;
    public ProgressBar progressBar;
    /**
     * The current icon choice. onCreate shows it in the preview and CreateShelfRunnable stores it
     * on the new shelf.
     */
    public String iconName;
    public ImageView iconView;
    public Button selectIconButton;

    public AddShelfDialog(Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.dialog_add_shelf);
        if (getWindow() != null) {
            // This uses the same sizing as the other dialogs: 90% of the screen width and wrapped
            // height.
            getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9d), -2);
        }
        this.nameField = findViewById(R.id.et_shelf_name);
        this.descriptionField = findViewById(R.id.et_shelf_description);
        this.iconView = findViewById(R.id.iv_selected_icon);
        this.selectIconButton = findViewById(R.id.btn_select_icon);
        this.saveButton = findViewById(R.id.btn_save);
        this.cancelButton = findViewById(R.id.btn_cancel);
        this.progressBar = findViewById(R.id.progress_bar);
        ShelfIcons.setIcon(this.iconView, this.iconName);
        this.saveButton.setOnClickListener(new AddShelfClickListener(this, 0));
        this.cancelButton.setOnClickListener(new AddShelfClickListener(this, 1));
        this.selectIconButton.setOnClickListener(new AddShelfClickListener(this, 2));
    }
}
