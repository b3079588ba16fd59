package app.family;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.library.booklibrary.R;

import app.repository.FamilySharingRepository;
import app.subscription.SubscriptionManager;
import app.tasks2.DialogClickListener;

/**
 * The family group page (fragment_my_family_group). Inviting a member needs premium; the invite
 * dialog (dialog_invite_member) sends through app.tasks2.DialogClickListener, which shows
 * loadingView while the invitation is sent.
 */
public final class FamilyFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;

    public View loadingView;
    public FamilySharingRepository repository;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_family_group, container, false);
        loadingView = view.findViewById(R.id.progress_bar);
        repository = FamilySharingRepository.getInstance(requireContext());

        TextView noPremiumMessage = view.findViewById(R.id.tv_no_premium_message);
        View inviteButton = view.findViewById(R.id.btn_invite_member);
        // Family sharing is a premium feature: free users see why the invite button is off.
        if (SubscriptionManager.getInstance(requireContext()).isPremium()) {
            noPremiumMessage.setVisibility(View.GONE);
            inviteButton.setEnabled(true);
            inviteButton.setOnClickListener(v -> showInviteDialog());
        } else {
            noPremiumMessage.setVisibility(View.VISIBLE);
            inviteButton.setEnabled(false);
        }
        return view;
    }

    /**
     * The dialog has its own buttons; "send" hands the e-mail field and the dialog on.
     */
    public final void showInviteDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_invite_member, null);
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(dialogView).create();
        TextInputEditText emailInput = dialogView.findViewById(R.id.et_invited_email);
        Button sendButton = dialogView.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new DialogClickListener(this, emailInput, dialog, 1));
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
