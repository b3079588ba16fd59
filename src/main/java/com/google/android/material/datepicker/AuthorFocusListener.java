package com.google.android.material.datepicker;

import android.view.View;

import app.book.ui.AuthorsLoadCallback;

/**
 * Focus listener of the book list's author filter (kind 1, set once the authors are loaded):
 * gaining focus opens the author suggestions.
 */
public final class AuthorFocusListener implements View.OnFocusChangeListener {
    public final AuthorsLoadCallback owner;
    public final int kind;

    public AuthorFocusListener(AuthorsLoadCallback owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            owner.fragment.authorField.showDropDown();
        }
    }
}
