package standin;

import java.io.IOException;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric runner for the tests and the start: before any sandbox (and so before the app's
 * Application) exists, it brings the backend stand-in up on a loopback port and points the app's
 * three base URL settings at it.
 */
public class StandInRunner extends RobolectricTestRunner {
    static {
        try {
            String url = BackendServer.start();
            System.setProperty("booklibrary.api.url", url);
            System.setProperty("booklibrary.googlebooks.url", url + "books/v1/");
            System.setProperty("booklibrary.openlibrary.url", url);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
