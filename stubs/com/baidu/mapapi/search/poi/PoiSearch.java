// Stand-in for the Baidu Map search SDK (a server): searches hand on to Android's Geocoder.
// A nearby search asks the Geocoder for the keyword, keeps the places within the radius of the
// location and answers the option's page on the main thread; none gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.app.ActivityThread;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;
	/** The calls bring no Context, so the Geocoder gets the running application. */
	private final Geocoder geocoder = new Geocoder(ActivityThread.currentApplication());

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(final PoiNearbySearchOption option) {
		final int from = option.pageNum * option.pageCapacity;
		geocoder.getFromLocationName(option.keyword, from + option.pageCapacity,
				new Geocoder.GeocodeListener() {
					@Override
					public void onGeocode(List<Address> addresses) {
						answer(option, from, addresses);
					}

					@Override
					public void onError(String message) {
						// A Geocoder error answers RESULT_NOT_FOUND here; the Baidu SDK reports
						// failures with other codes.
						answer(option, from, new ArrayList<Address>());
					}
				});
		return true;
	}

	private void answer(PoiNearbySearchOption option, int from, List<Address> addresses) {
		List<PoiInfo> pois = new ArrayList<PoiInfo>();
		float[] distance = new float[1];
		for (Address address : addresses) {
			if (!address.hasLatitude() || !address.hasLongitude()) {
				continue;
			}
			Location.distanceBetween(option.location.latitude, option.location.longitude,
					address.getLatitude(), address.getLongitude(), distance);
			if (distance[0] <= option.radius) {
				PoiInfo poi = new PoiInfo();
				poi.address = address.getAddressLine(0);
				poi.name = address.getFeatureName() != null ? address.getFeatureName() : poi.address;
				pois.add(poi);
			}
		}
		final PoiResult result = new PoiResult(from < pois.size()
				? pois.subList(from, Math.min(pois.size(), from + option.pageCapacity))
				: new ArrayList<PoiInfo>());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}

	/** No answer reaches the listener after this. */
	public void destroy() {
		listener = null;
	}
}
