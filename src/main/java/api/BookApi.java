package api;

import app.api.ApiService;

/**
 * The backend API under the name most of its holders use; ApiProvider.getApi() hands it out.
 */
public interface BookApi extends ApiService {
}
