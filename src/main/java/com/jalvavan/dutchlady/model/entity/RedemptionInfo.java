/*
 * Public-field redemption record: member and store ids, consignee, mobile, province, city and
 * region codes, address, zip code, type, redemption id and code, and an item array. Unset fields
 * stay null.
 */
package com.jalvavan.dutchlady.model.entity;

import com.jalvavan.dutchlady.utils.JSONArray;

import java.io.Serializable;

/**
 * item is the JSONArray from com.jalvavan.dutchlady.utils, not org.json. Writing this object also
 * writes item, so its type must be serializable whenever item is non-null.
 */
public class RedemptionInfo implements Serializable {

    public String memberId;
    public String storeId;
    public String consignee;
    public String mobile;
    public String province_code;

    public String city_code;
    public String region_code;
    public String address;
    public String type;
    public String redemption_id;
    public String redemption_code;;
    public String zip_code;

    public JSONArray item;


    /**
     * Leaves out zip_code. Prints the item array through its own toString, or "null" when unset.
     */
    @Override
    public String toString() {
        return "RedemptionInfo{" +
                "memberId='" + memberId + '\'' +
                ", storeId='" + storeId + '\'' +
                ", consignee='" + consignee + '\'' +
                ", mobile='" + mobile + '\'' +
                ", province_code='" + province_code + '\'' +
                ", city_code='" + city_code + '\'' +
                ", region_code='" + region_code + '\'' +
                ", address='" + address + '\'' +
                ", type='" + type + '\'' +
                ", redemption_id='" + redemption_id + '\'' +
                ", redemption_id='" + redemption_code + '\'' +
                ", item=" + item +
                '}';
    }
}
