// Stand-in for com.cmcc.api.fpp.model.PluckData of the closed positioning SDK (no registry serves it):
// a plain bean, one collected sample of cell and wifi data, as com.cmcc.api.fpp.cache stores it.
package com.cmcc.api.fpp.model;

public class PluckData {

    private String capa;
    private int cellId;
    private String imei;
    private String imsi;
    private int lac;
    private String latitude;
    private String longitude;
    private String mcc;
    private String mnc;
    private String neighborCell;
    private int relex;
    private int sid;
    private String signalStrength;
    private String ssid;
    private String time;
    private String userAgent;
    private String wifiMac;

    public String getCapa() {
        return capa;
    }

    public void setCapa(String capa) {
        this.capa = capa;
    }

    public int getCellId() {
        return cellId;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public int getLac() {
        return lac;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getNeighborCell() {
        return neighborCell;
    }

    public void setNeighborCell(String neighborCell) {
        this.neighborCell = neighborCell;
    }

    public int getRelex() {
        return relex;
    }

    public void setRelex(int relex) {
        this.relex = relex;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(String signalStrength) {
        this.signalStrength = signalStrength;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }
}
