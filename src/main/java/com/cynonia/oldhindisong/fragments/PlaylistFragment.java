/*
 * Shows the playlists from the shared AppData.Playlists in a ListView, under the same promoted-app
 * slider as the panels screen. onCreateView builds the slider from AppData.appAds, then either
 * reuses the cached playlists through setView or calls playlistService. playlistService fetches
 * JSON into AppData.webdata and refills the shared list. setView attaches the adapter and a click
 * handler that may show a full-page ad before it starts PlaylistSongs with the chosen playlist's
 * id, name and keyword. The slider's lifecycle handling and click handling match the panels
 * screen.
 */
package com.cynonia.oldhindisong.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynonia.oldhindisong.R;
import com.cynonia.oldhindisong.abstractClasses.AppData;
import com.cynonia.oldhindisong.activities.MainActivity;
import com.cynonia.oldhindisong.activities.PlaylistSongs;
import com.cynonia.oldhindisong.adapters.PlaylistAdapter;
import com.cynonia.oldhindisong.dataStructure.Webdata;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Objects;

public class PlaylistFragment extends Fragment implements BaseSliderView.OnSliderClickListener, View.OnClickListener, ViewPagerEx.OnPageChangeListener {

	ScrollView scrollView;
	RelativeLayout relativeLayout;
	ListView listView;
	private SliderLayout mDemoSlider;
	TextView textView;
	RelativeLayout sliderRl;
	TextView textViewClick;
	/**
	 * Kept as a field so that onDestroyView can dismiss a dialog still showing from
	 * playlistService.
	 */
	ProgressDialog pd;

	public PlaylistFragment() {
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_playlist, container, false);

		if(MainActivity.actionBar !=null){
			MainActivity.actionBar.setTitle(R.string.app_name);
		}
		scrollView = rootView.findViewById(R.id.scrollView);

		relativeLayout = rootView.findViewById(R.id.mainLayout);
		listView = rootView.findViewById(R.id.panelList);
		sliderRl = rootView.findViewById(R.id.sss);
		mDemoSlider = rootView.findViewById(R.id.slider);
		textView = rootView.findViewById(R.id.redirect);
		textViewClick = rootView.findViewById(R.id.redirectClick);

		// Keyed by package name, so duplicate packages collapse to the last image and slide order
		// follows HashMap iteration, not the ad list.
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

				Bundle b = new Bundle();
				b.putString("extra", name);
				textSliderView.bundle(b);

