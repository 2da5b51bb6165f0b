// Stand-in for Baidu location client (LocationClient): takes the position from Android's LocationManager
// (last known fix, then fresh fixes) and, when an address is asked for, the province and city from
// Android's Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocationClient {

    private static final String TAG = "LocationClient";
    private static final ExecutorService GEOCODER = Executors.newSingleThreadExecutor();

    private final Context context;
    private final LocationManager manager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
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

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started || manager == null) {
            return;
        }
        started = true;
        try {
            List<String> providers = manager.getProviders(true);
            Location last = null;
            for (String provider : providers) {
                Location candidate = manager.getLastKnownLocation(provider);
                if (candidate != null && (last == null || candidate.getTime() > last.getTime())) {
                    last = candidate;
                }
            }
            if (last != null) {
                report(last);
            }
            for (String provider : providers) {
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)
                        || (LocationManager.GPS_PROVIDER.equals(provider) && !option.isOpenGps())) {
                    continue;
                }
                if (option.getScanSpan() >= 1000) {
                    manager.requestLocationUpdates(provider, option.getScanSpan(), 0, updates, Looper.getMainLooper());
                } else {
                    manager.requestSingleUpdate(provider, updates, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // Without location permission, this stub only logs and never calls back; Baidu's
            // client still reports a location, with its error code giving the failure.
            Log.w(TAG, "no location permission", e);
        }
    }

    public void stop() {
        started = false;
        if (manager != null) {
            manager.removeUpdates(updates);
        }
    }

    private void report(final Location location) {
        if (!option.isNeedAddress() || !Geocoder.isPresent()) {
            // The coordinates here are the raw WGS-84 values from LocationManager; Baidu's client
            // gives them converted to GCJ-02 or BD-09, as its coordinate option asks.
            deliver(new BDLocation(location.getLatitude(), location.getLongitude(), null, null));
            return;
        }
        GEOCODER.execute(new Runnable() {
            @Override
            public void run() {
                String province = null;
                String city = null;
                try {
                    List<Address> found = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        province = found.get(0).getAdminArea();
                        city = found.get(0).getLocality() != null ? found.get(0).getLocality() : found.get(0).getSubAdminArea();
                    }
                } catch (IOException | IllegalArgumentException e) {
                    Log.w(TAG, "geocoding failed", e);
                }
                final BDLocation result = new BDLocation(location.getLatitude(), location.getLongitude(), province, city);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result);
                    }
                });
            }
        });
    }

    private void deliver(BDLocation location) {
        if (!started) {
            return;
        }
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}
