/*
 * MainActivity runs the app's main screen: a view pager the user cannot swipe, whose pages are
 * picked from a navigation drawer, a toolbar tinted from AppData.setUp, and banner and
 * interstitial ads driven by the same setup object. onCreate sets up the ads, logs an analytics
 * event, attaches the pager adapter and builds the drawer. Drawer items and the options menu open
 * dialogs that collect a song request or a review. userAddSongService and userReviewService send
 * these as asynchronous HTTP GETs, showing a blocking progress dialog until the reply arrives.
 * Interstitials and their requests sit in static fields, and each interstitial reloads itself
 * after it is closed. A back press shows a rate prompt until the default shared preferences hold
 * "firstTime" as false, then finishes the activity.
 */
package com.cynonia.oldhindisong.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynonia.oldhindisong.R;
import com.cynonia.oldhindisong.abstractClasses.AppData;
import com.cynonia.oldhindisong.abstractClasses.LockableViewPager;
import com.cynonia.oldhindisong.dataStructure.PenalDS;
import com.cynonia.oldhindisong.fragments.DisclamerDialog;
import com.cynonia.oldhindisong.fragments.SearchDialog;
import com.cynonia.oldhindisong.pager.pager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {


    /**
     * Built by setNavigationDrawer, which onCreate calls only when the support action bar exists,
     * so this stays null otherwise.
     */
    Drawer drawer;


    /**
     * Container with id adMobView, shown or hidden from the banner setting. It is cast to
     * RelativeLayout when banners are added, so the layout must keep that view a RelativeLayout.
     */
    View adLayout;
    Menu menu;
    pager pager;
    /**
     * Swiping is switched off in onCreate, so pages change only through setCurrentItem calls from
     * the drawer.
     */
    LockableViewPager viewPager;
    Toolbar toolbar;
    /**
     * Static, and set from getSupportActionBar in onCreate. The drawer's click handler sets page
     * titles on it, and any later activity instance overwrites it.
     */
    public static ActionBar actionBar;


    /**
     * Created only in the StartApp banner branch of onCreate, so it stays null when that branch
     * does not run.
     */
    @SuppressLint("StaticFieldLeak")
    public static StartAppAd startAppAd;

    /**
     * Created and first loaded in onCreate. requestNewInterstitial replaces adRequest with a fresh
     * request and reloads this same ad object.
     */
    public static InterstitialAd mInterstitialAd;
    public static AdRequest adRequest;

    public static InterstitialAd mVideoInterstitialAd;
    public static AdRequest videoAdRequest;

    /**
     * Default shared preferences, assigned in onCreate. onBackPressed reads and writes the
     * "firstTime" flag here, so it depends on onCreate having run first.
     */
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The ads SDK is initialized before any ad object below is created, using the registration
        // ID taken from the setup object.
        MobileAds.initialize(getApplicationContext(), AppData.setUp.getAdRegisterationID());
        toolbar = findViewById(R.id.my_toolbar);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setSwipeable(false);

        adLayout = findViewById(R.id.adMobView);

        // A null colour keeps the layout's own toolbar background. A non-null string goes to
        // Color.parseColor, which throws IllegalArgumentException if it is not a colour it can
        // parse.
        if (AppData.setUp.getToolBarColor() != null)
            toolbar.setBackgroundColor(Color.parseColor(AppData.setUp.getToolBarColor()));

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The drawer attaches to the toolbar set as the support action bar. It is built only
        // inside this check, so the drawer exists only when an action bar was obtained.
        if (actionBar != null) {
            actionBar.setTitle(R.string.app_name);
            actionBar.setHomeButtonEnabled(true);
            setNavigationDrawer();
        }
        // Logs one SELECT_CONTENT event per onCreate, with item id 1 and fixed name and type
        // strings for this screen.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(1));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Main Activity");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Home Activity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        // Creates the interstitial, sets its unit ID from setup and starts loading it at once, so
        // an ad can already be ready when other code asks to show it.
        mInterstitialAd = new InterstitialAd(this);


        mInterstitialAd.setAdUnitId(AppData.setUp.getFullPageUnit());

        // The request marks one device as a test device, so that device receives test ads.
        adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        mInterstitialAd.loadAd(adRequest);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // After an ad is closed, a fresh request is loaded, keeping one ad ready for the next
        // show.
        mInterstitialAd.setAdListener(new AdListener() {


            @Override
            public void onAdClosed() {
                requestNewInterstitial();

            }
        });

        // The second interstitial is created only when the video ad is enabled, so
        // mVideoInterstitialAd and videoAdRequest stay null otherwise.
        if (AppData.setUp.getVideoAd()) {
            mVideoInterstitialAd = new InterstitialAd(this);


            mVideoInterstitialAd.setAdUnitId(AppData.setUp.getVideoUnit());

            videoAdRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();

            mVideoInterstitialAd.loadAd(videoAdRequest);
            mVideoInterstitialAd.setAdListener(new AdListener() {


                @Override
                public void onAdClosed() {
                    requestNewVideoInterstitial();

                }
            });

        }

        // The adapter gets the support fragment manager and the application context. Its page
        // order must match the indices 0 to 3 that the drawer passes to setCurrentItem.
        pager = new pager(getSupportFragmentManager(), getApplicationContext());
        viewPager.setAdapter(pager);

        // getAdsType must be non-null when banners are on. Only the exact string "Admob" picks the
        // AdMob banner, and any other value takes the StartApp path.
        if (AppData.setUp.getBannerAd()) {
            adLayout.setVisibility(View.VISIBLE);
            if (AppData.setUp.getAdsType().equals("Admob")) {
                AdView mAdView = new AdView(this);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId(AppData.setUp.getBannerUnitOne());
                ((RelativeLayout) adLayout).addView(mAdView);
                // The cast works because addView has already run and given the AdView
                // RelativeLayout params from its parent. Reading the params before addView would
                // not give this type.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAdView.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mAdView.setLayoutParams(lp);
                // This local request shadows the static adRequest, has no test device, and is used
                // only for the banner.
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                // Splash and auto-interstitial are switched off before StartAppSDK.init, then a
                // banner is added at the bottom of the container, centred horizontally.
                startAppAd = new StartAppAd(this);
                StartAppAd.disableSplash();
                StartAppAd.disableAutoInterstitial();
                StartAppSDK.init(this, AppData.setUp.getAdRegisterationID(), true);
                Banner banner = new Banner(this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ((RelativeLayout) adLayout).addView(banner, params);
            }
        } else {
            adLayout.setVisibility(View.GONE);
        }


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.getCurrentItem();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Must only be called once mVideoInterstitialAd exists, which onCreate ensures only when
     * getVideoAd() was true.
     */
    public static void requestNewVideoInterstitial() {
        videoAdRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        mVideoInterstitialAd.loadAd(videoAdRequest);
    }

    /**
     * Requires onCreate to have created mInterstitialAd. It is also called from that ad's close
     * listener, and each call replaces the static request before loading.
     */
    public static void requestNewInterstitial() {
        adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Builds a 250 dp drawer with a header, five content items, a divider and seven action items.
     * The switch below counts positions from 1 for "Songs", so the divider falls at 6 and reaches
     * the default branch.
     */
    private void setNavigationDrawer() {
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withDrawerWidthDp(250)
                .withFullscreen(false)
                .withToolbar(toolbar)
                .withHeader(R.layout.navheader)
                .addDrawerItems(
                        new SecondaryDrawerItem().withName("Songs").withIcon(GoogleMaterial.Icon.gmd_audio),
                        new SecondaryDrawerItem().withName(getResources().getString(R.string.playlists)).withIcon(GoogleMaterial.Icon.gmd_album),
                        new SecondaryDrawerItem().withName(getResources().getString(R.string.categories)).withIcon(GoogleMaterial.Icon.gmd_local_play),
                        new SecondaryDrawerItem().withName(getResources().getString(R.string.bollywood_news)).withIcon(R.drawable.ic_camera_roll),
                        new SecondaryDrawerItem().withName("Request Song").withIcon(GoogleMaterial.Icon.gmd_collection_add),
                        new DividerDrawerItem(),
                        new SecondaryDrawerItem().withName("Disclaimer").withIcon(R.drawable.ic_report),
                        new SecondaryDrawerItem().withName("Have your own Apps").withIcon(GoogleMaterial.Icon.gmd_apps),
                        new SecondaryDrawerItem().withName("Share this App").withIcon(GoogleMaterial.Icon.gmd_assignment_alert),
                        new SecondaryDrawerItem().withName("Rate this App").withIcon(GoogleMaterial.Icon.gmd_flare),
                        new SecondaryDrawerItem().withName("Suggestion").withIcon(GoogleMaterial.Icon.gmd_rate_review),
                        new SecondaryDrawerItem().withName("More Apps").withIcon(GoogleMaterial.Icon.gmd_account_add),
                        new SecondaryDrawerItem().withName("Exit").withIcon(GoogleMaterial.Icon.gmd_close)

                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {


                        // Positions 1 to 4 switch pager pages 0 to 3 and set the matching title.
                        // Positions 5 and 11 open dialogs; 7 to 10 and 12 open a dialog, an
                        // activity, the share sheet or store pages; 13 resets and closes.
                        switch (position) {

                            case 1:
                                viewPager.setCurrentItem(0);
                                actionBar.setTitle(getResources().getString(R.string.app_name));
                                break;
                            case 2:
                                viewPager.setCurrentItem(1);
                                actionBar.setTitle(getResources().getString(R.string.playlists));
                                break;
                            case 3:
                                viewPager.setCurrentItem(2);
                                actionBar.setTitle(getResources().getString(R.string.categories));
                                break;
                            case 4:
                                viewPager.setCurrentItem(3);
                                actionBar.setTitle(getResources().getString(R.string.bollywood_news));
                                break;
                            case 5:
                                final Dialog requestDialog = new Dialog(MainActivity.this);
                                requestDialog.setContentView(R.layout.customdialogrequestsong);

                                // A one-element array, because the anonymous listeners below can
                                // only capture effectively final locals but still need to change
                                // this value.
                                final String[] panelID = {""};
                                final EditText songName = requestDialog.findViewById(R.id.songName);
                                SearchableSpinner spinner = requestDialog.findViewById(R.id.panelSpinner);
                                final EditText panelName = requestDialog.findViewById(R.id.panelEt);
                                TextView addBtn = requestDialog.findViewById(R.id.addBtn);
                                TextView cnclBtn = requestDialog.findViewById(R.id.canelBtn);
                                final ArrayList<String> tempList = new ArrayList<>();
                                // The spinner lists every panel name followed by a trailing "New
                                // Category" entry. For example, panels A and B give [A, B, New
                                // Category].
                                if (!AppData.PanelList.isEmpty()) {
                                    for (PenalDS ds : AppData.PanelList) {
                                        tempList.add(ds.getName());
                                    }
                                    tempList.add("New Category");
                                    ArrayAdapter<String> adapter = new ArrayAdapter<>(MainActivity.this, R.layout.spinner_row_text, R.id.spn_row_Name, tempList);
                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinner.setAdapter(adapter);
                                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // Each panel is compared with the chosen entry. A name
                                            // match fills and locks the category field and stores
                                            // the panel's ID as a string. Choosing the trailing
                                            // entry hits the else-if on every pass, clearing and
                                            // unlocking the field and marking panelID as "New
                                            // Category".
                                            for (PenalDS ds : AppData.PanelList) {
                                                if (ds.getName().equals(tempList.get(position))) {
                                                    panelName.setText(ds.getName());
                                                    panelID[0] = "" + ds.getID();
                                                    panelName.setEnabled(false);

                                                } else if (tempList.get(position).equals("New Category")) {
                                                    panelName.setEnabled(true);
                                                    panelID[0] = "New Category";
                                                    panelName.setText("");
                                                }
                                            }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                } else {
                                    // With no panels there is no spinner choice, so the typed
                                    // category name is sent as a new category.
                                    tempList.clear();
                                    spinner.setAdapter(null);
                                    panelID[0] = "New Category";
                                }
                                cnclBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestDialog.dismiss();
                                    }
                                });

                                addBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Both fields must be non-empty. For a new category, the
                                        // typed name replaces the marker, so the server receives a
                                        // name instead of an ID; typing "Sufi" sends Penal=Sufi.
                                        if (!songName.getText().toString().equals("") && !panelName.getText().toString().equals("")) {
                                            if (panelID[0].equals("New Category"))
                                                panelID[0] = panelName.getText().toString();

                                            // The request starts before the dialog is dismissed.
                                            // Its progress dialog belongs to the activity, so it
                                            // stays on screen after this dialog closes.
                                            userAddSongService(AppData.appId, panelID[0], AppData.deviceId, songName.getText().toString());
                                            requestDialog.dismiss();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Field is Empty", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                                requestDialog.show();
                                break;

                            case 7:
                                FragmentManager fm = getSupportFragmentManager();
                                // Shows the disclaimer as a dialog fragment with an empty tag.
                                new DisclamerDialog().show(fm, "");
                                break;
                            case 8:
                                startActivity(new Intent(MainActivity.this, ContactUsActivity.class));
                                break;
                            case 9:

                                // Plain-text share of the app's store link, built from
                                // AppData.packagename and wrapped in a chooser so the user picks
                                // the target app.
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "Visit this app on play store  https://play.google.com/store/apps/details?id=" + AppData.packagename);
                                startActivity(Intent.createChooser(sendIntent, "Share using"));

                                break;
                            case 10:
                                // Opens the app's store page through an ACTION_VIEW intent, so the
                                // installed handler for that link decides where it opens.
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + AppData.packagename);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                                break;
                            case 11:

                                final Dialog reviewDialog = new Dialog(MainActivity.this);
                                reviewDialog.setContentView(R.layout.customdialogdiscuss);
                                reviewDialog.setTitle("Post A Review...");

                                final EditText comment = reviewDialog.findViewById(R.id.etComment);
                                final EditText nameEt = reviewDialog.findViewById(R.id.nameEt);
                                final EditText emailEt = reviewDialog.findViewById(R.id.emailEt);
                                TextView reviewAddBtn = reviewDialog.findViewById(R.id.addBt);
                                TextView canelBtn = reviewDialog.findViewById(R.id.canelBt);
                                canelBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        reviewDialog.dismiss();
                                    }
                                });

                                reviewAddBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Email validity is checked first, so an empty email shows
                                        // "Invalid Email" here. The options-menu review dialog
                                        // checks for empty fields first and shows "Field is Empty"
                                        // for the same input.
                                        if (isValidEmail(emailEt.getText().toString())) {
                                            if (!comment.getText().toString().equals("") && !nameEt.getText().toString().equals("")) {

                                                userReviewService(nameEt.getText().toString(), emailEt.getText().toString(), comment.getText().toString());
                                                reviewDialog.dismiss();
                                            } else {
                                                Toast.makeText(getApplicationContext(), "Field is Empty", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Invalid Email", Toast.LENGTH_SHORT).show();
                                        }


                                    }
                                });

                                reviewDialog.show();

                                break;
                            case 12:
                                // Opens the developer's store page using AppData.storename as the
                                // id parameter.
                                Uri developerPage = Uri.parse("https://play.google.com/store/apps/developer?id=" + AppData.storename);
                                Intent developerIntent = new Intent(Intent.ACTION_VIEW, developerPage);
                                startActivity(developerIntent);
                                break;
                            case 13:
                                // Clears the shared data and finishes this activity.
                                reset();
                                break;

                            default:

                                break;

                        }
                        // Returning false leaves the click unconsumed, so the drawer library
                        // carries on with its own default handling.
                        return false;
                    }
                })
                .build();

        drawer.setSelection(-1);
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then sends a GET with AppID, Penal, Song
     * and deviceID. Both callbacks dismiss the dialog and show a toast, so the dialog always
     * closes once a reply or failure arrives.
     */
    private void userAddSongService(int appID, String PanelID, String deviceID, String songName) {
        try {
            final ProgressDialog progressBar = new ProgressDialog(this);
            progressBar.setMessage("Please wait...");
            progressBar.setCancelable(false);
            progressBar.show();

            RequestParams rp = new RequestParams();
            AsyncHttpClient client = new AsyncHttpClient();
            // "Penal" carries either a panel ID or the typed name of a new category, as chosen in
            // the request dialog.
            rp.put("AppID", appID);
            rp.put("Penal", PanelID);
            rp.put("Song", songName);
            rp.put("deviceID", deviceID);


            client.get("http://apps.example/DataCollector.asmx/SongSuggesstion", rp, new TextHttpResponseHandler() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    progressBar.dismiss();
                    Toast.makeText(getApplicationContext(), "Successfully Submited", Toast.LENGTH_SHORT).show();
                }


                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    progressBar.dismiss();
                    Toast.makeText(getApplicationContext(), "Something went wrong, Try again ", Toast.LENGTH_LONG).show();
                }

            });

        } catch (Exception ex) {
            // Only exceptions thrown while building or sending the request land here; network
            // errors arrive later in onFailure.
            Log.d("Exception", ex.toString());
        }
    }
    /**
     * Empties the cached lists in AppData, sets its flags and row back to their starting values,
     * then finishes the activity.
     */
    private void reset() {
        // PanelList and Playlists get new list objects instead of being cleared, so any code still
        // holding the old references keeps their contents.
        AppData.PanelList = new ArrayList<>();
        AppData.Playlists = new ArrayList<>();
        AppData.videosList.clear();
        AppData.SearchvideosList.clear();
        AppData.pvideosList.clear();
        AppData.PanelDetail.clear();
        AppData.NewsList.clear();

        // firsttimeP and firsttimeE go back to true and row back to 0 before the activity closes.
        AppData.firsttimeP = true;
        AppData.firsttimeE = true;
        AppData.row = 0;
        finish();

    }    private void userReviewService(String name, String email, String message) {

        // Same pattern as the song request: a non-cancellable progress dialog, an async GET with
        // AppID, Message, Name and Email, and a toast in both callbacks.
        final ProgressDialog progressBar = new ProgressDialog(this);
        progressBar.setMessage("Please wait...");
        progressBar.setCancelable(false);
        progressBar.show();

        RequestParams rp = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        rp.put("AppID", AppData.appId);
        rp.put("Message", message);
        rp.put("Name", name);
        rp.put("Email", email);


        client.get("https://apps.feedback-api.example/DataCollector.asmx/FeedBack", rp, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                progressBar.dismiss();
                Toast.makeText(getApplicationContext(), "Successfully Submited", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progressBar.dismiss();
                Toast.makeText(getApplicationContext(), "Something went wrong, Try again ", Toast.LENGTH_LONG).show();
            }

        });

    }
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target)
                .matches();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Keeps the menu each time it is inflated.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The review action opens the same review layout as drawer position 11.
        if (item.getItemId() == R.id.review) {
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.setContentView(R.layout.customdialogdiscuss);

            final EditText comment = dialog.findViewById(R.id.etComment);
            final EditText nameEt = dialog.findViewById(R.id.nameEt);
            final EditText emailEt = dialog.findViewById(R.id.emailEt);
            TextView addBtn = dialog.findViewById(R.id.addBt);
            TextView canelBtn = dialog.findViewById(R.id.canelBt);
            canelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three fields must be non-empty before the email is validated. The dialog
                    // is dismissed before the request is sent.
                    if (!comment.getText().toString().equals("") && !nameEt.getText().toString().equals("") && !emailEt.getText().toString().equals("")) {
                        if (isValidEmail(emailEt.getText().toString())) {
                            dialog.dismiss();
                            userReviewService(nameEt.getText().toString(), emailEt.getText().toString(), comment.getText().toString());

                        } else {
                            Toast.makeText(getApplicationContext(), "Invalid Email", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Field is Empty", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            dialog.show();
        } else if (item.getItemId() == R.id.search) {

            FragmentManager fm = getSupportFragmentManager();
            // Search is shown as a dialog fragment with an empty tag.
            new SearchDialog().show(fm, "");
        }

        // The super call still runs for every item, including these two, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // startAppAd only exists when the StartApp banner was set up
        if (!AppData.setUp.getAdsType().equals("Admob") && startAppAd != null) {
            startAppAd.onBackPressed();
        }

        // "firstTime" defaults to true, so the prompt appears until Rate Now stores false. Exit
        // stores nothing, so the prompt returns on every back press. Dismissing the cancellable
        // dialog leaves the activity open.
        if (preferences.getBoolean("firstTime", true)) {
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle("Rate this Application !")
                    .setMessage("Are you want to rate this app right now?")
                    .setCancelable(true)
                    .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("firstTime", false);
                            editor.apply();
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + AppData.packagename));
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The static StartApp back-press call runs whatever the ad type is,
                            // then the activity finishes.
                            StartAppAd.onBackPressed(MainActivity.this);
                            finish();
                        }
                    })
                    .create().show();
        } else {
            // Once rated, a back press finishes the activity directly, without calling
            // super.onBackPressed.
            finish();
        }

    }
}
