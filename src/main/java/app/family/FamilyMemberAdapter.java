/*
 * Shows the family members handed in by FamilyFragment, one item_family_member row each. setItems
 * stores the signed-in username with a copy of the list and rebinds every row. onBindViewHolder
 * uses that name to decide, row by row, whether the remove button shows. The button's confirm
 * dialog hands the fragment and the chosen member to the listener.
 */
package app.family;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.library.booklibrary.R;
import com.library.booklibrary.model.FamilyMember;
import com.library.booklibrary.model.FamilyMemberRole;

import java.util.ArrayList;
import java.util.List;

import app.listeners.DialogClickListener;

/**
 * Rows of item_family_member. The group's owner sees a remove button on the other members' rows;
 * its confirm dialog answers through app.listeners.DialogClickListener kind 4.
 */
public final class FamilyMemberAdapter extends RecyclerView.Adapter<FamilyMemberAdapter.Holder> {
    public final FamilyFragment fragment;
    public final List<FamilyMember> items = new ArrayList<>();
    /**
     * The signed-in user's name; rows show remove buttons when that user owns the group.
     */
    public String username;

    public FamilyMemberAdapter(FamilyFragment fragment) {
        this.fragment = fragment;
    }

    public final void setItems(List<FamilyMember> members, String username) {
        this.username = username;
        // Copies the members into the adapter's own list, so later changes to the caller's list do
        // not reach the rows; notifyDataSetChanged then rebinds every row.
        items.clear();
        items.addAll(members);
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public final Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_member, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull Holder holder, int position) {
        FamilyMember member = items.get(position);
        holder.username.setText(member.getMemberDisplayName());
        // A member with no nested member record shows an empty e-mail, not the text left over from
        // a previous row.
        holder.email.setText(member.getMember() != null ? member.getMember().getEmail() : "");
        boolean owner = member.getRole() == FamilyMemberRole.OWNER;
        holder.role.setText(owner ? "Właściciel" : "Członek");
        // Example: when signed in as ann, a row whose group owner is ann and whose role is not
        // OWNER shows the button. Ann's own OWNER row hides it, and so does every row that other
        // users see. A null owner or a null username also hides it.
        boolean ownGroup = member.getOwner() != null && username != null && username.equals(member.getOwner().getUsername());
        holder.removeButton.setVisibility(ownGroup && !owner ? View.VISIBLE : View.GONE);
        // The listener is set on every bind, even when the button is hidden, because a recycled
        // holder would otherwise keep a lambda that captures another row's member.
        holder.removeButton.setOnClickListener(v -> new AlertDialog.Builder(fragment.requireContext())
                .setTitle("Usunąć członka rodziny?")
                .setMessage(member.getMemberDisplayName())
                .setPositiveButton("Usuń", new DialogClickListener(4, fragment, member))
                .setNegativeButton(R.string.button_cancel, null)
                .show());
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView username;
        public final TextView email;
        public final TextView role;
        public final View removeButton;

        public Holder(View itemView) {
            super(itemView);
            username = itemView.findViewById(R.id.tv_member_username);
            email = itemView.findViewById(R.id.tv_member_email);
            role = itemView.findViewById(R.id.tv_member_role);
            removeButton = itemView.findViewById(R.id.btn_remove_member);
        }
    }
}
