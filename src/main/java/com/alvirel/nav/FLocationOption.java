/*
 * Plain settings holder for a location client, read through getters and setters; the public fields
 * can also be set directly. The defaults are GPS off, simulated GPS off, a scan span of 0 and a
 * timeOut of 12 * 1000 = 12000.
 */
package com.alvirel.nav;

public class FLocationOption {

    /* *
     * 可选，设置定位模式 LocationMode.Hight_Accuracy：高精度；
     * LocationMode. Battery_Saving：低功耗；

     */
    LocationMode locationMode;

    /**
     * 定位模式
     */
    public enum LocationMode {
        /**
         * 高精度模式
         */
        Hight_Accuracy,
        /**
         * 低功耗模式
         */
        Battery_Saving,
        /**
         * 仅设备
         */
        Device_Sensors
    }

    /**
     * 可选，是否开启gps进行定位，默认false
     */
    public boolean openGps = false;

    /**
     * 可选，设置发起定位请求的间隔，long类型，单位ms 如果设置为0，则代表单次定位，即仅定位一次，默认为0
     **/
    public long scanSpan = 0;

    /**
     * 可选，设置产品线名称
     */
    public String prodName = "SDK6.0";

    /**
     * 可选，是否允许模拟gps，默认false
     */
    public boolean enableSimulateGps = false;

    /**
     * Package-private, so code outside the package reaches it only through setTimeOut and
     * getTimeOut; this class fixes no unit for it.
     */
    int timeOut = 12 * 1000;

    public boolean isOpenGps() {
        return openGps;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setScanSpan(long scanSpan) {
        this.scanSpan = scanSpan;
    }

    public long getScanSpan() {
        return scanSpan;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public boolean isEnableSimulateGps() {
        return enableSimulateGps;
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
        this.enableSimulateGps = enableSimulateGps;
    }

    public void setLocationMode(LocationMode locationMode){
        this.locationMode = locationMode;
    }

    /**
     * Returns null until setLocationMode is called, because the field has no default.
     */
    public LocationMode getLocationMode(){
        return locationMode;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getTimeOut() {
        return timeOut;
    }
}
