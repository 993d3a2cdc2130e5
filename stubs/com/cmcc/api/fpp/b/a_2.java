// Stand-in for com.cmcc.api.fpp.b.a_2, the obfuscated location result of the closed positioning SDK
// (no registry serves it).
package com.cmcc.api.fpp.b;

public class a_2 {

    private final String address;
    private final double latitude;
    private final double longitude;

    public a_2(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** The address text, null when no location was found. */
    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
