/*
 * Follows the categories screen opened from drawer position 3: a panel whose item list is empty
 * must end in the not-found toast, while a panel with items starts ListActivity named after it,
 * and an item there starts SongsActivity with the item's name as keyword and firsttimeE set, so
 * the songs are fetched afresh.
 */
package com.cynonia.oldhindisong.fragments;

import static com.cynonia.oldhindisong.activities.TestSupport.fragment;
import static com.cynonia.oldhindisong.activities.TestSupport.idleUntil;
import static com.cynonia.oldhindisong.activities.TestSupport.start;
import static com.cynonia.oldhindisong.activities.TestSupport.startMain;
import static com.cynonia.oldhindisong.activities.TestSupport.tapRow;
import static com.cynonia.oldhindisong.activities.TestSupport.waitStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cynonia.oldhindisong.R;
import com.cynonia.oldhindisong.activities.TestSupport;
import com.cynonia.oldhindisong.abstractClasses.AppData;
import com.cynonia.oldhindisong.activities.ListActivity;
import com.cynonia.oldhindisong.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoriesFragmentTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void categoryItemsOpenListActivityAndAnEmptyPanelSaysNotFound() {
        MainActivity activity = startMain();
        // The screen lists AppData.PanelList, so all four panels must be in; row 3 is the panel
        // with no items and row 1 is Kishore Kumar.
        idleUntil(() -> AppData.PanelList.size() == 4);
        TestSupport.drawerClick(activity, 3);
        CategoriesFragment categories = fragment(activity, CategoriesFragment.class);

        tapRow(categories.recyclerView, 3);
        idleUntil(() -> "Requested resource not found".equals(ShadowToast.getTextOfLatestToast()));

        tapRow(categories.recyclerView, 1);
        Intent list = waitStarted();
        assertEquals("Kishore Kumar", list.getStringExtra("name"));
        ListActivity items = start(ListActivity.class, list);
        RecyclerView rows = items.findViewById(R.id.rV);
        // The adapter is read without waiting, so its two items must already be held when
        // ListActivity starts.
        assertEquals(2, rows.getAdapter().getItemCount());

        // Cleared first, so the last assertion proves the item tap sets it.
        AppData.firsttimeE = false;
        tapRow(rows, 0);
        Intent songs = waitStarted();
        assertEquals("Kishore Kumar Sad Songs", songs.getStringExtra("keyword"));
        assertEquals(true, AppData.firsttimeE);
    }
}
