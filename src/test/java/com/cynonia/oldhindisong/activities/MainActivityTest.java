/*
 * Checks MainActivity's start-up: the action bar title, the number of drawer entries and the
 * banner area, which follows the BannerAd flag in AppData.setUp.
 */
package com.cynonia.oldhindisong.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cynonia.oldhindisong.abstractClasses.AppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void startShowsTitleDrawerAndBannerAsSet() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // actionBar is read as a static of MainActivity, so it reflects the activity built just
        // above.
        assertEquals("Old Hindi Song", MainActivity.actionBar.getTitle().toString());
        assertEquals(13, activity.drawer.getDrawerItems().size());
        assertEquals(View.VISIBLE, activity.adLayout.getVisibility());

        // The flag is changed and then a fresh activity is built, so the check runs on a screen
        // created with the new value; reset() in setUp gives the next test a new SetUpDS again.
        AppData.setUp.BannerAd = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, activity.adLayout.getVisibility());
    }
}
