// Stand-in for the Baidu location library (not served): the city of a device fix.
package com.baidu.location;

public class BDLocation {
    private final String city;
    private final String cityCode;

    BDLocation(String city, String cityCode) {
        this.city = city;
        this.cityCode = cityCode;
    }

    public String getCity() {
        return city;
    }

    /** The postal code of the fix's address. */
    public String getCityCode() {
        return cityCode;
    }
}
