/*
 * Shows a list of panels fetched from a remote service, above an optional slider of promoted apps
 * built from AppData.appAds. onCreateView binds the views and builds the slider. It then either
 * renders the cached AppData.PanelList through setView, or shows DisclamerDialog and calls
 * panelService; when the setup is disabled it shows the ads message instead. panelService fetches
 * JSON, replaces the shared AppData.PanelList and AppData.appAds, and calls setView, and
 * swipe-to-refresh runs it again. Slider taps open the advertised app or its store page, and
 * onStart/onStop start and stop the slider's auto-cycling.
 */
package com.cynonia.oldhindisong.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynonia.oldhindisong.R;
import com.cynonia.oldhindisong.abstractClasses.AppData;
import com.cynonia.oldhindisong.activities.MainActivity;
import com.cynonia.oldhindisong.adapters.PanelsRecycler;
import com.cynonia.oldhindisong.dataStructure.CustomAdsDS;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Objects;

public class PanelsFragment extends Fragment implements BaseSliderView.OnSliderClickListener, View.OnClickListener, ViewPagerEx.OnPageChangeListener {

	ScrollView scrollView;
	RelativeLayout relativeLayout;
	private SwipeRefreshLayout swipeContainer;
	RecyclerView listView;
	private SliderLayout mDemoSlider;
	TextView desTv,nodataTv;
	TextView textView;
	RelativeLayout sliderRl;
	Button textViewClick;
	/**
	 * Created anew on each panelService call and kept as a field so that onDestroyView can dismiss
	 * whichever dialog is still showing.
	 */
	ProgressDialog pd;

	public PanelsFragment() {
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_panels, container, false);
		if(MainActivity.actionBar !=null){
			MainActivity.actionBar.setTitle(R.string.app_name);
		}

		scrollView = rootView.findViewById(R.id.scrollView);
		relativeLayout = rootView.findViewById(R.id.mainLayout);
		swipeContainer = rootView.findViewById(R.id.swipeContainer);
		listView = rootView.findViewById(R.id.panelList);
		sliderRl = rootView.findViewById(R.id.sss);
		mDemoSlider = rootView.findViewById(R.id.slider);
		textView = rootView.findViewById(R.id.redirect);
		nodataTv = rootView.findViewById(R.id.nodata);
		textViewClick = rootView.findViewById(R.id.redirectClick);

		// Keyed by package name, so two ads with the same package keep only the later image, and
		// slides follow HashMap iteration order rather than the order of the ad list.
		HashMap<String, String> file_maps = new HashMap<String, String>();
        
        if(!AppData.appAds.Ads.isEmpty()) {
			sliderRl.setVisibility(View.VISIBLE);
			for (int i = 0; AppData.appAds.Ads.size() > i; i++) {
				file_maps.put(AppData.appAds.Ads.get(i).getPackageName(), AppData.appAds.Ads.get(i).getImage());
			}
			for (String name : file_maps.keySet()) {
				TextSliderView textSliderView = new TextSliderView(getActivity());

				textSliderView
						.image(file_maps.get(name))
						.setScaleType(BaseSliderView.ScaleType.Fit)
						.setOnSliderClickListener(this);

				// The package name travels with the slide in its bundle under "extra", and
				// onSliderClick reads it back from there.
				Bundle b = new Bundle();
				b.putString("extra", name);
				textSliderView.bundle(b);

				mDemoSlider.addSlider(textSliderView);
			}


			mDemoSlider.setPresetTransformer(SliderLayout.Transformer.DepthPage);
			mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
			mDemoSlider.setCustomAnimation(new DescriptionAnimation());
			// Each slide stays for 3000 ms before the slider advances.
			mDemoSlider.setDuration(3000);
			mDemoSlider.addOnPageChangeListener(this);
		}else{
			sliderRl.setVisibility(View.GONE);
		}

		// When the setup is disabled no fetch happens here and the layout shows the appAds message
		// with its redirect button instead of the list.
		if(!AppData.setUp.getDisable()) {

			// A list left over from an earlier fetch is reused, so the network call and disclaimer
			// only happen while the shared list is empty.
			if (!AppData.PanelList.isEmpty()) {
				setView();
			} else {
				FragmentManager fm = getFragmentManager();
				DisclamerDialog ds = new DisclamerDialog();
				ds.show(fm, "");
				panelService();
			}
		}
		else{
			scrollView.setVisibility(View.VISIBLE);
			textViewClick.setVisibility(View.VISIBLE);
			textView.setText(Html.fromHtml(AppData.appAds.Message));
			nodataTv.setVisibility(View.GONE);
		}

