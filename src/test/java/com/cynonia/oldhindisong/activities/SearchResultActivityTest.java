/*
 * Walks the search path: the menu's search dialog rejects empty text, then starts
 * SearchResultActivity with the text as the "search" extra, the results come from the backend's
 * video search, and a tapped row starts the player with its VIDEO_ID. Other cases cover a term
 * with no hits, text holding an ampersand, and recreating the screen while the request still
 * hangs.
 */
package com.cynonia.oldhindisong.activities;

import static com.cynonia.oldhindisong.activities.TestSupport.fragment;
import static com.cynonia.oldhindisong.activities.TestSupport.idleUntil;
import static com.cynonia.oldhindisong.activities.TestSupport.start;
import static com.cynonia.oldhindisong.activities.TestSupport.startMain;
import static com.cynonia.oldhindisong.activities.TestSupport.tapRow;
import static com.cynonia.oldhindisong.activities.TestSupport.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cynonia.oldhindisong.R;
import com.cynonia.oldhindisong.fragments.SearchDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void searchDialogOpensResultsAndATapOpensThePlayer() {
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.search);
        View dialog = fragment(activity, SearchDialog.class).getView();
        dialog.findViewById(R.id.search).performClick();
        // Empty text only shows a toast and starts nothing, so the next waitStarted sees the
        // search intent first.
        assertEquals("Enter Text to Search", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.stexxt)).setText("lata");
        dialog.findViewById(R.id.search).performClick();
        // Robolectric records the started intent instead of launching the activity, so the results
        // screen is built by hand from that intent on the next lines.
        Intent search = waitStarted();
        assertEquals("lata", search.getStringExtra("search"));

        SearchResultActivity results = start(SearchResultActivity.class, search);
        idleUntil(() -> results.songsRv.getAdapter() != null);
        // Three rows are expected for "lata"; row 2 below is the third of them, whose video id is
        // vidLM000003.
        assertEquals(3, results.songsRv.getAdapter().getItemCount());
        tapRow(results.songsRv, 2);
        assertEquals("vidLM000003", waitStarted().getStringExtra("VIDEO_ID"));
    }

    @Test
    public void noResultSaysNotFound() {
        startMain();
        start(SearchResultActivity.class, new Intent().putExtra("search", "qawwali"));
        // The answer arrives on another thread, so the toast is waited for instead of checked at
        // once.
        idleUntil(() -> "Requested resource not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void textWithAnAmpersandIsSearchedWhole() {
        // The ampersand has to reach the backend encoded: its query parser splits the raw query at
        // each '&', so sent raw only "Kishore " would be searched, matching every title with that
        // word instead of the single video asserted.
        SearchResultActivity results = start(SearchResultActivity.class, new Intent().putExtra("search", "Kishore & Romantic"));
        idleUntil(() -> results.songsRv.getAdapter() != null);
        assertEquals(1, results.songsRv.getAdapter().getItemCount());
    }

    @Test
    public void rotatingWhileSearchingClosesTheOldDialog() throws Exception {
        // The backend has to stop first, since its https server holds port 443; the plain
        // ServerSocket then binds it and never accepts, so the app's connection is queued but no
        // answer ever comes and the waiting dialog stays up. reset() in the next test restarts the
        // backend, because stop() cleared the server fields.
        BackendStub.stop();
        try (ServerSocket silent = new ServerSocket(443, 50, InetAddress.getByName("127.0.0.1"))) {
            ActivityController<SearchResultActivity> search = Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("search", "lata")).setup();
            Dialog waiting = ShadowDialog.getLatestDialog();
            // recreate() destroys and rebuilds the activity as a rotation does; the dialog from
            // the destroyed instance must be dismissed, or its window would outlive the activity.
            search.recreate();
            assertFalse(waiting.isShowing());
        }
    }
}
