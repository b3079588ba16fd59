package api;

import app.api.ApiService;

/**
 * The backend API under the name most of its holders use; c_2.l() hands it out.
 */
public interface BookApi extends ApiService {
}
