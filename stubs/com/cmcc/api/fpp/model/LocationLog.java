// Stand-in for com.cmcc.api.fpp.model.LocationLog of the closed positioning SDK (no registry serves it):
// a plain bean, one entry of the SDK's location request log, as com.cmcc.api.fpp.cache stores it.
package com.cmcc.api.fpp.model;

public class LocationLog {

    private String errCode;
    private String imei;
    private String imsi;
    private String locException;
    private String posCache;
    private String serviceId;
    private String source;
    private String spid;
    private String time;
    private String userAgent;
    private String version;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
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

    public String getLocException() {
        return locException;
    }

    public void setLocException(String locException) {
        this.locException = locException;
    }

    public String getPosCache() {
        return posCache;
    }

    public void setPosCache(String posCache) {
        this.posCache = posCache;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
