/*
 * Records the device position through AppUtils as latitude and longitude strings, starting as soon
 * as the object is constructed. If neither fine nor coarse location permission is granted, the
 * constructor returns without doing anything; holding either one is enough. Otherwise it registers
 * this object for updates from each enabled provider, GPS before network. It seeds the store from
 * the first of those providers that has a last known fix. Later fixes arrive through
 * onLocationChanged, which overwrites both stored values.
 */
package com.talsanex.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

/**
 * While a location permission is held, takes the last known location (GPS, else network), follows
 * later updates, and stores latitude and longitude through AppUtils.
 */
public class GPSTracker implements LocationListener {

    Context context;

    public GPSTracker(Context context) {
        this.context = context;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // Per the LocationManager contract, updates come at most once every 60000 ms
                    // and only after the device has moved 10 m.
                    locationManager.requestLocationUpdates(provider, 60000, 10, this);
                    if (location == null) {
                        location = locationManager.getLastKnownLocation(provider);
                    }
                }
            }
            // If neither provider has a cached fix, nothing is stored until the first update
            // arrives.
            if (location != null) {
                onLocationChanged(location);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        AppUtils.setLatitude(context, "" + location.getLatitude());
        AppUtils.setLongitude(context, "" + location.getLongitude());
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
}
