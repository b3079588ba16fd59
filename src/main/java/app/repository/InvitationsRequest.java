package app.repository;

import app.api.ApiRequest;

import java.util.List;

import retrofit2.Call;

/**
 * Handles the HTTP response of a family-sharing request that loads a list of invitations.
 * Extends {@link ApiRequest} which provides the failure handling skeleton.
 *
 * <p>Routes the result to an {@link InvitationsCallback}.
 */
public final class InvitationsRequest extends ApiRequest {
	public final int kind;
	/**
	 * Every kind reports to this one listener and behaves the same; kind only selects between
	 * identical branches.
	 */
	public final InvitationsCallback listener;

	/**
	 * Constructs a new {@code InvitationsRequest} for a given family sharing repository.
	 *
	 * @param call        the call representing the HTTP request.
	 * @param repository  the {@link FamilySharingRepository} instance that initiated the request.
	 * @param listener    the {@link InvitationsCallback} to notify on success or failure.
	 * @param kind        the request kind
	 */
	public InvitationsRequest(
		final Call call,
		final FamilySharingRepository repository,
		final InvitationsCallback listener,
		final int kind
	) {
		super("FamilySharingRepo", call, repository);
		this.kind = kind;
		this.listener = listener;
	}

	/**
	 * Called when the server returns an error HTTP response (e.g. 4xx, 5xx).
	 * Passes a human-readable message to the listener.
	 *
	 * @param statusCode the HTTP status code returned by the server
	 */
	@Override
	public final void onStatusError(final int statusCode) {
		// The status code is not used; every HTTP error gives the same message.
		switch (kind) {
			case 0:
				this.listener.onError("Błąd wczytywania zaproszeń");
				return;
			default:
				this.listener.onError("Błąd wczytywania zaproszeń");
				return;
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
		switch (kind) {
			case 0:
				t.getMessage();
				// The throwable's message is appended as is, so a missing message shows as "null".
				this.listener.onError("Błąd połączenia: " + t.getMessage());
				return;
			default:
				t.getMessage();
				this.listener.onError("Błąd połączenia: " + t.getMessage());
				return;
		}
	}

	/**
	 * Called when the server returns a successful HTTP response.
	 * Passes the loaded invitations to the listener.
	 *
	 * @param body the list of invitations
	 */
	@Override
	public final void onResponse(final Object body) {
		switch (kind) {
			case 0:
				{
					// The body must be a List, or the cast throws ClassCastException before the
					// listener is called.
					List invitations = (List) body;
					// The inner switch repeats the outer one; both paths deliver the whole list
					// unchanged.
					switch (kind) {
						case 0:
							invitations.size();
							this.listener.onInvitations(invitations);
							break;
						default:
							invitations.size();
							this.listener.onInvitations(invitations);
							break;
					}
					return;
				}
			default:
				{
					List invitations = (List) body;
					switch (kind) {
						case 0:
							invitations.size();
							this.listener.onInvitations(invitations);
							break;
						default:
							invitations.size();
							this.listener.onInvitations(invitations);
							break;
					}
					return;
				}
		}
	}
}
