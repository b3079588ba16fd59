/*
 * Shows one list of family invitations, either the received or the sent ones as fixed at
 * construction, and wires each row's buttons to InvitationsFragment through
 * InvitationActionListener. setItems replaces the whole list and redraws it. onBindViewHolder
 * fills the texts and picks which action groups are visible from the invitation's pending and
 * expired flags. statusLabel turns the invitation's state into the Polish status word shown on the
 * row.
 */
package app.family;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.library.booklibrary.R;
import com.library.booklibrary.model.FamilyInvitation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of item_invitation. A pending received invitation offers accept and decline, a pending
 * sent one resend and cancel; an expired sent one can still be resent.
 */
public final class InvitationAdapter extends RecyclerView.Adapter<InvitationAdapter.Holder> {
    public final InvitationsFragment fragment;
    /**
     * True for the received list, whose rows show the inviter's name and the accept/decline group.
     * False for the sent list, whose rows show the invited e-mail and the resend/cancel group.
     */
    public final boolean received;
    /**
     * The adapter's own list, which setItems refills. Later changes to the caller's list are not
     * shown until setItems is called again.
     */
    public final List<FamilyInvitation> items = new ArrayList<>();

    public InvitationAdapter(InvitationsFragment fragment, boolean received) {
        this.fragment = fragment;
        this.received = received;
    }

    public final void setItems(List<FamilyInvitation> invitations) {
        items.clear();
        items.addAll(invitations);
        // Redraws every row, since any item may have changed.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public final Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invitation, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull Holder holder, int position) {
        FamilyInvitation invitation = items.get(position);
        holder.groupName.setText(received ? "Od: " + invitation.getInviterName() : "Do: " + invitation.getInvitedEmail());
        holder.email.setText(invitation.getInvitedEmail());
        holder.status.setText("Status: " + statusLabel(invitation));
        if (invitation.getExpiresAt() != null) {
            holder.expires.setVisibility(View.VISIBLE);
            // A new formatter is made on each bind, using the device locale and the pattern
            // two-digit day, two-digit month, four-digit year, separated by dots.
            holder.expires.setText("Wygasa: " + new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(invitation.getExpiresAt()));
        } else {
            holder.expires.setVisibility(View.GONE);
        }
        boolean pending = invitation.isPending();
        // Received rows show accept/decline only while the invitation is pending. Sent rows show
        // the resend/cancel group while pending or expired, and inside it the cancel button only
        // while pending, so an expired sent invitation offers resend alone.
        holder.receivedActions.setVisibility(received && pending ? View.VISIBLE : View.GONE);
        holder.sentActions.setVisibility(!received && (pending || invitation.isExpired()) ? View.VISIBLE : View.GONE);
        holder.cancelButton.setVisibility(pending ? View.VISIBLE : View.GONE);
        // Listeners are set on every bind because a recycled holder keeps its old listeners, which
        // would otherwise act on the invitation the row showed before.
        holder.acceptButton.setOnClickListener(new InvitationActionListener(fragment, invitation, 0));
        holder.declineButton.setOnClickListener(new InvitationActionListener(fragment, invitation, 1));
        holder.resendButton.setOnClickListener(new InvitationActionListener(fragment, invitation, 2));
        holder.cancelButton.setOnClickListener(new InvitationActionListener(fragment, invitation, 3));
    }

    /**
     * Expiry takes precedence over the stored status, so a pending invitation that has expired
     * reads wygasło. A null status gives an empty label, and any status not listed below also
     * reads wygasło.
     */
    public static String statusLabel(FamilyInvitation invitation) {
        if (invitation.isExpired()) {
            return "wygasło";
        }
        if (invitation.getStatus() == null) {
            return "";
        }
        switch (invitation.getStatus()) {
            case PENDING:
                return "oczekuje";
            case ACCEPTED:
                return "zaakceptowane";
            case DECLINED:
                return "odrzucone";
            case CANCELLED:
                return "anulowane";
            default:
                return "wygasło";
        }
    }

    /**
     * Looks up the row's views once, when the row is inflated, so binding only sets texts,
     * visibility and listeners.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView groupName;
        public final TextView email;
        public final TextView status;
        public final TextView expires;
        public final View receivedActions;
        public final View sentActions;
        public final View acceptButton;
        public final View declineButton;
        public final View resendButton;
        public final View cancelButton;

        public Holder(View itemView) {
            super(itemView);
            groupName = itemView.findViewById(R.id.tv_invitation_group_name);
            email = itemView.findViewById(R.id.tv_invitation_email);
            status = itemView.findViewById(R.id.tv_invitation_status);
            expires = itemView.findViewById(R.id.tv_invitation_expires);
            receivedActions = itemView.findViewById(R.id.layout_received_actions);
            sentActions = itemView.findViewById(R.id.layout_sent_actions);
            acceptButton = itemView.findViewById(R.id.btn_accept);
            declineButton = itemView.findViewById(R.id.btn_decline);
            resendButton = itemView.findViewById(R.id.btn_resend);
            cancelButton = itemView.findViewById(R.id.btn_cancel);
        }
    }
}
