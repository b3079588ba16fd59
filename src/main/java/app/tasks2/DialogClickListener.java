/*
 * Handles the positive button of two dialogs, chosen by kind. Kind 0 treats activity as a
 * MainActivity and field as a consent CheckBox; any other kind treats them as a FamilyFragment and
 * an email field. With the box ticked, both legal documents are recorded through ConsentRecorder,
 * the re-consent flag on the token manager is cleared and the dialog closes; unticked, only a
 * toast appears and the dialog stays open. For invitations, a non-blank email closes the dialog,
 * shows the fragment's loading view and sends the invitation, with every outcome going to one
 * BookcaseLoadCallback.
 */
package app.tasks2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.library.booklibrary.R;
import com.library.booklibrary.model.FamilyInvitation;
import com.library.booklibrary.model.SendInvitationRequest;
import com.library.booklibrary.ui.MainActivity;

import app.family.FamilyFragment;
import app.repository.FamilySharingRepository;
import app.repository.InvitationRequest;

import app.remote.BookcaseLoadCallback;

import network.ApiCall;

/**
 * Click handler for the terms consent dialog (kind 0) and the family invitation dialog.
 */
public final class DialogClickListener implements View.OnClickListener {
	/**
	 * Typed as Object because its real class depends on kind; the casts in onClick throw
	 * ClassCastException if kind and object do not match.
	 */
	public final Object activity;
	public final TextView field;
	public final AlertDialog dialog;
	
	public final int kind;
	
	public DialogClickListener(Object context, TextView view, AlertDialog alertDialog, int kind) {
		this.kind = kind;
		this.activity = context;
		field = view;
		dialog = alertDialog;
	}
	
	@Override
	public void onClick(View v) {
		switch (kind) {
			case 0: // Akcept
				MainActivity self = (MainActivity) activity;
    			CheckBox checkbox = (CheckBox) field;
    			if (!checkbox.isChecked()) {
        			Toast.makeText(self, R.string.terms_acceptance_required, Toast.LENGTH_LONG).show();
      			} else {
     				// Both documents go through saveAcceptedAt and then recordConsent, in that order,
     				// before the consent flag is cleared.
     				com.google.gson.internal.ConsentRecorder.saveAcceptedAt(self, "regulamin_v1.md");
	 				com.google.gson.internal.ConsentRecorder.recordConsent(self, "regulamin_v1.md");
			
      				com.google.gson.internal.ConsentRecorder.saveAcceptedAt(self, "polityka_prywatnosci_v1.md");  
      				com.google.gson.internal.ConsentRecorder.recordConsent(self, "polityka_prywatnosci_v1.md");
		
 					android.content.SharedPreferences prefs
        					= self.getSharedPreferences("BookLibrary", android.content.Context.MODE_PRIVATE);
      				self.tokenManager.setRequiresReConsent(false);
	
					Toast.makeText(self, "Zgoda została zapisana lokalnie", Toast.LENGTH_SHORT).show();
			
					dialog.dismiss();
				}
				break;
			
			default: // Family	
				FamilyFragment family = (FamilyFragment) activity;
    			TextInputEditText emailInput = (TextInputEditText) field;
    			// A null editor text counts as empty, and trimming means an entry of only spaces
    			// is rejected the same way.
    			String email = emailInput.getText() != null ? emailInput.getText().toString().trim() : "";
    
    			if (email.isEmpty()) {
        			Toast.makeText(family.getContext(), "Wprowadź adres email", Toast.LENGTH_SHORT).show();
    			} else {
	   				// Pokaż loading
      				dialog.dismiss();
      				family.loadingView.setVisibility(View.VISIBLE);
				
      				FamilySharingRepository repository = family.repository;
      				BookcaseLoadCallback callback = new BookcaseLoadCallback(10, family, email);
      				// Without a network the error goes straight to the same callback, so the UI
      				// after a failure is handled in one place and no request is built.
      				if (!repository.isNetworkAvailable()) {
      					callback.onError("Brak połączenia z internetem");
      				} else {
		  				// Wyślij zaproszenie
      					SendInvitationRequest request = new SendInvitationRequest(email);
      					ApiCall<FamilyInvitation> call = repository.api.sendInvitation(request);
      					call.enqueue(new InvitationRequest(call, repository, callback, 0));
      				}
    			}
			    break;
	   }
	}
}
