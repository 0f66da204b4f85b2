/*
 * Exercises the news screen at drawer position 4: the first page of five, the next page appended
 * once the list is scrolled to its end and goes idle, opening an article, which also counts a view
 * at the backend, recovery through the retry button after the backend was down, and a
 * pull-to-refresh on a second screen that must restart at page 0. The backend pages news five at a
 * time by RowId, so counts of 5 and 10 mean one and two pages.
 */
package com.cynonia.oldhindisong.fragments;

import static com.cynonia.oldhindisong.activities.TestSupport.fragment;
import static com.cynonia.oldhindisong.activities.TestSupport.idleUntil;
import static com.cynonia.oldhindisong.activities.TestSupport.start;
import static com.cynonia.oldhindisong.activities.TestSupport.startMain;
import static com.cynonia.oldhindisong.activities.TestSupport.waitStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cynonia.oldhindisong.R;
import com.cynonia.oldhindisong.activities.TestSupport;
import com.cynonia.oldhindisong.abstractClasses.AppData;
import com.cynonia.oldhindisong.activities.MainActivity;
import com.cynonia.oldhindisong.activities.NewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void firstPageListsScrollingToTheEndAppendsAndTapOpensTheArticle() {
        MainActivity activity = startMain();
        TestSupport.drawerClick(activity, 4);
        NewsFragment news = fragment(activity, NewsFragment.class);
        idleUntil(() -> news.listView.getAdapter() != null);
        assertEquals(5, news.listView.getAdapter().getCount());

        // Robolectric does not scroll a list by itself, so the listener is taken from the
        // AbsListView field and called by hand; first 0, visible 5 and total 5 report that the
        // last row is on screen.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(news.listView, "mOnScrollListener");
        scroll.onScroll(news.listView, 0, 5, 5);
        // Going idle at the end asks for RowId 1; the backend's page then runs from index 1*5 = 5
        // up to 9, giving ten rows in all.
        scroll.onScrollStateChanged(news.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleUntil(() -> news.listView.getAdapter().getCount() == 10);
        assertEquals(1, AppData.row);

        news.listView.performItemClick(null, 0, 0);
        Intent article = waitStarted();
        assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
        // The view count goes up through a separate request that may finish after the article
        // screen starts, so the backend's counter for news:1 is waited on.
        idleUntil(() -> BackendStub.views.getOrDefault("news:1", 0) > 0);

        // The article screen reads the tapped item from AppData.NewsList, so its texts must equal
        // entry 0.
        NewsActivity shown = start(NewsActivity.class, article);
        assertEquals(AppData.NewsList.get(0).getName(), ((TextView) shown.findViewById(R.id.newsName)).getText().toString());
        assertEquals(AppData.NewsList.get(0).getDetail(), ((TextView) shown.findViewById(R.id.newsDetail)).getText().toString());
        View video = shown.findViewById(R.id.newsVideo);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The video button starts an intent whose data is the article's video link itself.
        video.performClick();
        assertEquals(AppData.NewsList.get(0).getVideo(), waitStarted().getDataString());
    }

    @Test
    public void backendDownShowsTheErrorAndRetryThenLoads() {
        // With nothing listening the connection fails at once, which the screen shows with the
        // toast and the retry button.
        BackendStub.stop();
        MainActivity activity = startMain();
        TestSupport.drawerClick(activity, 4);
        NewsFragment news = fragment(activity, NewsFragment.class);
        idleUntil(() -> news.retryBtn.getVisibility() == View.VISIBLE);
        assertEquals("Something went wrong, Try again ", ShadowToast.getTextOfLatestToast());

        // start() reads the data file again and opens both ports before the retry is tapped.
        BackendStub.start();
        news.retryBtn.performClick();
        idleUntil(() -> news.listView.getAdapter() != null);
        assertEquals(View.GONE, news.retryBtn.getVisibility());
        assertEquals(5, AppData.NewsList.size());
    }

    @Test
    public void aNewScreenOverLoadedNewsRefreshesAndTheListStaysConsistent() {
        MainActivity activity = startMain();
        TestSupport.drawerClick(activity, 4);
        NewsFragment first = fragment(activity, NewsFragment.class);
        idleUntil(() -> first.listView.getAdapter() != null);

        // A second MainActivity over news the first one has already loaded; row is set to 1 to
        // show that the refresh puts it back to 0.
        MainActivity again = startMain();
        TestSupport.drawerClick(again, 4);
        NewsFragment news = fragment(again, NewsFragment.class);
        AppData.row = 1;
        news.swipeRefreshLayout.setRefreshing(true);
        // Robolectric cannot perform the swipe gesture, so the refresh listener is taken from
        // SwipeRefreshLayout's field and called directly; setRefreshing(true) first shows the
        // spinner as a real swipe would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(news.swipeRefreshLayout, "mListener").onRefresh();
        // ListView checks at layout that its adapter's count matches what it was last told and
        // throws if the data changed without a notification; forcing a 480 by 800 layout during
        // the refresh makes that check run.
        news.listView.forceLayout();
        news.listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        news.listView.layout(0, 0, 480, 800);
        idleUntil(() -> !news.swipeRefreshLayout.isRefreshing());
        // The refresh replaces the list with the first page, so 5 rows rather than 10.
        assertEquals(0, AppData.row);
        assertEquals(5, news.listView.getAdapter().getCount());
    }
}
