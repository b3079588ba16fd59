/*
 * Builds the family group page and keeps its member list fresh. onCreateView inflates the layout,
 * wires the adapter, and turns inviting on or off from the premium state, which it reads once.
 * onResume then calls loadMembers. Its server callback fills the member count and the adapter, or
 * shows an error toast, and does so only while the fragment is still attached. showInviteDialog
 * builds the invite dialog and leaves the sending to the send button's listener.
 */
package app.family;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.library.booklibrary.R;
import com.library.booklibrary.model.FamilyMember;
import com.library.booklibrary.security.SecureTokenManager;

import java.util.List;

import app.api.ApiRequest;
import app.repository.FamilySharingRepository;
import app.subscription.SubscriptionManager;
import app.tasks2.DialogClickListener;
import network.ApiCall;

/**
 * The family group page (fragment_my_family_group): the group's members, loaded from the server
 * each time the page shows. Inviting a member needs premium; the invite
 * dialog (dialog_invite_member) sends through app.tasks2.DialogClickListener, which shows
 * loadingView while the invitation is sent.
 */
public final class FamilyFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;

    /**
     * The views and repository below are set in onCreateView and read later by loadMembers and its
     * callback, so loadMembers must not run before the view exists.
     */
    public View loadingView;
    public FamilySharingRepository repository;
    public TextView membersCount;
    public FamilyMemberAdapter memberAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_family_group, container, false);
        loadingView = view.findViewById(R.id.progress_bar);
        repository = FamilySharingRepository.getInstance(requireContext());
        membersCount = view.findViewById(R.id.tv_members_count);
        memberAdapter = new FamilyMemberAdapter(this);
        RecyclerView membersList = view.findViewById(R.id.recycler_members);
        membersList.setLayoutManager(new LinearLayoutManager(getContext()));
        membersList.setAdapter(memberAdapter);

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

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads every time the page comes back to the foreground.
        loadMembers();
    }

    public final void loadMembers() {
        // When offline, only a toast is shown: the spinner is left as it is and the current list
        // stays on screen.
        if (!repository.isOnline()) {
            Toast.makeText(getContext(), "Brak połączenia z internetem", Toast.LENGTH_SHORT).show();
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        ApiCall<List<FamilyMember>> call = repository.api.getFamilyMembers();
        call.enqueue(new ApiRequest<List<FamilyMember>>("FamilySharingRepo", call, repository) {
            @Override
            public void onStatusError(int statusCode) {
                showError("Błąd wczytywania członków rodziny");
            }

            @Override
            public void onFailure(Throwable t) {
                showError("Błąd połączenia: " + t.getMessage());
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Object body) {
                // The answer can arrive after the fragment is detached, when getString and
                // requireContext would throw, so the result is dropped in that case.
                if (isAdded()) {
                    List<FamilyMember> members = (List<FamilyMember>) body;
                    loadingView.setVisibility(View.GONE);
                    membersCount.setText(getString(R.string.family_members_count, members.size()));
                    // The signed-in username is passed along so the adapter can tell whether this
                    // user owns the group.
                    memberAdapter.setItems(members, SecureTokenManager.getInstance(requireContext()).getUsername());
                }
            }
        });
    }

    private void showError(String message) {
        // Both error paths come here, so the same attachment check guards them, and the spinner is
        // hidden before the toast.
        if (isAdded()) {
            loadingView.setVisibility(View.GONE);
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The dialog has its own buttons; "send" hands the e-mail field and the dialog on.
     */
    public final void showInviteDialog() {
        // Inflated with no parent because the AlertDialog hosts the view, so the root's layout
        // params are not applied.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_invite_member, null);
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(dialogView).create();
        TextInputEditText emailInput = dialogView.findViewById(R.id.et_invited_email);
        Button sendButton = dialogView.findViewById(R.id.btn_send);
        // The send button's listener gets the fragment, the e-mail field and the dialog.
        sendButton.setOnClickListener(new DialogClickListener(this, emailInput, dialog, 1));
        // Cancel only dismisses the dialog; nothing is sent.
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
