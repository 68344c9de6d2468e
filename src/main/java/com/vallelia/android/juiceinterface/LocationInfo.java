/*
 * Holds one location as five strings (address, latitude, longitude, precision and validity), each
 * with a getter and a setter. The three constructors differ only in which fields start out empty
 * and which take the caller's values.
 */
package com.vallelia.android.juiceinterface;

public class LocationInfo {
    /**
     * Initialised here so that the two-argument constructor, which never sets it, still leaves an
     * empty address rather than null.
     */
    private String mAddress = "";
    private String mLatitude;
    private String mLongitude;
    private String mPrecision;
    private String mValidUntil;

    /**
     * Sets only the coordinates. Precision and validity become empty strings, and the address
     * keeps its initial value.
     */
    public LocationInfo(String latitude, String longitude) {
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mPrecision = "";
        this.mValidUntil = "";
    }

    public String getAddress() {
        return this.mAddress;
    }

    public String getLatitude() {
        return this.mLatitude;
    }

    public String getLongitude() {
        return this.mLongitude;
    }

    public String getPrecision() {
        return this.mPrecision;
    }

    public String getValidUntil() {
        return this.mValidUntil;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public void setLatitude(String latitude) {
        this.mLatitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.mLongitude = longitude;
    }

    public void setPrecision(String precision) {
        this.mPrecision = precision;
    }

    public void setValidUntil(String validUntil) {
        this.mValidUntil = validUntil;
    }

    public LocationInfo() {
        this.mAddress = "";
        this.mLatitude = "";
        this.mLongitude = "";
        this.mPrecision = "";
        this.mValidUntil = "";
    }

    /**
     * Stores every argument as given with no null check, so any field can come back null from its
     * getter.
     */
    public LocationInfo(String address, String latitude, String longitude, String precision, String validUntil) {
        this.mAddress = address;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mPrecision = precision;
        this.mValidUntil = validUntil;
    }

}
