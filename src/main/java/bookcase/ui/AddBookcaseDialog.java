/*
 * Builds the dialog that creates a bookcase. onCreate inflates the layout at 90% of screen width
 * and caches the input views in public fields. It then shows the icon named by iconName and
 * attaches one BookcaseDialogClickListener per button, whose action code picks save (0), cancel
 * (1) or icon picker (2). The save path later reads these public fields from a background task, so
 * they are the dialog's shared state.
 */
package bookcase.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.library.booklibrary.R;

import app.booklibrary.support.ShelfIcons;

public final class AddBookcaseDialog extends Dialog {

	public BookcaseListActions listener;
	/**
	 * Must be set before show(), because onCreate renders it at once; the icon picker starts from
	 * it and the save task stores it on the new entity.
	 */
	public String iconName;
	public Activity owner;
	public Button cancelButton;
	public EditText descriptionField;
	public ImageView iconView;
	public EditText nameField;
	public Button saveButton;
	public Button selectIconButton;
	public ProgressBar progressBar;

	public AddBookcaseDialog(Context context) {
		super(context);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE, which Android requires before setContentView.
		this.requestWindowFeature(1);
		this.setContentView(R.layout.dialog_add_bookcase);
		if (this.getWindow() != null) {
			// E.g. a 1080 px wide display gives (int)(1080 * 0.9) = 972 px; the height -2 is
			// WRAP_CONTENT.
			int displayWidth = (int)(this.getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
			this.getWindow().setLayout(displayWidth, -2);
		}

		this.nameField = (EditText) this.findViewById(R.id.et_bookcase_name);
		this.descriptionField = (EditText) this.findViewById(R.id.et_bookcase_description);
		this.saveButton = (Button) this.findViewById(R.id.btn_save);
		this.cancelButton = (Button) this.findViewById(R.id.btn_cancel);
		this.selectIconButton = (Button) this.findViewById(R.id.btn_select_icon);
		this.iconView = (ImageView) this.findViewById(R.id.iv_selected_icon);
		this.progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
		ShelfIcons.setIcon(this.iconView, this.iconName);

		this.saveButton.setOnClickListener(new BookcaseDialogClickListener(this, 0));
		this.cancelButton.setOnClickListener(new BookcaseDialogClickListener(this, 1));
		this.selectIconButton.setOnClickListener(new BookcaseDialogClickListener(this, 2));
	}
}
