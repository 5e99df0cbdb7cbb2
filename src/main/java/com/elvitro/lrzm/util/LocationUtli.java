/*
 * Wraps the Baidu LocationClient for a single fix. initLocation creates a client on the
 * application context, registers a listener and starts the client. The first callback stops the
 * client, then reports either the location or an error, and always calls onClose last.
 */
package com.elvitro.lrzm.util;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

/**
 * One-shot location through the Baidu client: each initLocation looks up one fix with its address,
 * hands it to the listener and stops the client.
 */
public class LocationUtli {

    private LocationClient mLocationClient;

    public void initLocation(Activity activity, final LocationListener listener) {
        // A new client on every call; the application context keeps the client from holding the
        // activity.
        mLocationClient = new LocationClient(activity.getApplicationContext());
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopped at the first result, which makes each initLocation a one-shot request.
                mLocationClient.stop();
                // Only a GPS or network fix with an address counts as located.
                if (location != null
                        && (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation)
                        && !TextUtils.isEmpty(location.getAddrStr())) {
                    LogUtil.e("LocationUtli", location.getLatitude() + ":" + location.getLongitude() + " " + location.getAddrStr());
                    listener.onReceiveLocation(location);
                } else {
                    // Logs Baidu's location type code, or nothing after it when there is no
                    // location.
                    LogUtil.e("LocationUtli", "定位失败 " + (location == null ? "" : location.getLocType()));
                    listener.onReceiveError();
                }
                listener.onClose();
            }
        });
        mLocationClient.start();
    }

    public interface LocationListener {
        void onReceiveLocation(BDLocation location);

        void onReceiveError();

        /**
         * Called after either result, once the client has stopped.
         */
        void onClose();
    }
}
