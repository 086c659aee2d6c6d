// Stand-in for the Baidu Map search SDK (a server): searches hand on to Android's Geocoder.
// A suggestion asks the Geocoder for the keyword in the option's city and answers each place's
// name as a key on the main thread; nothing found answers a null list.
package com.baidu.mapapi.search.sug;

import android.app.ActivityThread;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
	private static final int MAX_RESULTS = 10;
	private OnGetSuggestionResultListener listener;
	/** The calls bring no Context, so the Geocoder gets the running application. */
	private final Geocoder geocoder = new Geocoder(ActivityThread.currentApplication());

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		String name = option.city != null ? option.city + " " + option.keyword : option.keyword;
		geocoder.getFromLocationName(name, MAX_RESULTS, new Geocoder.GeocodeListener() {
			@Override
			public void onGeocode(List<Address> addresses) {
				answer(addresses);
			}

			@Override
			public void onError(String message) {
				answer(new ArrayList<Address>());
			}
		});
		return true;
	}

	private void answer(List<Address> addresses) {
		List<SuggestionResult.SuggestionInfo> infos = new ArrayList<SuggestionResult.SuggestionInfo>();
		for (Address address : addresses) {
			// Only key is set here; the Baidu SDK also gives city, district and a point.
			SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
			info.key = address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0);
			infos.add(info);
		}
		final SuggestionResult result = new SuggestionResult(infos.isEmpty() ? null : infos);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetSuggestionResult(result);
				}
			}
		});
	}

	/** No answer reaches the listener after this. */
	public void destroy() {
		listener = null;
	}
}
