// Stand-in for AMap's AMapLocation (com.amap.api.location): a location fix with its error code and city.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String city;

    AMapLocation(int errorCode, String city) {
        super("lbs");
        this.errorCode = errorCode;
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }
}
