/*
 * Lists the user's consents. onCreate sets up the toolbar and a RecyclerView with an empty
 * ConsentsAdapter, shows the progress bar, then starts UserConsentsLoader with code 0 on a new
 * thread so loading stays off the UI thread.
 */
package com.library.booklibrary.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.booklibrary.R;

import app.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.settings.ui.ConsentsAdapter;
import app.settings.ui.UserConsentsLoader;

public class UserConsentsActivity extends BaseActivity {
    public static final int DEFAULT_FLAGS = 0;

    public RecyclerView consentsList;
    public ProgressBar progressBar;

    public ConsentsAdapter consentsAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_consents);

        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.user_consents_title);
        }

        consentsList = findViewById(R.id.recycler_view_consents);
        progressBar = findViewById(R.id.progress_bar);

        consentsList.setLayoutManager(new LinearLayoutManager(this));
        ConsentsAdapter adapter = new ConsentsAdapter();
        // The adapter is configured through its fields, list, context and date format, and these
        // must be set before setAdapter, when binding can begin.
        adapter.consents = new ArrayList<>();
        adapter.context = this;
        adapter.dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
        consentsAdapter = adapter;
        consentsList.setAdapter(adapter);

        // Shown before the loader thread starts, so the spinner is up before any result can
        // arrive.
        progressBar.setVisibility(View.VISIBLE);

        new Thread(new UserConsentsLoader(this, 0)).start();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
