/*
 * Sets up a screen with a toolbar and a ViewPager2 whose pages come from InvitationsPagerAdapter,
 * with a TabLayout tied to the pager by TabLayoutMediator so tabs and pages move together. When
 * the activity is opened through a link whose path starts with "/invitation/", the rest of the
 * path is taken as an invitation id. That invitation is fetched through the shared
 * FamilySharingRepository only if it reports being online; otherwise the error is handed straight
 * to the same MapBuilder callback without any network call.
 */
package com.library.booklibrary.ui.family;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.library.booklibrary.R;
import com.library.booklibrary.model.FamilyInvitation;

import app.base.BaseActivity;

import app.repository.InvitationRequest;
import app.repository.FamilySharingRepository;

import tabs.TabConfigurator;

import network.ApiCall;

import app.family.InvitationsPagerAdapter;

import util.MapBuilder;

/**
 * Activity for managing family groups and invitations, shown in tabs.
 */
public class FamilyManagementActivity extends BaseActivity {

    public static final int DEFAULT_PAGE = 0;

    public ViewPager2 viewPager;
    public InvitationsPagerAdapter pagerAdapter;
    public TabLayout tabLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_management);

        // Setup Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Guarded because getSupportActionBar can return null, and the title and Up arrow are
        // simply skipped in that case.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Rodzina");
        }

        // Initialize views
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);

        // Setup ViewPager2
        pagerAdapter = new InvitationsPagerAdapter(this);
        // The adapter has to be set before the TabLayoutMediator is attached below, because attach
        // reads the pager's adapter to build the tabs.
        viewPager.setAdapter(pagerAdapter);

        // Link TabLayout with ViewPager2
        new TabLayoutMediator(tabLayout, viewPager, new TabConfigurator(22)).attach();
        
        // Handle invitation deep links
        Uri data = getIntent().getData();
        if (data != null) {
            String path = data.getPath(); // For example: /invitation/something
            if (path != null && path.startsWith("/invitation/")) {
                // replace strips every occurrence of the prefix, not only the leading one:
                // "/invitation/abc123" gives "abc123".
                String invitationId = path.replace("/invitation/", "");
                FamilySharingRepository repo = FamilySharingRepository.getInstance(this);
                MapBuilder callback = new MapBuilder(this, 20);
                // When offline, the callback gets the error message directly and no request is
                // made.
                if (!repo.isOnline()) {
                    callback.onError("Brak połączenia z internetem");
                } else {
                    // The same call object goes both to enqueue and into the InvitationRequest,
                    // along with the repository and the callback.
                    ApiCall<FamilyInvitation> call = repo.cache.fetchInvitation(invitationId);
                    call.enqueue(new InvitationRequest(call, repo, callback, 1));
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (pagerAdapter != null) {
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
