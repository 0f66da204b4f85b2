/*
 * Lists YouTube videos for a category: the "name" intent extra titles the toolbar and the
 * "keyword" extra is the search query. While AppData.firsttimeE is true, it clears the shared
 * AppData.videosList, fetches up to 50 results ordered by view count, keeps those whose channel id
 * matches none of four fixed ids, binds them and clears the flag. Visits after a successful fetch
 * rebind the cached list without making a request. Tapping a row may first show a full-page ad and
 * then opens YoutubePlayerActivity. A review menu item opens a dialog that checks message, name
 * and email before sending them to a feedback service.
 */
package com.cynonia.oldhindisong.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynonia.oldhindisong.R;
import com.cynonia.oldhindisong.abstractClasses.AppData;
import com.cynonia.oldhindisong.adapters.SongsRecycler;
import com.cynonia.oldhindisong.dataStructure.Webdata;
import com.cynonia.oldhindisong.dataStructure.youtubeApiDs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import cz.msebera.android.httpclient.Header;

public class SongsActivity extends AppCompatActivity {

    String name;
    String keyword;
    Menu menu;
    Toolbar toolbar;
    RecyclerView songsRv;
    SongsRecycler songsRecycler;
    int id;
    ActionBar actionBar;
    /**
     * Set only by callWebservice, so it stays null when the cached list is shown; onDestroy checks
     * for that case.
     */
    ProgressDialog pd;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songs);
        toolbar = findViewById(R.id.toolBar);
        songsRv = findViewById(R.id.rV);

        // The toolbar colour is a colour string from AppData.setUp; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        toolbar.setBackgroundColor(Color.parseColor(AppData.setUp.getToolBarColor()));



        // Kept as a plain View and cast to RelativeLayout only where children are added.
        View layout = findViewById(R.id.adMobView);
        if (AppData.setUp.getBannerAd()) {
            layout.setVisibility(View.VISIBLE);

            if (AppData.setUp.getAdsType().equals("Admob")) {
                AdView mAdView = new AdView(SongsActivity.this);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId(AppData.setUp.getBannerUnitTwo());

                ((RelativeLayout) layout).addView(mAdView);

                // The cast works only after addView, because the params object comes from the
                // RelativeLayout when the view is attached.
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mAdView.getLayoutParams();
                rp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mAdView.setLayoutParams(rp);

                AdRequest adRequest = new AdRequest.Builder().build();

                mAdView.loadAd(adRequest);
            } else {
                // Preloads an ad on the shared MainActivity.startAppAd, which the row click
                // handler later shows.
                MainActivity.startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
                Banner startAppBanner = new Banner(SongsActivity.this);
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ((RelativeLayout) layout).addView(startAppBanner, rp);
            }
        } else {
            layout.setVisibility(View.GONE);
        }

        // Logs a SELECT_CONTENT event with fixed values each time this screen is created.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SongsActivity.this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(3));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Songs Listing");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "You tube List");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);


        // name becomes the toolbar title, and keyword becomes the q parameter of the search
        // request.
        Intent i = getIntent();
        name = i.getStringExtra("name");
        keyword=i.getStringExtra("keyword");

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        // Enable the Up button
        if (actionBar != null) {
            actionBar.setTitle(name);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }




        // AppData.firsttimeE is shared state that is cleared only after a fetch returns a
        // non-empty items list. After a failure or an empty result, the next visit fetches again.
        // For example, the first open fetches and clears the flag, and reopening the screen later
        // just calls setValues on the cached list.
        if (AppData.firsttimeE) {

                // Cleared before the request because the success callback appends to this list
                // rather than replacing it.
                AppData.videosList.clear();
                callWebservice();

            } else {
                setValues();
            }
        }


        public void callWebservice() {
        pd = new ProgressDialog(SongsActivity.this);
        pd.setCancelable(false);
        pd.setMessage("Getting Data...");
        pd.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("q", keyword);
        // The q parameter is appended to the query string already in the URL, which sets the
        // snippet part, at most 50 results, ordering by view count and the key from
        // AppData.YoutubeApi.
        client.get("https://www.googleapis.com/youtube/v3/search?part=snippet&maxResults=50&order=viewCount&key=" + AppData.YoutubeApi, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {

                pd.dismiss();

                // If items is empty, nothing is bound, no message is shown and the flag stays set.
                AppData.webdata = new Gson().fromJson(res, Webdata.class);

                if (!AppData.webdata.items.isEmpty()) {

                    // An item is appended only if its snippet channel id equals none of the four
                    // fixed ids, which are checked as two pairs. For example, if 3 of 50 items
                    // come from those channels, 47 are appended.
                    for(int a=0; AppData.webdata.items.size()>a; a++) {
                        if (!AppData.webdata.items.get(a).getSnippet().getChannelId().equals("UCF1JIbMUs6uqoZEY1Haw0GQ") &&
                                !AppData.webdata.items.get(a).getSnippet().getChannelId().equals("UCq-Fj5jknLsUf-MWSy4_brA")) {

                            if (!AppData.webdata.items.get(a).getSnippet().getChannelId().equals("UCWi_65E_L8tQZ34C6wVAlpQ") &&
                                    !AppData.webdata.items.get(a).getSnippet().getChannelId().equals("UCJrDMFOdv1I2k8n9oK_V21w"))
                            {
                                AppData.videosList.add(AppData.webdata.items.get(a));
                            }
                        }
                    }
                    // The flag is cleared only after binding, so later visits reuse the list that
                    // has just been filled.
                    setValues();
                    AppData.firsttimeE = false;
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                pd.dismiss();

                // Only 404 and 500 have their own messages; every other failure status gets the
                // generic connectivity message.
                if (statusCode == 404) {
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                } else if (statusCode == 500) {
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end   " + t, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]", Toast.LENGTH_LONG).show();
                }
            }

        });

    }

    public void setValues() {
        // Reports a view each time the list is bound, including rebinds from cache; the reply is
        // ignored.
        callWebserviceUpdateView();
        // The adapter is built on the shared videosList, so the position passed to click callbacks
        // indexes that same list.
        songsRecycler = new SongsRecycler(AppData.videosList, getApplicationContext());

        RecyclerView.LayoutManager layoutManager
                = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        songsRv.setLayoutManager(layoutManager);
        songsRv.setAdapter(songsRecycler);

        // With full-page ads off, a tap opens the player at once. With AdMob, it shows a loaded
        // interstitial, or requests a new one and opens the player if none is loaded. Any
        // exception is shown as a short toast of its message.
        songsRecycler.setOnListItemClickedListener(new SongsRecycler.OnListItemClickedListener() {
            @Override
            public void OnReply(final int position, youtubeApiDs clickedItemdata) {
                try {
                    if(AppData.setUp.getFullPageAd())
                    {
                        if (AppData.setUp.getAdsType().equals("Admob")) {
                            if (MainActivity.mInterstitialAd.isLoaded()) {
                                MainActivity.mInterstitialAd.show();
                            } else {
                                MainActivity.requestNewInterstitial();
                                String videoId = AppData.videosList.get(position).getId().getVideoId();

                                Intent i = new Intent(SongsActivity.this, YoutubePlayerActivity.class);
                                i.putExtra("VIDEO_ID",videoId);
                                startActivity(i);
                            }
                        } else {
                            // In the StartApp case, the player activity is started before showAd
                            // is called.
                            String videoId = AppData.videosList.get(position).getId().getVideoId();

                            Intent i = new Intent(SongsActivity.this, YoutubePlayerActivity.class);
                            i.putExtra("VIDEO_ID",videoId);
                            startActivity(i);
                            MainActivity.startAppAd.showAd();
                        }

                        // Set on every ad-enabled tap, whatever the ad type: when the interstitial
                        // is closed, it requests the next one and opens the player for the
                        // captured position.
                        MainActivity.mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                MainActivity.requestNewInterstitial();
                                String videoId = AppData.videosList.get(position).getId().getVideoId();

                                Intent i = new Intent(SongsActivity.this, YoutubePlayerActivity.class);
                                i.putExtra("VIDEO_ID",videoId);
                                startActivity(i);

                            }
                        });
                    }else
                    {
                        String videoId = AppData.videosList.get(position).getId().getVideoId();

                        Intent i = new Intent(SongsActivity.this, YoutubePlayerActivity.class);
                        i.putExtra("VIDEO_ID",videoId);
                        startActivity(i);
                    }

                }catch (Exception e)
                {
                    Toast.makeText(getApplicationContext(),""+e.getMessage(),Toast.LENGTH_SHORT).show();
                }



            }
        });

    }

    /**
     * A GET that sends the id field as CartoonID; both callbacks are empty, so the outcome has no
     * visible effect.
     */
    private void callWebserviceUpdateView() {
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        params.put("CartoonID", id);
        client.get("http://www.views-api.example/ws_main.asmx/UpdateViews", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
            }

        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_second, menu);
        // Keeps the inflated menu in a field.
        this.menu = menu;
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the review item opens the feedback dialog; every other item, including the Up
        // button, is handled as a back press. Both paths then return the superclass result.
        if (item.getItemId() == R.id.review) {

            final Dialog dialog = new Dialog(SongsActivity.this);
            dialog.setContentView(R.layout.customdialogdiscuss);

            final EditText comment = dialog.findViewById(R.id.etComment);
            final EditText nameEt = dialog.findViewById(R.id.nameEt);
            final EditText emailEt = dialog.findViewById(R.id.emailEt);
            TextView addBtn = dialog.findViewById(R.id.addBt);
            TextView cancel = dialog.findViewById(R.id.canelBt);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Checks run in order: message, name and email must be non-empty, then the
                    // email must pass MainActivity.isValidEmail. The first failed check shows its
                    // toast and leaves the dialog open so the user can correct the input.
                    if (comment.getText().toString().equals(""))
                        Toast.makeText(getApplicationContext(), "Field is Empty", Toast.LENGTH_SHORT).show();
                    else if (nameEt.getText().toString().equals(""))
                        Toast.makeText(getApplicationContext(), "Field is Empty", Toast.LENGTH_SHORT).show();
                    else if (emailEt.getText().toString().equals(""))
                        Toast.makeText(getApplicationContext(), "Field is Empty", Toast.LENGTH_SHORT).show();
                    else if (MainActivity.isValidEmail(emailEt.getText().toString())) {
                        // The input dialog closes before sending; userReviewService shows its own
                        // progress dialog while the request runs.
                        dialog.dismiss();
                        userReviewService(nameEt.getText().toString(), emailEt.getText().toString(), comment.getText().toString());
                    }
                    else
                        Toast.makeText(getApplicationContext(), "Invalid Email", Toast.LENGTH_SHORT).show();

                }
            });
            dialog.show();
        } else {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Guards against pd being null when the list came from cache and no request was made.
        if (pd != null) pd.dismiss();
        super.onDestroy();
    }

    /**
     * Sends AppData.appId, the message, the name and the email as GET query parameters. A
     * non-cancellable local progress dialog stays up until either callback dismisses it, and a
     * toast then reports the result.
     */
    private void userReviewService(String name, String email, String message) {
        final ProgressDialog progressBar = new ProgressDialog(this);
        progressBar.setMessage("Please wait...");
        progressBar.setCancelable(false);
        progressBar.show();
        RequestParams param = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        param.put("AppID", AppData.appId);
        param.put("Message", message);
        param.put("Name", name);
        param.put("Email", email);
        client.get("https://apps.feedback-api.example/DataCollector.asmx/FeedBack", param, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                // called when response HTTP status is "200 OK"
                progressBar.dismiss();
                Toast.makeText(getApplicationContext(), "Successfully Submited", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                progressBar.dismiss();
                // Any failure status gets the same retry message.
                Toast.makeText(getApplicationContext(), "Something went wrong, Try again ", Toast.LENGTH_LONG).show();
            }
        });
    }
}
