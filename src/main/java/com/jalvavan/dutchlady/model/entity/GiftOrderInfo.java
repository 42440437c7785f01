/*
 * Serializable gift order with redemption ids, date, status, totals, delivery and express fields,
 * and a list of GiftInfo lines. The list is either handed to the five-argument constructor or
 * rebuilt by setGiftList from a JSON array string. setGiftList reuses the existing list object.
 */
package com.jalvavan.dutchlady.model.entity;

import com.jalvavan.dutchlady.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftOrderInfo implements Serializable{

    public String redemption_id;
    public String redemption_code;
    public String total_qty;
    public String redemption_date;
    public String status;
    public String total_points;
    public String consignee;
    public String address;
    public String mobile;
    public String type;
    public String expressName;
    public String express_no;

    public List<GiftInfo> item;

    public GiftOrderInfo(){

    }
    /**
     * Stores the given list itself, not a copy, so a later setGiftList clears and refills the
     * caller's list.
     */
    public GiftOrderInfo(String redemption_id, String redemption_date, String status, String total_qty, List<GiftInfo> gift) {
        this.redemption_id = redemption_id;
        this.status = status;
        this.redemption_date = redemption_date;
        this.total_qty = total_qty;
        this.item = gift;
    }

    /**
     * Each array element is cast to a JSONObject, and its gift_name, subpoints and qty are copied
     * into a new GiftInfo; follow_url stays null. Example: [{"gift_name":"A","qty":"2"}] produces
     * one GiftInfo named A with qty 2.
     */
    public void setGiftList(String msg) {
        try {
            if (item == null) {
                item = new ArrayList<GiftInfo>();
            }
            // The list is cleared before parsing, so if msg is not a JSON array, the exception is
            // printed and the list stays empty.
            item.clear();
            JSONArray array = new JSONArray(msg);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = (JSONObject) array.get(i);
                HashMap<String, String> map = Utils.jsonToMap(object);
                GiftInfo det = new GiftInfo();
                det.gift_name = map.get("gift_name");
                det.subpoints = map.get("subpoints");
                det.qty = map.get("qty");
                item.add(det);
                map.clear();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints the gift lines through GiftInfo.toString, or "null" when no list has been set.
     */
    @Override
    public String toString() {
        return "GiftOrderInfo{" +
                "redemption_id='" + redemption_id + '\'' +
                ", redemption_code='" + redemption_code + '\'' +
                ", total_qty='" + total_qty + '\'' +
                ", redemption_date='" + redemption_date + '\'' +
                ", status='" + status + '\'' +
                ", total_points='" + total_points + '\'' +
                ", consignee='" + consignee + '\'' +
                ", address='" + address + '\'' +
                ", mobile='" + mobile + '\'' +
                ", type='" + type + '\'' +
                ", expressName='" + expressName + '\'' +
                ", express_no='" + express_no + '\'' +
                ", item=" + item +
                '}';
    }
}
