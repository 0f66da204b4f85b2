/*
 * Shows a paged news list kept in AppData.NewsList, loading the next page from GetNews when the
 * user scrolls to the end, with pull-to-refresh and a retry button. AppData.row is the page index
 * sent as RowId: reaching the end increments it, while refresh and retry reset it to 0 and clear
 * the list. firstTime records whether the adapter still has to be built, so the first non-empty
 * response calls setView and later ones only notify the adapter. Tapping a row reports a view to
 * UpdateNewsViews and opens NewsActivity with that item's fields, with or without a full-page ad
 * depending on AppData.setUp. The list and page index live in AppData, so a recreated view reuses
 * loaded pages without a new request.
 */
package com.cynonia.oldhindisong.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cynonia.oldhindisong.R;
import com.cynonia.oldhindisong.abstractClasses.AppData;
import com.cynonia.oldhindisong.activities.MainActivity;
import com.cynonia.oldhindisong.activities.NewsActivity;
import com.cynonia.oldhindisong.adapters.NewsAdapter;
import com.cynonia.oldhindisong.dataStructure.Webdata;
import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * A simple {@link Fragment} subclass.
 */
public class NewsFragment extends Fragment {


    /**
     * bottomPB shows while a further page loads after scrolling; mainPB shows during a retry from
     * row 0.
     */
    ProgressBar bottomPB,mainPB;

    ListView listView;
    Button retryBtn;


    NewsAdapter newsAdapter;
    View view;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView noNewsTv;
    /**
     * Latest positions from onScroll plus the scroll state, read together by isScrollCompleted
     * when the state changes.
     */
    int currentFirstVisibleItem, currentVisibleItemCount, currentTotalItemCount, currentScrollState;
    /**
     * Set to false while a page request is running, so further idle events at the list's end do
     * not ask for another page; set back to true when a page arrives.
     */
    Boolean FlagForStopWebserviceCallTwiceInScroll = true;
    /**
     * True until setView has created the adapter; it also blocks swipe refresh and decides between
     * setView and notifyDataSetChanged.
     */
    Boolean firstTime = true;


