package bookcase.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.booklibrary.R;

import app.booklibrary.support.ShelfIcons;
import i0.BookItemListener;

import java.util.ArrayList;

/**
 * Grid of the ShelfIcons choices for the bookcase and shelf dialogs. The current icon is
 * highlighted; a tap hands the chosen icon name to the listener and closes the picker.
 */
public final class IconPickerDialog extends Dialog {

    public final String selectedIconName;
    public final BookItemListener listener;

    public IconPickerDialog(Context context, String selectedIconName, BookItemListener listener) {
        super(context);
        this.selectedIconName = selectedIconName;
        this.listener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.dialog_icon_selection);
        if (getWindow() != null) {
            getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9d), -2);
        }
        RecyclerView iconsList = findViewById(R.id.rv_icons);
        iconsList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        iconsList.setAdapter(new IconAdapter(this, new ArrayList<>(ShelfIcons.ICONS.keySet()), selectedIconName));
        Button cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(v -> dismiss());
    }

    /** Called by IconAdapter when an icon is tapped. */
    public final void onIconPicked(String iconName) {
        listener.invoke(iconName);
        dismiss();
    }
}
