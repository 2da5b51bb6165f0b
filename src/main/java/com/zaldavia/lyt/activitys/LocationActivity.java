/*
 * Test screen for getting a location: a button starts the location service, and each fix writes
 * the longitude into j and the latitude into w. The service's listener stops updates once a fix
 * reports a province, and onDestroy stops the service if it is still running. Resume and pause
 * also report to two analytics services.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mobstat.StatService;
import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.utils.LocationService;
import com.umeng.analytics.MobclickAgent;

public class LocationActivity extends BaseActivity {
    Button button;
    EditText w, j;
    String mLatitudeStr;
    String mLongitudeStr;
    private static final String TAG = "LocationActivity";
    private LocationService locationService;
    String province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        button = (Button) findViewById(R.id.dinweiBtn);
        j = (EditText) findViewById(R.id.j);
        w = (EditText) findViewById(R.id.w);
        // The service is set up once with the application context, the listener and the default
        // options, so each button press only needs start.
        locationService = new LocationService(getApplicationContext());
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With GPS off, the toast only warns; the location request starts anyway.
                if (!isopen()) {
                    ToastUtils.show("GPS没开");
                }
                locationService.start();
            }
        });
    }

    /**
     * Checks only the GPS provider, so network-based location being enabled does not count.
     */
    private boolean isopen() {

        LocationManager alm = (LocationManager) this.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);

        if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {

            return true;
        } else {

            return false;
        }

    }

    /**
     * Callback for each location fix; it fills the two fields and keeps the province for the stop
     * check.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        int count = 0;

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            mLatitudeStr = Double.toString(bdLocation.getLatitude());
            mLongitudeStr = Double.toString(bdLocation.getLongitude());
            Log.d(TAG, "onReceiveLocation: " + "纬度" + mLatitudeStr + "    经度 " + mLongitudeStr);
            j.setText(mLongitudeStr);
            w.setText(mLatitudeStr);
            count++;
            province = bdLocation.getProvince();
            // Updates stop for any province value except the empty string, and a null province
            // also stops them; an empty province keeps updates running.
            if (!"".equals(province)) {
                if (locationService != null) {
                    locationService.stop();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The service is stopped before the activity is torn down, so no more fixes reach the
        // listener or the text fields.
        if (locationService != null) {
            locationService.stop();
        }
        super.onDestroy();
    }
}
