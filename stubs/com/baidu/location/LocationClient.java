/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which is not served. LocationClient
 * hands the request on to Android: the newest last known fix of the enabled providers, else one
 * single update; then the address from the Geocoder. The result reaches the listeners as a
 * BDLocation on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    /** How long start() waits for a single update before it reports TypeCriteriaException. */
    private static final long UPDATE_TIMEOUT = 10000;

    private static Geocoder sGeocoder;
    private static Context sGeocoderContext;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationManager mLocationManager;
    private LocationListener mUpdateListener;
    private boolean mStarted;

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            removeUpdates();
            report(new BDLocation());
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The Geocoder every client of this application uses. Tests set the address on it through
     * ShadowGeocoder.setFromLocation.
     */
    public static synchronized Geocoder getGeocoder(Context context) {
        Context appContext = context.getApplicationContext();
        if (sGeocoder == null || sGeocoderContext != appContext) {
            sGeocoder = new Geocoder(appContext, Locale.CHINA);
            sGeocoderContext = appContext;
        }
        return sGeocoder;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    /**
     * Looks up one location. A call while a lookup runs is ignored.
     */
    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            List<String> providers = mLocationManager.getProviders(true);
            Location last = null;
            for (String provider : providers) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                geocode(last);
                return;
            }
            if (providers.isEmpty()) {
                report(new BDLocation());
                return;
            }
            mUpdateListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    mHandler.removeCallbacks(mTimeout);
                    removeUpdates();
                    geocode(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            for (String provider : providers) {
                mLocationManager.requestSingleUpdate(provider, mUpdateListener, Looper.getMainLooper());
            }
            mHandler.postDelayed(mTimeout, UPDATE_TIMEOUT);
        } catch (SecurityException e) {
            // No location permission.
            removeUpdates();
            report(new BDLocation());
        }
    }

    /**
     * Drops a running lookup; its result is not reported.
     */
    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mTimeout);
        removeUpdates();
    }

    private void removeUpdates() {
        if (mUpdateListener != null) {
            mLocationManager.removeUpdates(mUpdateListener);
            mUpdateListener = null;
        }
    }

    /**
     * The Geocoder may block on the network: from API 33 it answers through its listener, before
     * that it runs on a worker thread.
     */
    private void geocode(final Location location) {
        final Geocoder geocoder = getGeocoder(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    postResult(location, addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    postResult(location, null);
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Address> addresses = null;
                    try {
                        addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    } catch (IOException | IllegalArgumentException e) {
                    }
                    postResult(location, addresses);
                }
            }).start();
        }
    }

    private void postResult(final Location location, final List<Address> addresses) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation bdLocation = new BDLocation();
                bdLocation.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                        ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
                // Copies Android's WGS-84 coordinates unchanged, while the Baidu SDK gives them in
                // the coordinate type set in its LocationClientOption, GCJ-02 or BD-09.
                bdLocation.latitude = location.getLatitude();
                bdLocation.longitude = location.getLongitude();
                // Fills the address from Android's Geocoder on every fix, while the Baidu SDK gets
                // it from its own service and only when the option asks for an address.
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    bdLocation.province = address.getAdminArea();
                    bdLocation.city = address.getLocality();
                    bdLocation.addrStr = getAddrStr(address);
                }
                report(bdLocation);
            }
        });
    }

    /**
     * The first address line, else the province, city, district and street joined.
     */
    private static String getAddrStr(Address address) {
        if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
            return address.getAddressLine(0);
        }
        StringBuilder builder = new StringBuilder();
        if (address.getAdminArea() != null) {
            builder.append(address.getAdminArea());
        }
        // Municipalities have the same province and city name: it is written once.
        if (address.getLocality() != null && !address.getLocality().equals(address.getAdminArea())) {
            builder.append(address.getLocality());
        }
        if (address.getSubLocality() != null) {
            builder.append(address.getSubLocality());
        }
        if (address.getThoroughfare() != null) {
            builder.append(address.getThoroughfare());
        }
        return builder.length() > 0 ? builder.toString() : null;
    }

    private void report(BDLocation location) {
        if (!mStarted) {
            return;
        }
        // Clearing mStarted after one result means each start gives one location, and listeners
        // hear nothing more until start is called again; the Baidu SDK with a scan span of 1000 ms
        // or more keeps reporting until stop.
        mStarted = false;
        for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
