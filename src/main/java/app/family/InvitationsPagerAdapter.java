package app.family;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.library.booklibrary.ui.family.FamilyManagementActivity;

/**
 * The two pages of the family screen: the family group (FamilyFragment), then the invitations
 * received and sent (InvitationsFragment). TabConfigurator kind 22 titles them in this order.
 */
public final class InvitationsPagerAdapter extends FragmentStateAdapter {

    public InvitationsPagerAdapter(FamilyManagementActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public final Fragment createFragment(int position) {
        return position == 0 ? new FamilyFragment() : new InvitationsFragment();
    }

    @Override
    public final int getItemCount() {
        return 2;
    }
}
