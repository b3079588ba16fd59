/*
 * Shows a legal document chosen by the "document_type" and "document_version" intent extras, which
 * default to "terms" and "1". "privacy" selects the privacy policy and any other type selects the
 * terms. loadDocument builds the file name and toolbar title, shows the progress bar, hides the
 * text, and requests the file through ApiProvider's API with a SyncCallback. showFallback reads a
 * file of the same name from the app assets, and showContent renders markdown into the TextView
 * with Markwon and swaps the visibility back.
 */
package com.library.booklibrary.ui.legal;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.ApiProvider;
import com.library.booklibrary.R;

import app.base.BaseActivity;

import app.repository.SyncCallback;

import io.noties.markwon.Markwon;
import io.noties.markwon.html.HtmlPlugin;
import io.noties.markwon.linkify.LinkifyPlugin;

import util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Activity to view legal documents (Terms, Privacy Policy) in a readable format.
 */
public class DocumentViewerActivity extends BaseActivity {

    public TextView contentView;
    public static final int DEFAULT_VALUE = 0;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Any exception during setup shows a toast with its message and closes the activity, so a
        // broken layout never leaves a half-built screen.
        try {
            super.onCreate(savedInstanceState);
            
            setContentView(R.layout.activity_document_viewer);

            // Setup Toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            // Initialize views
            contentView = findViewById(R.id.tv_content);
            progressBar = findViewById(R.id.progress_bar);

            // Get document type from intent
            String type = getIntent().getStringExtra("document_type");
            if (type == null) {
                type = "terms";
            }
            String version = getIntent().getStringExtra("document_version");
            if (version == null) {
                version = "1";
            }

            // Load the document asynchronously
            loadDocument(type, version);
        } catch (Exception e) {
            e.getMessage();
            android.widget.Toast.makeText(this, "Błąd inicjalizacji: " + e.getMessage(), android.widget.Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * The file name built here must match the one in showFallback.
     */
    public final void loadDocument(String type, String version) {
        String fileName;
        String title;
        // Comparing against the constant also handles a null type, which falls into the terms
        // branch. Example: type "privacy" with version "2" gives the file
        // "polityka_prywatnosci_v2.md" and a title ending in " (v2)".
        if ("privacy".equals(type)) {
            fileName = StringUtils.concat("polityka_prywatnosci_v", version, ".md");
            title = getString(R.string.privacy_policy_title) + " (v" + version + ")";
        } else {
            fileName = StringUtils.concat("regulamin_v", version, ".md");
            title = getString(R.string.terms_of_service_title) + " (v" + version + ")";
        }

        // Set the toolbar title
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }

        // Show progress, hide content
        progressBar.setVisibility(android.view.View.VISIBLE);
        // Content stays hidden until showContent runs.
        contentView.setVisibility(android.view.View.GONE);

        // Load asynchronously with a callback
        ApiProvider.getApi().getDocument(fileName).enqueue(new SyncCallback(this, type, version, 1));
    }

    /**
     * Static and given the activity explicitly, so callers outside the activity can invoke it. If
     * the asset cannot be opened or read, the progress bar is hidden and a toast is shown, while
     * the content view stays hidden.
     */
    public static void showFallback(DocumentViewerActivity activity, String type, String version) {
        try {
            // Read the markdown file from assets
            String fileName;
            // Must produce the same name as loadDocument for the same type and version, or the
            // asset lookup will not match the requested document.
            if ("privacy".equals(type)) {
                fileName = "polityka_prywatnosci_v" + version + ".md";
            } else {
                fileName = "regulamin_v" + version + ".md";
            }

            String markdownContent = activity.readAsset(fileName);

            // Render the markdown
            activity.showContent(markdownContent);

        } catch (IOException e) {
            activity.progressBar.setVisibility(android.view.View.GONE);
            android.widget.Toast.makeText(activity, "Nie udało się załadować dokumentu: " + e.getMessage(), android.widget.Toast.LENGTH_LONG).show();
            e.getMessage();
        }
    }

    /**
     * Builds a new Markwon instance on each call. HTML support lets raw tags in the markdown
     * render, and linkify turns plain URLs into links.
     */
    public final void showContent(String markdownContent) {
        // Hide progress, show content
        progressBar.setVisibility(android.view.View.GONE);
        contentView.setVisibility(android.view.View.VISIBLE);

        // Initialize Markwon with plugins for full markdown support
        Markwon markwon = Markwon.builder(this)
                .usePlugin(HtmlPlugin.create()) // Enable raw HTML support
                .usePlugin(LinkifyPlugin.create()) // Auto-linkify URLs
                .build();

        // Set the markdown content
        markwon.setMarkdown(contentView, markdownContent);
    }

    /**
     * Reads the asset line by line and appends "\n" after every line. This normalises line endings
     * and always ends the result with a newline: "a\r\nb" becomes "a\nb\n".
     */
    public final String readAsset(String fileName) throws IOException {
        InputStream inputStream = getAssets().open(fileName);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder content = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            content.append(line).append("\n");
        }
        reader.close();
        inputStream.close();
        return content.toString();
    }

    /**
     * Up navigation just finishes this activity rather than starting a parent.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
