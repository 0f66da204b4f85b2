/*
 * Searches YouTube for the "keyword" extra and lists the resulting videos by title; a tap plays
 * the video in YoutubePlayerActivity. The results are stored in AppData.pvideosList, and
 * AppData.firsttimeP decides the path. When the flag is true, onCreate clears the list and calls
 * callWebservice, whose success handler filters and stores the results, calls setValues and then
 * clears the flag. When the flag is false, onCreate goes straight to setValues with the stored
 * list. A failed request leaves the flag true, so the next opening fetches again.
 */
package com.cynonia.oldhindisong.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.cynonia.oldhindisong.R;
import com.cynonia.oldhindisong.abstractClasses.AppData;
import com.cynonia.oldhindisong.adapters.SongsRecycler;
import com.cynonia.oldhindisong.dataStructure.Webdata;
import com.cynonia.oldhindisong.dataStructure.youtubeApiDs;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Arrays;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * Lists the videos of the playlist whose search keyword is the "keyword" extra. Results are kept
 * in AppData.pvideosList and reused while AppData.firsttimeP is false.
 */
public class PlaylistSongs extends AppCompatActivity {

    // The channels that SongsActivity leaves out too.
    static final List<String> BLOCKED_CHANNELS = Arrays.asList("UCF1JIbMUs6uqoZEY1Haw0GQ",
            "UCq-Fj5jknLsUf-MWSy4_brA", "UCWi_65E_L8tQZ34C6wVAlpQ", "UCJrDMFOdv1I2k8n9oK_V21w");

    /**
     * Assigned in onCreate before any fetch, so setValues can use it from either path.
     */
    RecyclerView songsRv;
    String keyword;
    /**
     * Kept as a field so onDestroy can dismiss it if the screen closes while a request is still
     * running.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songs);
        Toolbar toolbar = findViewById(R.id.toolBar);
        songsRv = findViewById(R.id.rV);
        toolbar.setBackgroundColor(Color.parseColor(AppData.setUp.getToolBarColor()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        keyword = getIntent().getStringExtra("keyword");

        if (AppData.firsttimeP) {
            // Clearing first stops a new search from adding its results after the previous
            // screen's results.
            AppData.pvideosList.clear();
            callWebservice();
        } else {
            setValues();
        }
    }

    public void callWebservice() {
        pd = new ProgressDialog(PlaylistSongs.this);
        pd.setCancelable(false);
        pd.setMessage("Getting Data...");
        pd.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("q", keyword);
        // The query string already holds part, maxResults=50, order=viewCount and the key, and
        // RequestParams appends q=keyword, so at most 50 videos come back, sorted by view count.
        client.get("https://www.googleapis.com/youtube/v3/search?part=snippet&maxResults=50&order=viewCount&key=" + AppData.YoutubeApi, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                pd.dismiss();
                // Parsed into Webdata, but only its items list is read here; the parsed object is
                // also kept in AppData.webdata.
                AppData.webdata = new Gson().fromJson(res, Webdata.class);
                for (youtubeApiDs item : AppData.webdata.items) {
                    // Videos from the listed channels are skipped. For example, 50 results with 3
                    // from blocked channels leave 47 rows.
                    if (!BLOCKED_CHANNELS.contains(item.getSnippet().getChannelId())) {
                        AppData.pvideosList.add(item);
                    }
                }
                setValues();
                // The flag is cleared only after a successful fetch, so an error leaves the next
                // opening to try again.
                AppData.firsttimeP = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                pd.dismiss();
                Toast.makeText(getApplicationContext(), "Something went wrong, Try again ", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void setValues() {
        // A fresh adapter is built on every call. It wraps pvideosList directly, so this runs
        // after the list has been filled.
        SongsRecycler songsRecycler = new SongsRecycler(AppData.pvideosList, getApplicationContext());
        songsRv.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        songsRv.setAdapter(songsRecycler);
        songsRecycler.setOnListItemClickedListener(new SongsRecycler.OnListItemClickedListener() {
            @Override
            public void OnReply(int position, youtubeApiDs clickedItemdata) {
                Intent i = new Intent(PlaylistSongs.this, YoutubePlayerActivity.class);
                // The player takes only the video id, read from the result's id object.
                i.putExtra("VIDEO_ID", clickedItemdata.getId().getVideoId());
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissing here stops the progress dialog from being left on the window of a destroyed
        // activity.
        if (pd != null) pd.dismiss();
        super.onDestroy();
    }
}
