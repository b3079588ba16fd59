/*
 * Handles the result of the author-list network call for BookListFragment. On success, the
 * returned list becomes the autocomplete source of the fragment's author field, with click and
 * focus listeners attached. On a network failure it shows a short toast. An unsuccessful or
 * bodiless response closes response.file if present and returns without touching the field.
 */
package app.book.ui;

import android.widget.Toast;

import com.library.booklibrary.R;

import java.util.List;

import network.ApiCall;
import network.ApiCallback;
import network.CallResponse;

public final class AuthorsLoadCallback implements ApiCallback
{
    public final BookListFragment fragment;

    public AuthorsLoadCallback(BookListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(ApiCall call, Throwable t)
    {
        t.getMessage();

        // A detached fragment has no context, so in that case no toast is shown.
        if (this.fragment.getContext() != null)
            Toast.makeText(this.fragment.getContext(), "Błąd sieci podczas ładowania autorów", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(ApiCall call, CallResponse response)
    {
        int statusCode = response.error.statusCode;

        // It also returns when the fragment has lost its context, because the adapter below needs
        // one. In that case even a successful author list is dropped.
        if (!response.error.isSuccessful() || response.body == null || this.fragment.getContext() == null)
        {
            // Only a 401 status shows a message. Other failure codes just close the file. Both
            // branches ignore any exception thrown by close.
            if (response.error.statusCode == 401)
            {
                if (this.fragment.getContext() != null)
                    Toast.makeText(this.fragment.getContext(), "Problem z autoryzacją podczas ładowania autorów", Toast.LENGTH_SHORT).show();
                try
                {
                    if (response.file != null)
                        response.file.close();
                }
                catch (Exception e2)
                {
                }
            }
            else
                try
                {
                    if (response.file != null)
                        response.file.close();
                }
                catch (Exception e2)
                {
                }
            return;
        }

        // The body is cast to List, and its items must be CharSequence for AuthorDropdownAdapter
        // to render them.
        List authors = (List) response.body;

        authors.size();

        AuthorDropdownAdapter authorsAdapter = new AuthorDropdownAdapter(
                this.fragment.getContext(),
                R.layout.item_author_dropdown,
                android.R.id.text1,
                authors);

        this.fragment.authorField.setAdapter(authorsAdapter);

        this.fragment.authorField.setOnClickListener(new com.google.android.material.datepicker.ButtonClickListener(this, 3));

        this.fragment.authorField.setOnFocusChangeListener(new com.google.android.material.datepicker.AuthorFocusListener(this, 1));

        // With a threshold of 1, suggestions start after the first typed character.
        this.fragment.authorField.setThreshold(1);
    }
}
