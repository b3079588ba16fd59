/*
 * A dialog for editing an existing shelf. onCreate fills the name and description fields from the
 * public shelf field, chooses the icon to show, and wires save, cancel and icon buttons to
 * EditShelfClickListener kinds 0, 1 and 2. The caller sets shelf and shelfRepository before the
 * dialog is shown, since onCreate and the save click read them.
 */
package app.melmetra.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.library.booklibrary.R;
import com.library.booklibrary.model.Shelf;

import app.repository.ShelfRepository;

import java.util.LinkedHashMap;

import app.booklibrary.support.ShelfIcons;

public final class EditShelfDialog extends Dialog {

    public Button cancelButton;
    /**
     * The working icon choice. It starts from the shelf's own icon and is the value the save
     * sends.
     */
    public String iconName;
    public ImageView iconView;
    public EditText nameField;
    public Button saveButton;

    public Shelf shelf;
    public Button selectIconButton;
    public EditText descriptionField;
    public ProgressBar progressBar;

    public MelmeTraNavListener listener;

    public ShelfRepository shelfRepository;

    public EditShelfDialog(Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.dialog_edit_shelf);
        if (getWindow() != null) {
            // The width is 90% of the screen and the height wraps its content. For example, 1080
            // px gives 972 px.
            getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9d), -2);
        }
        this.nameField = findViewById(R.id.et_shelf_name);
        this.descriptionField = findViewById(R.id.et_shelf_description);
        this.iconView = findViewById(R.id.iv_selected_icon);
        this.selectIconButton = findViewById(R.id.btn_select_icon);
        this.saveButton = findViewById(R.id.btn_save);
        this.cancelButton = findViewById(R.id.btn_cancel);
        this.progressBar = findViewById(R.id.progress_bar);
        // shelf is read here without a null check, so it must be assigned before show.
        this.nameField.setText(this.shelf.getName());
        this.descriptionField.setText(this.shelf.getDescription());
        String iconName = this.shelf.getIconName();
        // A shelf with no icon falls back to auto_stories, so both the preview and the first save
        // start from a named icon.
        if (iconName == null) {
            LinkedHashMap icons = ShelfIcons.ICONS;
            iconName = "auto_stories";
        }

        this.iconName = iconName;
        ShelfIcons.setIcon(this.iconView, iconName);
        this.saveButton.setOnClickListener(new EditShelfClickListener(this, 0));
        this.cancelButton.setOnClickListener(new EditShelfClickListener(this, 1));
        this.selectIconButton.setOnClickListener(new EditShelfClickListener(this, 2));
    }
}
