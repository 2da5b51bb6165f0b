// Stand-in for Baidu location options (LocationClientOption): the options the stand-in LocationClient honours.
package com.baidu.location;

/**
 * Only three options are kept here; Baidu's class also sets the coordinate type, the location mode
 * and more.
 */
public class LocationClientOption {

    private int scanSpan;
    private boolean needAddress;
    private boolean openGps;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }
}
