/*
 * Loads the user's family invitations from the server through FamilySharingRepository, splits them
 * into two InvitationAdapter lists, and sends accept, decline, resend and cancel requests for
 * single invitations. Each request first shows the progress bar, then hands this fragment to a
 * request object as its callback. onInvitations fills the lists. onAccepted and onSuccess show a
 * toast and reload. onError only hides the progress bar and shows the message. onCreateView must
 * have set up the views and adapters before onResume starts the first load, and the tab listener
 * switches which list layout is visible.
 */
package app.family;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.library.booklibrary.R;
import com.library.booklibrary.model.FamilyInvitation;
import com.library.booklibrary.security.SecureTokenManager;

import java.util.ArrayList;
import java.util.List;

import app.booklibrary.support.NetworkChecker;
import app.repository.FamilyRequest;
import app.repository.FamilySharingRepository;
import app.repository.InvitationAcceptCallback;
import app.repository.InvitationRequest;
import app.repository.InvitationsCallback;
import app.repository.InvitationsRequest;
import app.repository.CompletionCallback;
import network.ApiCall;

/**
 * The invitations page (fragment_invitations): invitations addressed to the user's e-mail
 * ("Otrzymane": accept or decline) and those the user sent ("Wysłane": resend or cancel). Each
 * answer from the server reloads the list.
 */
public final class InvitationsFragment extends Fragment
        implements InvitationsCallback, InvitationAcceptCallback, CompletionCallback, TabLayout.OnTabSelectedListener {
    public FamilySharingRepository repository;
    public View receivedLayout;
    public View sentLayout;
    public View progressBar;
    public TextView noReceivedView;
    public TextView noSentView;
    public InvitationAdapter receivedAdapter;
    public InvitationAdapter sentAdapter;
    /**
     * The toast shown when the pending decline, resend or cancel succeeds.
     */
    public String successMessage;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invitations, container, false);
        repository = FamilySharingRepository.getInstance(requireContext());
        receivedLayout = view.findViewById(R.id.layout_received);
        sentLayout = view.findViewById(R.id.layout_sent);
        progressBar = view.findViewById(R.id.progress_bar);
        noReceivedView = view.findViewById(R.id.tv_no_received_invitations);
        noSentView = view.findViewById(R.id.tv_no_sent_invitations);

        receivedAdapter = new InvitationAdapter(this, true);
        RecyclerView receivedList = view.findViewById(R.id.recycler_received_invitations);
        receivedList.setLayoutManager(new LinearLayoutManager(getContext()));
        receivedList.setAdapter(receivedAdapter);

        sentAdapter = new InvitationAdapter(this, false);
        RecyclerView sentList = view.findViewById(R.id.recycler_sent_invitations);
        sentList.setLayoutManager(new LinearLayoutManager(getContext()));
        sentList.setAdapter(sentAdapter);

        TabLayout tabs = view.findViewById(R.id.tab_layout_invitations);
        tabs.addOnTabSelectedListener(this);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the page reloads both lists from the server.
        loadInvitations();
    }

    public final void loadInvitations() {
        progressBar.setVisibility(View.VISIBLE);
        // When offline, nothing is sent. onError hides the progress bar again and shows the
        // message.
        if (!NetworkChecker.isOnline(requireContext())) {
            onError("Brak połączenia z internetem");
            return;
        }
        ApiCall<List<FamilyInvitation>> call = repository.api.getInvitations();
        // This fragment is passed as the callback, so the answer arrives in onInvitations or
        // onError.
        call.enqueue(new InvitationsRequest(call, repository, this, 0));
    }

    public final void accept(FamilyInvitation invitation) {
        progressBar.setVisibility(View.VISIBLE);
        // The accept answer comes back through onAccepted rather than onSuccess, so this path does
        // not set successMessage.
        ApiCall<?> call = repository.api.requestMember(invitation.getInvitationCode());
        call.enqueue(new InvitationRequest(call, repository, this, 2));
    }

    public final void decline(FamilyInvitation invitation) {
        // Decline sends the invitation code, while resend and cancel send the invitation id.
        send(repository.api.declineInvitation(invitation.getInvitationCode()), 2, "Zaproszenie odrzucone");
    }

    public final void resend(FamilyInvitation invitation) {
        send(repository.api.resendInvitation(invitation.getId()), 0, "Zaproszenie wysłane ponownie");
    }

    public final void cancel(FamilyInvitation invitation) {
        send(repository.api.cancelInvitation(invitation.getId()), 3, "Zaproszenie anulowane");
    }

    /**
     * kind is FamilyRequest's: 0 resend, 2 decline, 3 cancel.
     */
    private void send(ApiCall<Void> call, int kind, String message) {
        progressBar.setVisibility(View.VISIBLE);
        // Only the latest message is kept. If two of these requests overlap, both success toasts
        // show the text of the one sent last.
        successMessage = message;
        call.enqueue(new FamilyRequest(call, repository, this, kind));
    }

    /**
     * Splits the list by the user's e-mail: invitations to it were received, the others sent.
     */
    @Override
    public final void onInvitations(List invitations) {
        // With no stored e-mail, every invitation counts as sent. The match ignores case, so
        // addresses that differ only in letter case still count as received.
        String email = SecureTokenManager.getInstance(requireContext()).getEmail();
        List<FamilyInvitation> received = new ArrayList<>();
        List<FamilyInvitation> sent = new ArrayList<>();
        // The list is raw, so each element is cast, and an element of another type throws
        // ClassCastException.
        for (Object item : invitations) {
            FamilyInvitation invitation = (FamilyInvitation) item;
            if (email != null && email.equalsIgnoreCase(invitation.getInvitedEmail())) {
                received.add(invitation);
            } else {
                sent.add(invitation);
            }
        }
        // The split runs on the calling thread. Only the view updates go through onUi, which skips
        // them when the fragment is no longer attached.
        onUi(() -> {
            progressBar.setVisibility(View.GONE);
            receivedAdapter.setItems(received);
            sentAdapter.setItems(sent);
            // Each empty-state text is visible exactly when its list is empty.
            noReceivedView.setVisibility(received.isEmpty() ? View.VISIBLE : View.GONE);
            noSentView.setVisibility(sent.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public final void onAccepted() {
        onUi(() -> {
            Toast.makeText(getContext(), "Dołączono do grupy rodzinnej!", Toast.LENGTH_LONG).show();
            // The reload shows the progress bar again; it is hidden when the new list or an error
            // arrives.
            loadInvitations();
        });
    }

    @Override
    public final void onSuccess() {
        String message = successMessage;
        onUi(() -> {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            loadInvitations();
        });
    }

    @Override
    public final void onError(String message) {
        // An error leaves both lists as they were; only the progress bar and a long toast change.
        onUi(() -> {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Answers are dropped once the page is gone.
     */
    private void onUi(Runnable step) {
        // loadInvitations calls requireContext, which throws once the fragment is detached, so
        // this check also stops the reloads in onAccepted and onSuccess from failing.
        if (isAdded()) {
            step.run();
        }
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Position 0 is the received tab; any other position shows the sent layout.
        boolean receivedTab = tab.getPosition() == 0;
        receivedLayout.setVisibility(receivedTab ? View.VISIBLE : View.GONE);
        sentLayout.setVisibility(receivedTab ? View.GONE : View.VISIBLE);
    }

    /**
     * Nothing to do here, since onTabSelected sets the visibility of both layouts.
     */
    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