				mDemoSlider.addSlider(textSliderView);
			}


			mDemoSlider.setPresetTransformer(SliderLayout.Transformer.DepthPage);
			mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
			mDemoSlider.setCustomAnimation(new DescriptionAnimation());
			mDemoSlider.setDuration(3000);
			mDemoSlider.addOnPageChangeListener(this);
		}else{
			sliderRl.setVisibility(View.GONE);
		}

			// A non-empty shared list from an earlier fetch skips the network call entirely.
			if (!AppData.Playlists.isEmpty()) {
				setView();
			} else {
				playlistService();
			}

		textViewClick.setOnClickListener(this);
		return rootView;
	}

	private void playlistService() {

		pd = new ProgressDialog(getActivity());
		// Not cancelable, so it stays up until one of the callbacks dismisses it.
		pd.setCancelable(false);
		pd.setMessage("Getting Data...");
		pd.show();

		RequestParams params = new RequestParams();
		params.put("AdminID", AppData.adminId);
		params.put("AppID", AppData.appId);

		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://api.example/DataCollector.asmx/GetAllPlaylistByAppIDAndAdminID", params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Dismissed before the isAdded check so the dialog closes even if the fragment is
				// gone, while view work is skipped after detach.
				pd.dismiss();
				if (!isAdded()) return;
				// Cleared first, so a failed parse leaves an empty list and leads to the "No data
				// available." toast.
				AppData.Playlists.clear();

				Gson gson = new Gson();
				try {
					// AppData.webdata is replaced before the playlists are copied, so it holds the
					// new response even if its PlayList turns out missing and addAll throws.
					AppData.webdata = gson.fromJson(responseString, Webdata.class);
					AppData.Playlists.addAll(AppData.webdata.PlayList);
				} catch (Exception e) {
					Log.e("Exception ", e.toString());
				}
				if(!AppData.Playlists.isEmpty()){
					setView();
				}else{
					Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				pd.dismiss();
				if (!isAdded()) return;
				Toast.makeText(getActivity(), "Something went wrong, Try again ", Toast.LENGTH_LONG).show();
			}
		});
	}

	private void setView() {

		// The adapter holds the shared list, and item clicks index into that same list by
		// position.
		PlaylistAdapter adapter = new PlaylistAdapter(AppData.Playlists,getActivity());
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// With full-page ads on, navigation either waits for an ad to close or happens
				// right after an ad request, depending on the ad type and load state; with them
				// off, it happens at once.
				if (AppData.setUp.getFullPageAd()) {

					if(AppData.setUp.getAdsType().equals("Admob")) {

						// When the interstitial is already loaded, only show is called here; the
						// move to PlaylistSongs comes from onAdClosed in the listener set below.
						if (MainActivity.mInterstitialAd.isLoaded()) {
							MainActivity.mInterstitialAd.show();
						}else {
							// Not loaded yet: a load is requested for next time and the user goes
							// straight to the playlist without an ad.
							MainActivity.mInterstitialAd.loadAd(MainActivity.adRequest);
							// AppData.firsttimeP is set to true before every start of
							// PlaylistSongs in this handler.
							AppData.firsttimeP = true;
							Intent intent = new Intent(getActivity(), PlaylistSongs.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("id", AppData.Playlists.get(position).getID());
							intent.putExtra("name", AppData.Playlists.get(position).getName());
							intent.putExtra("keyword", AppData.Playlists.get(position).getPlaylist());
							startActivity(intent);
						}

					}else {
						// For the other ad type, the ad is shown and a new one is requested, and
						// navigation starts immediately instead of waiting for the ad to close.
						MainActivity.startAppAd.showAd();
						MainActivity.startAppAd.loadAd();
						AppData.firsttimeP = true;
						Intent intent = new Intent(getActivity(), PlaylistSongs.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("id", AppData.Playlists.get(position).getID());
						intent.putExtra("name", AppData.Playlists.get(position).getName());
						intent.putExtra("keyword", AppData.Playlists.get(position).getPlaylist());
						startActivity(intent);

					}
					// Installed on every full-page click after show was called; since closing
					// happens later, the listener with the current position is in place by the
					// time onAdClosed runs.
					MainActivity.mInterstitialAd.setAdListener(new AdListener(){
						//Add Listener to interstitial ad
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							AppData.firsttimeP = true;
							// A new interstitial is requested on close so a loaded ad may be ready
							// for the next tap.
							MainActivity.mInterstitialAd.loadAd(MainActivity.adRequest);
							Intent intent = new Intent(getActivity(), PlaylistSongs.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("id", AppData.Playlists.get(position).getID());
							intent.putExtra("name", AppData.Playlists.get(position).getName());
							intent.putExtra("keyword", AppData.Playlists.get(position).getPlaylist());
							startActivity(intent);
						}
					});

				}else {
					// Even with full-page ads off, an interstitial load is still requested before
					// navigating.
					AppData.firsttimeP = true;
					MainActivity.mInterstitialAd.loadAd(MainActivity.adRequest);
					Intent intent = new Intent(getActivity(), PlaylistSongs.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("id", AppData.Playlists.get(position).getID());
					intent.putExtra("name", AppData.Playlists.get(position).getName());
					intent.putExtra("keyword", AppData.Playlists.get(position).getPlaylist());
					startActivity(intent);
				}

			}
		});

	}
	@Override
	public void onStart() {
		super.onStart();
		mDemoSlider.startAutoCycle();
	}

	@Override
	public void onStop() {
		mDemoSlider.stopAutoCycle();
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		if (pd != null) pd.dismiss();
		super.onDestroyView();
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {

		String packageName = ("" + slider.getBundle().get("extra"));
		// No launch intent for the package means it cannot be opened locally, so its store details
		// page is shown.
		Intent i = Objects.requireNonNull(getActivity()).getPackageManager().getLaunchIntentForPackage(packageName);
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
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only passes the hint to the superclass; visibility changes have no other effect here.
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onClick(View view) {
	}
}
