package com.jalvavan.dutchlady.model.entity;

/**
 * Plain holder for one saved delivery address; every value, codes included, is a string.
 */
public class AddressHistoryInfo {
    public String mobile;
    public String provinceCode;
    public String cityCode;
    public String regionCode;
    public String consignee;
    public String addressId;
    public String address;
}
