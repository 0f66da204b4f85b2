/*
 * Covers SongsActivity, which fetches videos for the intent's keyword into AppData.videosList and
 * lists them, and YoutubePlayerActivity, which embeds one video. The shared flag
 * AppData.firsttimeE decides whether SongsActivity fetches again or reuses the list it already
 * holds, so the tests set it and read it back. songs() fills both extras the screen is started
 * with, name and keyword.
 */
package com.cynonia.oldhindisong.activities;

import static com.cynonia.oldhindisong.activities.TestSupport.idleUntil;
import static com.cynonia.oldhindisong.activities.TestSupport.start;
import static com.cynonia.oldhindisong.activities.TestSupport.startMain;
import static com.cynonia.oldhindisong.activities.TestSupport.tapRow;
import static com.cynonia.oldhindisong.activities.TestSupport.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cynonia.oldhindisong.abstractClasses.AppData;
import com.cynonia.oldhindisong.dataStructure.youtubeApiDs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongsActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    static Intent songs(String keyword) {
        return new Intent().putExtra("name", keyword).putExtra("keyword", keyword);
    }

    /**
     * Flattens videos to their ids in list order, so one string comparison checks both which
     * videos came and in what order.
     */
    static List<String> ids(List<youtubeApiDs> videos) {
        List<String> ids = new ArrayList<>();
        for (youtubeApiDs video : videos) {
            ids.add(video.getId().getVideoId());
        }
        return ids;
    }

    @Test
    public void songsByViewsWithoutBlockedChannelsAndTapOpensThePlayer() {
        startMain();
        SongsActivity activity = start(SongsActivity.class, songs("Kishore Kumar"));
        idleUntil(() -> activity.songsRv.getAdapter() != null);
        // Highest view count first; the backend only sorts when the request carries
        // order=viewCount, so this order shows the app asks for it.
        assertEquals("[vidKK000003, vidKK000001, vidKK000002]", ids(AppData.videosList).toString());
        // A finished fetch clears the flag, so the next SongsActivity reuses this list.
        assertFalse(AppData.firsttimeE);

        tapRow(activity.songsRv, 0);
        Intent player = waitStarted();
        assertEquals(YoutubePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("vidKK000003", player.getStringExtra("VIDEO_ID"));

        // The up button finishes this screen instead of starting another.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listIsReusedUntilFirsttimeESetAgain() {
        startMain();
        SongsActivity first = start(SongsActivity.class, songs("Kishore Kumar"));
        idleUntil(() -> first.songsRv.getAdapter() != null);

        SongsActivity reused = start(SongsActivity.class, songs("Lata Mangeshkar"));
        // No wait here: with firsttimeE false the adapter is set at once from the Kishore Kumar
        // list, even though the keyword is now Lata Mangeshkar.
        assertEquals(3, reused.songsRv.getAdapter().getItemCount());
        assertEquals("vidKK000003", AppData.videosList.get(0).getId().getVideoId());

        // Setting the flag again makes the next screen request the new keyword.
        AppData.firsttimeE = true;
        SongsActivity fetched = start(SongsActivity.class, songs("Lata Mangeshkar"));
        idleUntil(() -> fetched.songsRv.getAdapter() != null);
        assertEquals("[vidLM000001, vidLM000002, vidLM000003]", ids(AppData.videosList).toString());
    }

    @Test
    public void startAppFullPageAdOpensThePlayerAtOnce() {
        // With the StartApp ad type a row tap is expected to start the player directly; tapRow
        // itself waits for the rows, so no wait on the adapter is needed.
        AppData.setUp.AdsType = "StartApp";
        startMain();
        SongsActivity activity = start(SongsActivity.class, songs("Kishore Kumar"));
        tapRow(activity.songsRv, 1);
        assertEquals("vidKK000001", waitStarted().getStringExtra("VIDEO_ID"));
    }

    @Test
    public void playerLoadsTheEmbeddedVideo() {
        YoutubePlayerActivity player = start(YoutubePlayerActivity.class, new Intent().putExtra("VIDEO_ID", "vidKK000003"));
        // The player's WebView is the first child of the content view, and it loads the embed URL
        // built from VIDEO_ID.
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/vidKK000003", shadowOf(web).getLastLoadedUrl());
    }
}