		textViewClick.setOnClickListener(this);

		// Each pull re-runs panelService, and both of its callbacks clear the refreshing spinner.
		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				panelService();
			}
		});


		return rootView;
	}

	private void panelService() {

		pd = new ProgressDialog(getActivity());
		// Not cancelable, so the user waits until onSuccess or onFailure dismisses it.
		pd.setCancelable(false);
		pd.setMessage("Getting Data...");
		pd.show();

		RequestParams params = new RequestParams();
		params.put("AdminID", AppData.adminId);
		params.put("AppID", AppData.appId);

		AsyncHttpClient client = new AsyncHttpClient();
		client.get("https://api.example/DataCollector.asmx/GetAllCustomPenalByAppIDAndAdminID", params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Dismissed before the isAdded check so the dialog still closes if the fragment
				// was detached while the request was in flight; after that, no view field is
				// touched.
				pd.dismiss();
				if (!isAdded()) return;
				// Cleared before parsing, so if parsing throws, the list stays empty and appAds
				// keeps its previous value, which the else branch below then displays.
				AppData.PanelList.clear();
				swipeContainer.setRefreshing(false);

				Gson gson = new Gson();
				try {
					CustomAdsDS ads = gson.fromJson(responseString, CustomAdsDS.class);
					// addAll runs before appAds is replaced, so a response without a Penal list
					// throws here and leaves appAds unchanged.
					AppData.PanelList.addAll(ads.Penal);
					AppData.appAds = ads;
				} catch (Exception e) {
					Log.e("Exception ", e.toString());
				}
				if(!AppData.PanelList.isEmpty()){
					textViewClick.setVisibility(View.GONE);
					scrollView.setVisibility(View.GONE);
					nodataTv.setVisibility(View.GONE);
					textView.setVisibility(View.GONE);
					setView();
				}else{
					textViewClick.setVisibility(View.GONE);
					scrollView.setVisibility(View.GONE);
					textView.setText(Html.fromHtml(AppData.appAds.Message));
					nodataTv.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				pd.dismiss();
				if (!isAdded()) return;
				swipeContainer.setRefreshing(false);
				Toast.makeText(getActivity(), "Something went wrong, Try again ", Toast.LENGTH_LONG).show();
			}
		});
	}

	private void setView() {
		// The adapter gets the shared list itself, so it sees later clear and addAll calls, and
		// every call installs a fresh adapter and layout manager.
		PanelsRecycler adapter = new PanelsRecycler(getActivity(),AppData.PanelList);
		listView.setAdapter(adapter);
		listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
	}
	@Override
	public void onStart() {
		super.onStart();
		// Auto-cycling runs only between onStart and onStop, so the slider does not keep paging
		// while the fragment is not started.
		mDemoSlider.startAutoCycle();
	}

	@Override
	public void onStop() {
		mDemoSlider.stopAutoCycle();
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// pd is still null if no fetch was ever started; dismissing it here keeps the dialog from
		// outliving the view.
		if (pd != null) pd.dismiss();
		super.onDestroyView();
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {

		// Concatenating with "" turns a missing "extra" value into the text "null" instead of a
		// null reference.
		String packageName = ("" + slider.getBundle().get("extra"));
		Intent i = Objects.requireNonNull(getActivity()).getPackageManager().getLaunchIntentForPackage(packageName);
		// A null launch intent means the package manager found nothing launchable for that
		// package, so the store details page for the package is opened instead.
		if (i == null) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		} else {
			startActivity(i);
		}

	}

	@Override
	public void onPageSelected(int position) {
		Log.d("Slider Demo", "Page Changed: " + position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.redirectClick:
				// An empty RedirectLink makes the button do nothing.
				if (!AppData.appAds.RedirectLink.equals("")){
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(AppData.appAds.RedirectLink)));
				}
				break;
		}
	}

	private boolean isPackageInstalled(String packagename, PackageManager packageManager) {

		try {
			packageManager.getPackageInfo(packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
