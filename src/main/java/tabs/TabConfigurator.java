package tabs;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Tab titles of the pagers; kind picks the pager. Kind 22 is FamilyManagementActivity: the family
 * group, then the invitations.
 */
public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final int kind;

    public TabConfigurator(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        switch (kind) {
            case 22:
                tab.setText(position == 0 ? "Moja grupa" : "Zaproszenia");
                return;
        }
    }
}
