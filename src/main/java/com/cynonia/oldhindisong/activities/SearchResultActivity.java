/*
 * Shows YouTube search results for the keyword passed in the "search" intent extra. onCreate sets
 * up an optional banner (AdMob or StartApp, chosen by AppData.setUp), logs an analytics event,
 * titles the toolbar with the keyword and then starts callWebservice. The request's success
 * callback parses the JSON with Gson into AppData.webdata and points the shared
 * AppData.SearchvideosList at its items. When that list is non-empty, setValues binds it to the
 * RecyclerView. Tapping a row may first show a full-page ad and then opens YoutubePlayerActivity
 * with that row's video id. The pd dialog is shared by callWebservice, its callbacks and
 * onDestroy.
 */
package com.cynonia.oldhindisong.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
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

public class SearchResultActivity extends AppCompatActivity {

    String name;
    String keyword;
    Menu menu;
    Toolbar toolbar;
    RecyclerView songsRv;
    SongsRecycler songsRecycler;
    /**
     * Sent as the CartoonID parameter by callWebserviceUpdateView.
     */
    int id;
    ActionBar actionBar;
    /**
     * Created by callWebservice and dismissed by either response callback or by onDestroy.
     */
    ProgressDialog pd;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        toolbar = findViewById(R.id.toolBar);
        songsRv = findViewById(R.id.rV);

        // Used both as the toolbar title and as the q search parameter; getStringExtra returns
        // null if the extra is absent.
        keyword=getIntent().getStringExtra("search");


        RelativeLayout layout = findViewById(R.id.adMobView);

        // When the banner flag is false the container is set to GONE so it takes no space in the
        // layout.
        if(AppData.setUp.getBannerAd())
        {
            layout.setVisibility(View.VISIBLE);


            // The check is an exact, case-sensitive equals, so any other value, including a
            // differently cased one, takes the StartApp branch.
            if(AppData.setUp.getAdsType().equals("Admob"))
            {
                AdView mAdView = new AdView(SearchResultActivity.this);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId(AppData.setUp.getBannerUnitTwo());

                layout.addView(mAdView);

                // addView must come first: until the view is attached, getLayoutParams has no
                // RelativeLayout params to cast, and the centring rule would have nothing to be
                // added to.
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mAdView.getLayoutParams();
                rp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mAdView.setLayoutParams(rp);

                AdRequest adRequest = new AdRequest.Builder().build();

                mAdView.loadAd(adRequest);
            }else
            {
                // Preloads an ad on the shared MainActivity.startAppAd, which the row click
                // handler later shows.
                MainActivity.startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
                Banner startAppBanner = new Banner(SearchResultActivity.this);
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Places the StartApp banner centred horizontally at the bottom of the container.
                rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layout.addView(startAppBanner, rp);
            }
        }
        else
        {
            layout.setVisibility(View.GONE);
        }

        // Logs a SELECT_CONTENT event with fixed values each time this screen is created.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SearchResultActivity.this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(3));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Songs Listing");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "You tube List");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        // Enable the Up button
        if (actionBar != null) {
            // The search keyword is used as the title.
            actionBar.setTitle(keyword);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The request is started last, after the RecyclerView has been found, because the success
        // path binds results into it.
        callWebservice(keyword);
    }

    /**
     * The dialog cannot be cancelled; it closes when onSuccess or onFailure runs, or when this
     * activity is destroyed.
     */
    public void callWebservice(String keyword) {
        pd = new ProgressDialog(SearchResultActivity.this);
        pd.setCancelable(false);
        pd.setMessage("Getting Data...");
        pd.show();

        // A new client is created for each call, and its callbacks run asynchronously after this
        // method has returned.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The q parameter is appended to the query string already in the URL, which sets the
        // snippet part, at most 50 results, ordering by view count and the key from
        // AppData.YoutubeApi.
        params.put("q", keyword);
        client.get("https://www.googleapis.com/youtube/v3/search?part=snippet&maxResults=50&order=viewCount&key="+ AppData.YoutubeApi, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {

                  pd.dismiss();

                // Empties the previous shared list object before the reference is replaced by the
                // parsed items.
                AppData.SearchvideosList.clear();

                // Keeps the whole parsed response in the shared AppData.webdata.
                AppData.webdata = new Gson().fromJson(res,Webdata.class);

                AppData.SearchvideosList=AppData.webdata.items;

                // An empty items list shows the same message as HTTP 404 and leaves the
                // RecyclerView unbound.
                if(!AppData.SearchvideosList.isEmpty())
                {setValues();}

                else
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                pd.dismiss();

                // Only 404 and 500 have their own messages; every other failure status gets the
                // generic connectivity message.
                if(statusCode == 404){
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                }else if(statusCode == 500){
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end   "+t, Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]", Toast.LENGTH_LONG).show();
                }
            }

        });

    }

    public void setValues(){
        // Reports a view each time results are bound; the reply is ignored.
        callWebserviceUpdateView();
        // The adapter is built on the shared SearchvideosList, so the position passed to click
        // callbacks indexes that same list.
        songsRecycler=new SongsRecycler(AppData.SearchvideosList,getApplicationContext());

        RecyclerView.LayoutManager layoutManager
                = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        songsRv.setLayoutManager(layoutManager);
        songsRv.setAdapter(songsRecycler);

        // With full-page ads off, a tap opens the player at once. With AdMob, it shows a loaded
        // interstitial, or requests a new one and opens the player if none is loaded. With
        // StartApp, it shows an ad, reloads one and opens the player. Any exception is shown as a
        // short toast of its message.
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
                                String videoId = AppData.SearchvideosList.get(position).getId().getVideoId();

                                Intent i = new Intent(SearchResultActivity.this, YoutubePlayerActivity.class);
                                i.putExtra("VIDEO_ID",videoId);
                                startActivity(i);
                            }
                        } else {
                            MainActivity.startAppAd.showAd();
                            MainActivity.startAppAd.loadAd();
                            String videoId = AppData.SearchvideosList.get(position).getId().getVideoId();

                            Intent i = new Intent(SearchResultActivity.this, YoutubePlayerActivity.class);
                            i.putExtra("VIDEO_ID",videoId);
                            startActivity(i);
                        }

                        // Set on every ad-enabled tap, whatever the ad type: when the interstitial
                        // is closed, it requests the next one and opens the player for the
                        // captured position.
                        MainActivity.mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                MainActivity.requestNewInterstitial();
                                String videoId = AppData.SearchvideosList.get(position).getId().getVideoId();

                                Intent i = new Intent(SearchResultActivity.this, YoutubePlayerActivity.class);
                                i.putExtra("VIDEO_ID",videoId);
                                startActivity(i);

                            }
                        });
                    }else
                    {
                        String videoId = AppData.SearchvideosList.get(position).getId().getVideoId();

                        Intent i = new Intent(SearchResultActivity.this, YoutubePlayerActivity.class);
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
     * A GET whose two callbacks are both empty, so neither success nor failure has any visible
     * effect.
     */
    private void callWebserviceUpdateView() {
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        params.put("CartoonID",id);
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
        // Every item, including the Up button, is handled as a back press.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog so it is not left showing after the activity is destroyed.
        pd.dismiss();
        super.onDestroy();
    }
}
