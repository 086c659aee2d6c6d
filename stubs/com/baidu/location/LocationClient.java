// Stand-in for the Baidu location SDK (a device and a server that can't be had). start() hands on
// to Android: the LocationManager's last known location (providers in the option's priority) and
// the Geocoder's address for it (province, city, district, address line). Fixes reach the
// listeners on the main thread, again every scan span (>= 1000 ms) until stop(). With no location,
// or no address for it, the fix has no city. Coordinates stay as Android gives them.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			BDLocation fix = locate();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(fix);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(scan);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	private BDLocation locate() {
		BDLocation fix = new BDLocation();
		Location location = null;
		String[] providers = option.priority == LocationClientOption.GpsFirst
				? new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER }
				: new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER };
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (int i = 0; i < providers.length && location == null; i++) {
				location = manager.getLastKnownLocation(providers[i]);
			}
		} catch (SecurityException e) {
			// no location permission: a fix without a place
		}
		if (location == null) {
			return fix;
		}
		fix.latitude = location.getLatitude();
		fix.longitude = location.getLongitude();
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(fix.latitude, fix.longitude, 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				fix.province = address.getAdminArea();
				fix.city = address.getLocality();
				fix.district = address.getSubLocality();
				fix.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
			}
		} catch (Exception e) {
			// no geocoder answer: a fix without a city
		}
		return fix;
	}
}
