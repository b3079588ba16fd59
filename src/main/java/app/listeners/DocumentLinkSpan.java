/*
 * Makes part of the registration screen's text a link to a legal document. A click starts
 * DocumentViewerActivity with the span's documentType in the "document_type" extra, so each span
 * opens the document it was created for. While drawn, the span is underlined and colored with
 * primary_light.
 */
package app.listeners;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.library.booklibrary.R;
import com.library.booklibrary.ui.auth.RegisterActivity;
import com.library.booklibrary.ui.legal.DocumentViewerActivity;

public final class DocumentLinkSpan extends ClickableSpan {
    public final RegisterActivity activity;
    public final String documentType;

    public DocumentLinkSpan(RegisterActivity activity, String text, String documentType) {
        this.activity = activity;
        this.documentType = documentType;
    }

    @Override
    public void onClick(View widget) {
        int index = RegisterActivity.DEFAULT_INDEX;
        RegisterActivity act = activity;
        Intent intent = new Intent(act, DocumentViewerActivity.class);
        intent.putExtra("document_type", documentType);
        act.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super runs first so the default link styling is applied, then the underline and color
        // set below override it.
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
        ds.setColor(activity.getResources().getColor(R.color.primary_light));
    }
}
