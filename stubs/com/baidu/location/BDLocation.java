// Stand-in for Baidu location result (BDLocation): a position from Android's LocationManager, with the
// province and city Android's Geocoder gives for it.
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;

    public BDLocation(double latitude, double longitude, String province, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
