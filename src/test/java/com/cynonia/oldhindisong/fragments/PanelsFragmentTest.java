/*
 * Checks PanelsFragment, the screen MainActivity shows first: it lists the four panels fetched
 * over https, a tap starts SongsActivity for that panel, loaded ads show the slider, and with
 * setUp.Disable a resting message whose tap opens the ads' redirect link. Two cases feed bad
 * answers: an empty body must show the no-data view and toast, and a 500 status arriving after
 * screens were opened and left must not crash.
 */
package com.cynonia.oldhindisong.fragments;

import static com.cynonia.oldhindisong.activities.TestSupport.fragment;
import static com.cynonia.oldhindisong.activities.TestSupport.idleUntil;
import static com.cynonia.oldhindisong.activities.TestSupport.openAndLeave;
import static com.cynonia.oldhindisong.activities.TestSupport.startMain;
import static com.cynonia.oldhindisong.activities.TestSupport.tapRow;
import static com.cynonia.oldhindisong.activities.TestSupport.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cynonia.oldhindisong.activities.TestSupport;
import com.cynonia.oldhindisong.abstractClasses.AppData;
import com.cynonia.oldhindisong.activities.MainActivity;
import com.cynonia.oldhindisong.activities.SongsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class PanelsFragmentTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void homeListsPanelsWithDisclaimerAndTapOpensSongs() {
        MainActivity activity = startMain();
        PanelsFragment home = fragment(activity, PanelsFragment.class);
        fragment(activity, DisclamerDialog.class);
        idleUntil(() -> home.listView.getAdapter() != null);
        assertEquals(4, home.listView.getAdapter().getItemCount());
        // overHttps records every path requested over TLS, so this shows the panel list is asked
        // for on the https port.
        assertTrue(BackendStub.overHttps.contains("/DataCollector.asmx/GetAllCustomPenalByAppIDAndAdminID"));

        tapRow(home.listView, 1);
        Intent songs = waitStarted();
        assertEquals(SongsActivity.class.getName(), songs.getComponent().getClassName());
        assertEquals("Kishore Kumar", songs.getStringExtra("keyword"));
        // The panel tap sets firsttimeE, so the songs screen fetches instead of showing an older
        // list.
        assertTrue(AppData.firsttimeE);
    }

    @Test
    public void loadedAdsShowTheSliderAndDisabledModeShowsTheMessage() {
        MainActivity activity = startMain();
        PanelsFragment home = fragment(activity, PanelsFragment.class);
        idleUntil(() -> home.listView.getAdapter() != null);

        // Set after the first screen has loaded panels and ads, so the second MainActivity builds
        // its home with ads already in AppData and the disabled mode on; no wait is needed before
        // the checks.
        AppData.setUp.Disable = true;
        PanelsFragment again = fragment(startMain(), PanelsFragment.class);
        assertEquals(View.VISIBLE, again.sliderRl.getVisibility());
        assertEquals(View.VISIBLE, again.textViewClick.getVisibility());
        assertTrue(again.textView.getText().toString().startsWith("This app is resting."));

        again.textViewClick.performClick();
        // The link comes from AppData.appAds, which the panel answer's RedirectLink fills.
        assertEquals(AppData.appAds.RedirectLink, waitStarted().getDataString());
    }

    @Test
    public void brokenAnswersShowNoDataInsteadOfCrashing() {
        // An empty body for every request cannot be parsed as JSON; both the home and the playlist
        // screens must report that instead of crashing.
        BackendStub.forcedBody = "";
        MainActivity activity = startMain();
        PanelsFragment home = fragment(activity, PanelsFragment.class);
        idleUntil(() -> home.nodataTv.getVisibility() == View.VISIBLE);
        fragment(activity, PlaylistFragment.class);
        idleUntil(() -> "No data available.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void answersAfterLeavingAScreenAreDropped() {
        MainActivity activity = startMain();
        // The start-up loads must finish first, so their answers are not the ones forced to 500.
        idleUntil(() -> AppData.PanelList.size() == 4 && AppData.Playlists.size() == 3);
        BackendStub.forcedStatus = 500;
        TestSupport.drawerClick(activity, 3);
        CategoriesFragment categories = fragment(activity, CategoriesFragment.class);
        // This tap sends a panel-items request whose 500 answer can arrive while the screens are
        // being left.
        tapRow(categories.recyclerView, 1);
        // Emptied, so the new screens below find no loaded data to reuse.
        AppData.PanelList = new ArrayList<>();
        AppData.Playlists = new ArrayList<>();
        // Each screen is added and removed at once, then left a second for its answer; the test
        // passes if nothing throws.
        for (Fragment screen : new Fragment[] {categories, new PanelsFragment(), new PlaylistFragment(), new NewsFragment()}) {
            openAndLeave(activity, screen);
        }
    }
}
