/*
 * Follows the playlist path: drawer position 2 shows the three playlists, a tap starts
 * PlaylistSongs with the playlist's name as keyword, that screen fetches its songs into
 * AppData.pvideosList and clears firsttimeP, and a song row starts the player with its video id.
 */
package com.cynonia.oldhindisong.fragments;

import static com.cynonia.oldhindisong.activities.TestSupport.fragment;
import static com.cynonia.oldhindisong.activities.TestSupport.idleUntil;
import static com.cynonia.oldhindisong.activities.TestSupport.start;
import static com.cynonia.oldhindisong.activities.TestSupport.startMain;
import static com.cynonia.oldhindisong.activities.TestSupport.tapRow;
import static com.cynonia.oldhindisong.activities.TestSupport.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cynonia.oldhindisong.R;
import com.cynonia.oldhindisong.abstractClasses.AppData;
import com.cynonia.oldhindisong.activities.MainActivity;
import com.cynonia.oldhindisong.activities.PlaylistSongs;
import com.cynonia.oldhindisong.activities.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaylistFragmentTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void playlistTapListsItsSongsAndASongOpensThePlayer() {
        MainActivity activity = startMain();
        TestSupport.drawerClick(activity, 2);
        PlaylistFragment playlists = fragment(activity, PlaylistFragment.class);
        idleUntil(() -> playlists.listView.getAdapter() != null);
        assertEquals(3, playlists.listView.getAdapter().getCount());

        // A null view is enough to run the list's item listener for position 0, the first
        // playlist, without a laid-out row.
        playlists.listView.performItemClick(null, 0, 0);
        Intent songs = waitStarted();
        assertEquals(PlaylistSongs.class.getName(), songs.getComponent().getClassName());
        assertEquals("Evergreen", songs.getStringExtra("keyword"));

        PlaylistSongs list = start(PlaylistSongs.class, songs);
        RecyclerView rows = list.findViewById(R.id.rV);
        idleUntil(() -> rows.getAdapter() != null);
        assertEquals(3, AppData.pvideosList.size());
        // The fetch clears the flag, as a songs fetch clears firsttimeE.
        assertFalse(AppData.firsttimeP);
        tapRow(rows, 0);
        assertEquals("vidLM000001", waitStarted().getStringExtra("VIDEO_ID"));
    }
}
