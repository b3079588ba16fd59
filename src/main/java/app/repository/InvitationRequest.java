package app.repository;

import app.api.ApiRequest;

import com.library.booklibrary.model.FamilyInvitation;

import retrofit2.Call;

/**
 * Handles the HTTP response of a family-sharing invitation request.
 * Extends {@link ApiRequest} which provides the failure handling skeleton.
 *
 * <p>{@link #kind} selects the request: {@code 0} sending an invitation and
 * {@code 1} loading an invitation (both reported to an {@link InvitationCallback}),
 * anything else accepting an invitation (reported to an
 * {@link InvitationAcceptCallback}).
 */
public final class InvitationRequest extends ApiRequest {
	public final int kind;
	/**
	 * Typed as Object because its type depends on kind: InvitationCallback for 0 and 1,
	 * InvitationAcceptCallback otherwise. A mismatched listener throws ClassCastException on its
	 * first callback.
	 */
	public final Object listener;

	/**
	 * Constructs a new {@code InvitationRequest}.
	 *
	 * @param call       the active API call
	 * @param repository the family sharing repository that owns this call
	 * @param listener   the listener to receive the success or error result
	 * @param kind       the request kind
	 */
	public InvitationRequest(
		final Call call,
		final FamilySharingRepository repository,
		final Object listener,
		final int kind
	) {
		super("FamilySharingRepo", call, repository);
		this.kind = kind;
		this.listener = listener;
	}

	/**
	 * Called when the server returns an error HTTP response (e.g. 4xx, 5xx).
	 * Passes a human-readable message to the listener; a missing invitation
	 * is reported as {@code null}.
	 *
	 * @param statusCode the HTTP status code returned by the server
	 */
	@Override
	public final void onStatusError(final int statusCode) {
		switch (kind) {
			case 0:
				{
					// For sending, 400 means a bad address or a full group; every other status
					// gets the generic send error.
					String message = statusCode == 400 ? "Nieprawidłowy adres email lub grupa pełna"
							: "Błąd wysyłania zaproszenia";
					((InvitationCallback) this.listener).onError(message);
					return;
				}
			case 1:
				// For loading, 404 is not an error: it means there is no invitation and is
				// delivered as onInvitation(null), so listeners must accept null.
				if (statusCode == 404) {
					((InvitationCallback) this.listener).onInvitation(null);
				} else {
					((InvitationCallback) this.listener).onError("Błąd wczytywania zaproszenia");
				}
				return;
			default:
				{
					// Accepting maps 400 to an expired or invalid invitation, 403 to no
					// permission, and anything else to the generic accept error.
					String message = statusCode == 400 ? "Zaproszenie wygasło lub nieprawidłowe"
							: statusCode == 403 ? "Brak uprawnień" : "Błąd akceptacji zaproszenia";
					((InvitationAcceptCallback) this.listener).onError(message);
					return;
				}
		}
	}

	/**
	 * Called when the request fails at the network level.  Propagates the
	 * throwable's message to the listener.
	 *
	 * @param t the throwable describing the failure
	 */
	@Override
	public final void onFailure(final Throwable t) {
		// The message text is the same for every kind; only the listener type differs.
		switch (kind) {
			case 0:
				t.getMessage();
				((InvitationCallback) this.listener).onError("Błąd połączenia: " + t.getMessage());
				return;
			case 1:
				t.getMessage();
				((InvitationCallback) this.listener).onError("Błąd połączenia: " + t.getMessage());
				return;
			default:
				t.getMessage();
				((InvitationAcceptCallback) this.listener).onError("Błąd połączenia: " + t.getMessage());
				return;
		}
	}

	/**
	 * Called when the server returns a successful HTTP response.
	 * Passes the invitation, or the acceptance, to the listener.
	 *
	 * @param body the response body
	 */
	@Override
	public final void onResponse(final Object body) {
		switch (kind) {
			case 0:
				{
					FamilyInvitation invitation = (FamilyInvitation) body;
					// Inside this branch kind is 0, so the inner switch always takes its first
					// case and reads the email before delivery.
					switch (kind) {
						case 0:
							invitation.getInvitedEmail();
							((InvitationCallback) this.listener).onInvitation(invitation);
							break;
						default:
							((InvitationCallback) this.listener).onInvitation(invitation);
							break;
					}
					return;
				}
			case 1:
				{
					FamilyInvitation invitation = (FamilyInvitation) body;
					// Here kind is 1, so the inner switch always takes its default case.
					switch (kind) {
						case 0:
							invitation.getInvitedEmail();
							((InvitationCallback) this.listener).onInvitation(invitation);
							break;
						default:
							((InvitationCallback) this.listener).onInvitation(invitation);
							break;
					}
					return;
				}
			// Accepting ignores the body and only signals onAccepted.
			default:
				((InvitationAcceptCallback) this.listener).onAccepted();
				return;
		}
	}
}
