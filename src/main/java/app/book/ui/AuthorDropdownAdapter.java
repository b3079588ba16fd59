/*
 * Supplies the rows of the author suggestion list, filling each row's text1 view with the item at
 * that position.
 */
package app.book.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.library.booklibrary.R;

import java.util.List;

public final class AuthorDropdownAdapter extends ArrayAdapter
{
    public AuthorDropdownAdapter(Context context, int layout, int ignored, List authors)
    {
        super(context, layout, ignored, authors);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused unchanged. Only a null convertView is inflated, and it always
        // uses item_author_dropdown, whatever layout the constructor was given.
        if (convertView == null)
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_author_dropdown, parent, false);

        TextView textView = convertView.findViewById(android.R.id.text1);

        // The item is cast to CharSequence, so the list must hold strings or other CharSequence
        // values, or this throws ClassCastException.
        if (textView != null)
            textView.setText((CharSequence) this.getItem(position));

        return convertView;
    }
}
