package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK (com.baidu.location): the options of a
 * {@link LocationClient}. Only scanSpan changes what the stand-in does: below 1000 ms one fix per
 * start(), else a fix every scanSpan ms. The others are kept as set (the stand-in reports the
 * platform's coordinates as they are and no address).
 */
public class LocationClientOption {

    private String coorType = "gcj02";
    private boolean isNeedAddress;
    private boolean openGps;
    private boolean needDeviceDirect;
    private int scanSpan;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
