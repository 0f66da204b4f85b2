/*
 * Shows the panel list held in AppData.PanelList as a vertical RecyclerView and, when a row is
 * tapped, downloads that panel's items and opens ListActivity for it. onCreateView inflates the
 * layout, looks up the views, then either binds the list or shows the no-data text when the list
 * is empty. This fragment never fills AppData.PanelList, so the list has to be filled before the
 * view is created or only the no-data text appears. A tap stores the row in pos and starts a GET
 * request behind a blocking progress dialog. A successful, non-empty response refills
 * AppData.PanelDetail and AppData.webdata before ListActivity is started with the row's position
 * and name.
 */
package com.cynonia.oldhindisong.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cynonia.oldhindisong.R;
import com.cynonia.oldhindisong.abstractClasses.AppData;
import com.cynonia.oldhindisong.activities.ListActivity;
import com.cynonia.oldhindisong.adapters.AppsRecycler;
import com.cynonia.oldhindisong.dataStructure.PenalDS;
import com.cynonia.oldhindisong.dataStructure.Webdata;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class CategoriesFragment extends Fragment {

    /**
     * Adapter over the shared AppData.PanelList; a new one is built on each setList call.
     */
    AppsRecycler appsRecycler;
    View view;
    RecyclerView recyclerView;
    TextView nodataTv;
    /**
     * Row of the last tapped panel, kept so the asynchronous onSuccess can still read it after the
     * request returns.
     */
    int pos;
    /**
     * Dialog for the pending panel request; it stays null until the first tap, hence the null
     * check in onDestroyView.
     */
    ProgressDialog progressBar;


    public CategoriesFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_categories, container, false);


        try {
            // getIds returns false only when a view lookup throws, so the no-data text is used
            // only after it has been found.
            if (getIds()) {
                if (!AppData.PanelList.isEmpty()) {

                    nodataTv.setVisibility(View.GONE);
                    setList();

                } else {
                    nodataTv.setVisibility(View.VISIBLE);
                }
            } else {

                getIds();
            }

        } catch (Exception e) {
            Log.e("Exception ", e.toString());
        }
        return view;
    }


    /**
     * Must run after view has been assigned in onCreateView, because both lookups search that
     * inflated layout.
     */
    private boolean getIds() {
        try {

            recyclerView = view.findViewById(R.id.appsRecycler);
            nodataTv = view.findViewById(R.id.nodata);

            return true;
        } catch (Exception e) {
            Log.e("Exception ", e.toString());
            return false;
        }


    }

    /**
     * The click listener is attached to the adapter created here, so each call to setList needs it
     * set again.
     */
    private void setList() {

        appsRecycler = new AppsRecycler(AppData.PanelList, getActivity());
        recyclerView.setAdapter(appsRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        appsRecycler.notifyDataSetChanged();


        appsRecycler.setOnListItemClickedListener(new AppsRecycler.OnListItemClickedListener() {
            @Override
            public void OnReply(int position, PenalDS obj) {

                pos = position;
                // The ID is read from AppData.PanelList at the tapped position, not from the obj
                // passed to the callback.
                getpenalData(AppData.PanelList.get(position).getID());

            }
        });


    }

    private void getpenalData(int id) {
        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage("Getting Data...");
        // The dialog cannot be cancelled, so the user cannot tap another panel while the request
        // is pending; onSuccess, onFailure and onDestroyView dismiss it.
        progressBar.setCancelable(false);
        progressBar.show();
        final RequestParams params = new RequestParams();
        // The panel ID travels as the PenalID query parameter of the GET request.
        params.put("PenalID", id);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://api.example/DataCollector.asmx/GetAllPenalItemsByPenalID", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Dismissed before the isAdded check, so the dialog closes even when the fragment
                // has been detached while the request ran.
                progressBar.dismiss();
                if (!isAdded()) return;
                // Cleared first so the detail list holds only this panel's items and not those of
                // an earlier tap.
                AppData.PanelDetail.clear();
                Gson gson = new Gson();
                AppData.webdata = gson.fromJson(responseString, Webdata.class);
                AppData.PanelDetail.addAll(AppData.webdata.Penal);

                // An empty item list gets the same toast as a 404 instead of opening ListActivity.
                if (!AppData.PanelDetail.isEmpty()) {
                    Intent intent = new Intent(getActivity(), ListActivity.class);
                    intent.putExtra("position", pos);
                    intent.putExtra("name", AppData.PanelList.get(pos).getName());
                    getActivity().startActivity(intent);


                } else {

                    Toast.makeText(getActivity(), "Requested resource not found", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progressBar.dismiss();
                if (!isAdded()) return;
                // A 404 and a 500 get their own messages, the 500 one with the throwable text;
                // every other status code shows the generic connection message.
                if (statusCode == 404) {
                    Toast.makeText(getActivity(), "Requested resource not found", Toast.LENGTH_LONG).show();
                } else if (statusCode == 500) {
                    Toast.makeText(getActivity(), "Something went wrong at server end   "+throwable, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    @Override
    public void onDestroyView() {
        if (progressBar != null) progressBar.dismiss();
        super.onDestroyView();
    }

}
