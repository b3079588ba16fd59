/*
 * Edits an existing bookcase in the same layout the add dialog uses. Callers must assign bookcase
 * before show(), because onCreate reads it at once to pre-fill the name, description and icon;
 * repository is needed when save is clicked. The chosen iconName stays on the dialog, where the
 * save click and the icon picker read it. The three buttons get EditBookcaseClickListener codes 0
 * for save, 1 for cancel and 2 for the icon picker.
 */
package bookcase.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.library.booklibrary.R;
import com.library.booklibrary.model.Bookcase;

import app.repository.LibraryRepository;
import app.booklibrary.support.ShelfIcons;

import java.util.LinkedHashMap;

    /**
     * Dialog for editing an existing bookcase
     */
    public final class EditBookcaseDialog extends Dialog {


    public EditText nameField;
    public EditText descriptionField;
    public Button saveButton;
    public Button cancelButton;
        /**
         * Starts as the bookcase's icon, or "auto_stories" when it has none, and is the value the
         * save sends to the update task.
         */
        public String iconName;

        public LibraryRepository repository;
    public BookcaseNavigationListener listener;
    public Bookcase bookcase;
    public Button selectIconButton;
    public ImageView iconView;
    public ProgressBar progressBar;

    public EditBookcaseDialog(Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses dialog_add_bookcase, so the view ids looked up below are the same as in
        // AddBookcaseDialog.
        setContentView(R.layout.dialog_add_bookcase);

        if (getWindow() != null) {
            int width = (int)(getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
            getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // Initialize views
        nameField = findViewById(R.id.et_bookcase_name);
        descriptionField = findViewById(R.id.et_bookcase_description);
        saveButton = findViewById(R.id.btn_save);
        cancelButton = findViewById(R.id.btn_cancel);
        selectIconButton = findViewById(R.id.btn_select_icon);
        iconView = findViewById(R.id.iv_selected_icon);
        progressBar = findViewById(R.id.progress_bar);

        // Pre-fill fields with bookcase data
        nameField.setText(bookcase.getName());
        if (bookcase.getDescription() != null) {
            descriptionField.setText(bookcase.getDescription());
        }

        // Load current icon or default
        if (bookcase.getIconName() != null) {
            iconName = bookcase.getIconName();
        } else {
            LinkedHashMap iconMap = ShelfIcons.ICONS;
            // A bookcase without an icon name is shown, and saved, with "auto_stories" unless the
            // user picks another icon.
            iconName = "auto_stories";
        }
        ShelfIcons.setIcon(iconView, iconName);

        saveButton.setText(R.string.button_save);

        saveButton.setOnClickListener(new EditBookcaseClickListener(this, 0));
        cancelButton.setOnClickListener(new EditBookcaseClickListener(this, 1));
        selectIconButton.setOnClickListener(new EditBookcaseClickListener(this, 2));
    }
}
