/*
 * Opens the terms and privacy documents from the Settings tab and checks what the document viewer
 * shows. Online, the viewer renders the server's markdown, so its text starts with the heading's
 * words without the `# ` marker. With connections refused through a system property, the viewer
 * must fall back to its bundled copy. In both cases it shows no error toast. Each test logs in and
 * reaches Settings through `settingsTab` before any document is opened.
 */
package com.library.booklibrary.ui.legal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.ApiProvider;
import com.library.booklibrary.AppTestBase;
import com.library.booklibrary.R;
import com.library.booklibrary.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A legal document from Settings, rendered from the server's markdown; offline, the bundled copy. */
public class LegalDocumentsTest extends AppTestBase {
    /** Read by the backend stand-in: while "true" it closes every connection unanswered. */
    private static final String SERVER_DOWN = "booklibrary.standin.down";

    @After
    public void serverUp() {
        // The property is JVM-wide, so it is cleared after each test to keep it out of the next
        // one.
        System.clearProperty(SERVER_DOWN);
    }

    @Test
    public void terms_fromSettings_showTheServersMarkdownRendered() throws Exception {
        loginNewUser();
        MainActivity main = settingsTab();

        main.findViewById(R.id.setting_terms).performClick();
        DocumentViewerActivity viewer = next(main, DocumentViewerActivity.class);

        // The same document the viewer loaded is fetched again through the API, so the check
        // compares against the server's actual text.
        String markdown = await(ApiProvider.getApi().getDocument("regulamin_v1.md")).body.string();
        assertEquals("Regulamin (v1)", viewer.getSupportActionBar().getTitle().toString());
        TextView content = viewer.findViewById(R.id.tv_content);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.progress_bar).getVisibility());
        // The heading is rendered: the text starts with its words, without the markdown's "# ".
        String heading = markdown.substring(2, markdown.indexOf('\n'));
        assertEquals(heading, content.getText().toString().substring(0, heading.length()));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacy_withTheServerUnreachable_showsTheBundledCopy() throws Exception {
        loginNewUser();
        MainActivity main = settingsTab();
        // Connections are refused only after the launcher and Settings loaded, so only the
        // document request fails.
        System.setProperty(SERVER_DOWN, "true");

        main.findViewById(R.id.setting_privacy).performClick();
        DocumentViewerActivity viewer = next(main, DocumentViewerActivity.class);

        assertEquals("Polityka prywatności (v1)", viewer.getSupportActionBar().getTitle().toString());
        String shown = ((TextView) viewer.findViewById(R.id.tv_content)).getText().toString();
        // The first line of the bundled copy proves the fallback was used, since the server cannot
        // answer.
        assertEquals("Polityka prywatności Book Library (wersja 1)", shown.substring(0, shown.indexOf('\n')));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.tv_content).getVisibility());
        // Falling back to the bundled copy must not raise an error toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** The launcher with the stored session, on its Settings tab. */
    private static MainActivity settingsTab() throws InterruptedException {
        // `launcher()` relies on the session stored by `loginNewUser()` beforehand.
        MainActivity main = launcher();
        main.findViewById(R.id.navigation_settings).performClick();
        // Settling lets the Settings tab finish loading before its rows are clicked.
        settle();
        return main;
    }
}