    public NewsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_news, container, false);
        getIds();

        // actionBar is a static field of MainActivity and can be null, so the title is set only
        // when it exists.
        if(MainActivity.actionBar != null) {
            MainActivity.actionBar.setTitle("Bollywood Masala");
        }
        // An empty list triggers a fetch. Otherwise the adapter is rebuilt over the pages already
        // loaded and firstTime is cleared, so later pages only notify it.
        if(AppData.NewsList.isEmpty()) {
           getIds();
           newsService();

        }else {
            getIds();

            setView();
            firstTime = false;

        }

        return view;
    }

    /**
     * Besides finding the views, this attaches the refresh, scroll and retry listeners, so it must
     * run after view has been inflated.
     */
    private void getIds() {

        try {

            listView = view.findViewById(R.id.panelList);
            swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
            retryBtn = view.findViewById(R.id.retry);
            noNewsTv = view.findViewById(R.id.noNews);
            bottomPB = view.findViewById(R.id.progressBar);
            mainPB = view.findViewById(R.id.progressBarM);

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Ignored, and the spinner stopped, until this fragment shows the list;
                    // otherwise it drops all pages and restarts at row 0.
                    if (!firstTime) {
                        AppData.NewsList.clear();
                        // newsAdapter is non-null here, because firstTime becomes false only after
                        // setView has created it.
                        newsAdapter.notifyDataSetChanged();
                        AppData.row=0;
                        firstTime = true;
                        newsService();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                }
            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // onScroll has already stored the positions by the time the state changes, so
                    // the end check below sees current values.
                    currentScrollState = scrollState;
                    isScrollCompleted();
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    currentFirstVisibleItem = firstVisibleItem;
                    currentVisibleItemCount = visibleItemCount;
                    currentTotalItemCount = totalItemCount;
                }

                // Loads the next page once the list has come to rest at its end
                private void isScrollCompleted() {
                    // Example: first visible row 15 with 5 rows shown out of 20 gives 15 + 5 >=
                    // 20, so the end is reached. A visible count of 0 rules out an empty layout
                    // pass, and SCROLL_STATE_IDLE waits until a fling has stopped.
                    if (currentFirstVisibleItem + currentVisibleItemCount >= currentTotalItemCount && FlagForStopWebserviceCallTwiceInScroll
                            && currentVisibleItemCount > 0 && currentScrollState == SCROLL_STATE_IDLE) {
                        // Posted so the selection moves to the end of the list after the current
                        // scroll callback has finished.
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                listView.setSelection(listView.getCount());
                            }
                        });
                        bottomPB.setVisibility(View.VISIBLE);
                        // The index is advanced before the request, so RowId names the next page:
                        // after page 0 has loaded, the first scroll to the end sends RowId 1.
                        AppData.row = AppData.row+1;
                        FlagForStopWebserviceCallTwiceInScroll = false;
                        newsService();
                    }
                }
            });



            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppData.NewsList.clear();
                    // Null check because retry can be tapped before any page has built the
                    // adapter.
                    if (newsAdapter != null) newsAdapter.notifyDataSetChanged();
                    AppData.row=0;
                    firstTime = true;
                    mainPB.setVisibility(View.VISIBLE);

                    newsService();
                }
            });

        } catch (Exception e) {

        }

    }

    /**
     * Requests one page for AppData.row and AppData.appId with an empty keyword. The result is
     * appended to the list, not swapped in, so a caller restarting at row 0 clears the list first.
     */
    private void newsService() {


        RequestParams params = new RequestParams();
        params.put("RowId", AppData.row);
        params.put("AppID", AppData.appId);
        params.put("Keyword", "");


        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://api.example/DataCollector.asmx/GetNews", params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                // The response is dropped once the fragment is detached, because the code below
                // uses its views and its activity.
                if (!isAdded()) return;
                bottomPB.setVisibility(View.GONE);
                retryBtn.setVisibility(View.GONE);
                noNewsTv.setVisibility(View.GONE);
                mainPB.setVisibility(View.GONE);


                Gson gson = new Gson();
                swipeRefreshLayout.setRefreshing(false);


                // The parsed response also replaces AppData.webdata, which other screens share.
                AppData.webdata = gson.fromJson(responseString, Webdata.class);

                AppData.NewsList.addAll(AppData.webdata.News);
                FlagForStopWebserviceCallTwiceInScroll = true;
                // The whole list is checked, not just this page. An empty later page therefore
                // only notifies the adapter with nothing new, and the toast appears only when no
                // page has loaded at all.
                if (!AppData.NewsList.isEmpty()) {

                    if (firstTime) {
                        firstTime = false;
                        setView();

                    } else {
                        newsAdapter.notifyDataSetChanged();
                    }

                } else {


                    Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_LONG).show();

                }


            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                if (!isAdded()) return;
                // A failed page stops the refresh spinner, hides all progress bars and shows the
                // retry button.
                swipeRefreshLayout.setRefreshing(false);
                bottomPB.setVisibility(View.GONE);
                retryBtn.setVisibility(View.VISIBLE);
                noNewsTv.setVisibility(View.GONE);
                mainPB.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Something went wrong, Try again ", Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * The adapter gets the same AppData.NewsList instance, so later addAll calls followed by
     * notifyDataSetChanged show the new rows.
     */
    private void setView() {

        newsAdapter = new NewsAdapter(AppData.NewsList, getActivity());
        listView.setAdapter(newsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

               // The view count is sent before any ad or navigation, and its result is never
               // waited for.
               newsViews(AppData.NewsList.get(position).getID());


                // Three paths: with full-page ads off the item opens at once; with Admob the
                // interstitial is shown if loaded, otherwise a new one is requested and the item
                // opens at once; any other type shows the startAppAd ad and opens the item at
                // once.
                if(AppData.setUp.getFullPageAd()) {

                    if(AppData.setUp.getAdsType().equals("Admob")) {

                        // When the interstitial is shown, the item opens from onAdClosed further
                        // down rather than here.
                        if (MainActivity.mInterstitialAd.isLoaded()) {
                            MainActivity.mInterstitialAd.show();
                        } else {
                            MainActivity.mInterstitialAd.loadAd(MainActivity.adRequest);
                            AppData.firsttimeP = true;
                            Intent intent = new Intent(getActivity(),NewsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("name",AppData.NewsList.get(position).getName());
                            intent.putExtra("news",AppData.NewsList.get(position).getDetail());
                            intent.putExtra("webname",AppData.NewsList.get(position).getWebName());
                            intent.putExtra("icon",AppData.NewsList.get(position).getWebIcon());
                            intent.putExtra("date",AppData.NewsList.get(position).getDate());
                            // videoUrl is added only when the item has a video, so NewsActivity
                            // can tell a video item by whether the extra is present.
                            if(AppData.NewsList.get(position).getVideo()!=null){
                                intent.putExtra("videoUrl",AppData.NewsList.get(position).getVideo());
                            }
                            startActivity(intent);
                        }

                    }else {

                        MainActivity.startAppAd.showAd();
                        MainActivity.startAppAd.loadAd();
                        AppData.firsttimeP = true;
                        Intent intent = new Intent(getActivity(),NewsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("name",AppData.NewsList.get(position).getName());
                        intent.putExtra("news",AppData.NewsList.get(position).getDetail());
                        intent.putExtra("webname",AppData.NewsList.get(position).getWebName());
                        intent.putExtra("icon",AppData.NewsList.get(position).getWebIcon());
                        intent.putExtra("date",AppData.NewsList.get(position).getDate());
                        if(AppData.NewsList.get(position).getVideo()!=null){
                            intent.putExtra("videoUrl",AppData.NewsList.get(position).getVideo());
                        }
                        startActivity(intent);

                    }

                    // The listener is replaced on every tap with ads on and captures that tap's
                    // position, so closing the ad opens the item tapped last.
                    MainActivity.mInterstitialAd.setAdListener(new AdListener(){

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            AppData.firsttimeP = true;
                            // A new interstitial is requested as soon as one closes, so the next
                            // tap can have a loaded ad.
                            MainActivity.mInterstitialAd.loadAd(MainActivity.adRequest);
                            Intent intent = new Intent(getActivity(),NewsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("name",AppData.NewsList.get(position).getName());
                            intent.putExtra("news",AppData.NewsList.get(position).getDetail());
                            intent.putExtra("webname",AppData.NewsList.get(position).getWebName());
                            intent.putExtra("icon",AppData.NewsList.get(position).getWebIcon());
                            intent.putExtra("date",AppData.NewsList.get(position).getDate());
                            if(AppData.NewsList.get(position).getVideo()!=null){
                                intent.putExtra("videoUrl",AppData.NewsList.get(position).getVideo());
                            }
                            startActivity(intent);

                        }
                    });

                }else {
                    AppData.firsttimeP = true;
                    MainActivity.mInterstitialAd.loadAd(MainActivity.adRequest);
                    Intent intent = new Intent(getActivity(),NewsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("name",AppData.NewsList.get(position).getName());
                    intent.putExtra("news",AppData.NewsList.get(position).getDetail());
                    intent.putExtra("webname",AppData.NewsList.get(position).getWebName());
                    intent.putExtra("icon",AppData.NewsList.get(position).getWebIcon());
                    intent.putExtra("date",AppData.NewsList.get(position).getDate());
                    if(AppData.NewsList.get(position).getVideo()!=null){
                        intent.putExtra("videoUrl",AppData.NewsList.get(position).getVideo());
                    }
                    startActivity(intent);
                }


            }
        });


    }
    /**
     * Sends the news ID to UpdateNewsViews. Both callbacks are empty, so a failed count update
     * changes nothing on screen.
     */
    private void newsViews(int id) {

        RequestParams params = new RequestParams();
        params.put("NewsID", id);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://api.example/DataCollector.asmx/UpdateNewsViews", params, new TextHttpResponseHandler() {


            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {


            }
        });

    }


}
