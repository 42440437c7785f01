/*
 * Serializable gift line holding name, qty, subpoints and follow_url as strings. toString leaves
 * out follow_url.
 */
package com.jalvavan.dutchlady.model.entity;

import java.io.Serializable;

public class GiftInfo implements Serializable{

    public String gift_name;
    public String qty;
    public String subpoints;

    public String follow_url;
    @Override
    public String toString() {
        return "GiftInfo{" +
                "gift_name='" + gift_name + '\'' +
                ", qty='" + qty + '\'' +
                ", subpoints='" + subpoints + '\'' +
                '}';
    }
}
