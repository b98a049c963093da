/*
 * requestLocation picks the network provider, or else GPS, and asks it for a single fix. It passes
 * that fix to the caller's listener, or passes null when no provider is on, the provider is turned
 * off, or the permission is missing. The one LocationUtils instance holds the location service of
 * the application context, so every page shares it.
 */
package merry.koreashopbuyer.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.zenvirix.ddm.base.KShopBuyerApplacation;

/**
 * One-shot device location. The caller must hold the location permission; without it, or when no
 * provider is on, the listener gets null.
 */
public class LocationUtils {

	public interface OnLocationListener {
		/**
		 * @param location the location, or null when none could be had
		 */
		void onLocation(Location location);
	}

	/**
	 * Created lazily by the first call to getInstance.
	 */
	private static LocationUtils instance;

	private final LocationManager locationManager;

	private LocationUtils() {
		locationManager = (LocationManager) KShopBuyerApplacation.getAppContext2().getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationUtils getInstance() {
		if (instance == null) {
			instance = new LocationUtils();
		}
		return instance;
	}

	/**
	 * Answers on the main thread: with a fresh fix from the network (else GPS) provider, or null.
	 */
	@SuppressWarnings("MissingPermission")
	public void requestLocation(final OnLocationListener listener) {
		String provider = null;
		if (locationManager != null) {
			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				provider = LocationManager.NETWORK_PROVIDER;
			} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				provider = LocationManager.GPS_PROVIDER;
			}
		}
		if (provider == null) {
			// When no provider is on, the listener is called at once, before requestLocation
			// returns.
			listener.onLocation(null);
			return;
		}
		try {
			locationManager.requestSingleUpdate(provider, new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					listener.onLocation(location);
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
					// A provider turned off before a fix arrives is reported as no location.
					listener.onLocation(null);
				}
			}, Looper.getMainLooper());
		} catch (SecurityException e) {
			// requestSingleUpdate throws SecurityException when the permission is not held; the
			// listener gets null at once.
			listener.onLocation(null);
		}
	}
}
