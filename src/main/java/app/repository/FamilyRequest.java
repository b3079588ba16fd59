package app.repository;

import app.api.ApiRequest;

import retrofit2.Call;

/**
 * Handles the HTTP response of a family-sharing request without a result body.
 * Extends {@link ApiRequest} which provides the failure handling skeleton.
 *
 * <p>{@link #kind} selects the request: {@code 0} resending an invitation,
 * {@code 1} registering a token, {@code 2} declining an invitation, anything
 * else cancelling an invitation.
 */
public final class FamilyRequest extends ApiRequest {
	public final int kind;
	public final CompletionCallback listener;

	/**
	 * Constructs a new {@code FamilyRequest}.
	 *
	 * @param call       the active API call
	 * @param repository the family sharing repository that owns this call
	 * @param listener   the listener to receive the success or error result
	 * @param kind       the request kind
	 */
	public FamilyRequest(
		final Call call,
		final FamilySharingRepository repository,
		final CompletionCallback listener,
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
		// Only kind 0 and the default kind check for 403; kinds 1 and 2 report one message for
		// every status.
		String noPermission = "Brak uprawnień";
		switch (kind) {
			case 0:
				// 403 gives the shared permission message; any other status, for example 404 or
				// 500, gives the kind's own text.
				this.listener.onError(statusCode != 403 ? "Błąd ponownego wysyłania zaproszenia" : noPermission);
				return;
			case 1:
				this.listener.onError("Błąd rejestracji tokenu");
				return;
			case 2:
				this.listener.onError("Błąd odrzucania zaproszenia");
				return;
			default:
				this.listener.onError(statusCode != 403 ? "Błąd anulowania zaproszenia" : noPermission);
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
		// Every kind reports the same text built from the throwable's message, which shows as
		// "null" when absent.
		switch (kind) {
			case 0:
				t.getMessage();
				this.listener.onError("Błąd połączenia: " + t.getMessage());
				return;
			case 1:
				t.getMessage();
				this.listener.onError("Błąd połączenia: " + t.getMessage());
				return;
			case 2:
				t.getMessage();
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
	 * Notifies the listener of success.
	 *
	 * @param body the response body
	 */
	@Override
	public final void onResponse(final Object body) {
		// The body is ignored; no kind passes any data on success.
		switch (kind) {
			case 0:
				this.notifySuccess();
				return;
			case 1:
				this.notifySuccess();
				return;
			case 2:
				this.notifySuccess();
				return;
			default:
				this.notifySuccess();
				return;
		}
	}

	/**
	 * All kinds call onSuccess with no arguments; the branches are identical.
	 */
	public final void notifySuccess() {
		switch (kind) {
			case 0:
				this.listener.onSuccess();
				return;
			case 1:
				this.listener.onSuccess();
				return;
			case 2:
				this.listener.onSuccess();
				return;
			default:
				this.listener.onSuccess();
				return;
		}
	}
}
