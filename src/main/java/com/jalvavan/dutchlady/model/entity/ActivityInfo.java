/*
 * Carries one event between list rows and detail screens; being Serializable lets ActivityItemView
 * and its subclasses put it into a detail Intent under "info" or "activityInfo". ActivityItemView
 * fills a row from it: picture, title, date joined with time, address, launcher name and the
 * places/count pair. Fields without setters, such as the id, places, launcher and status, can be
 * read but not changed by code holding an instance.
 */
package com.jalvavan.dutchlady.model.entity;

import java.io.Serializable;

/**
 * One offline event (campaign). count is the number of seats, places the number signed up.
 * sponsor is "1" or "0"; it starts empty, meaning not chosen yet.
 */
public class ActivityInfo implements Serializable {
    private String campaign_id;
    private String title;
    private String description;
    private String type;
    /**
     * ActivityItemView parses this with DateUtils.getDate, which tries several forms, and shows
     * only the yyyy-MM-dd part; text that fits none of them shows as an empty date.
     */
    private String campaign_date;
    /**
     * Shown after the date and a space only when not null; a null time leaves the date alone.
     */
    private String campaign_time;
    /**
     * A null or empty value makes the row show MyPhotoView's placeholder frame.
     */
    private String campaign_img;
    /**
     * The row prints places before count, so places 3 and count 10 read as 3/10.
     */
    private int count;
    private int places;
    private String province_code;
    private String city_code;
    private String region_code;
    private String address;
    private String zip_code;
    private String sponsor = "";
    private String member_id;
    /**
     * A null launcher name shows as an empty name after the row's label.
     */
    private String member_name;
    private String head_img;
    private String webview;
    private String status;

    public String getCampaign_id() { return campaign_id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getCampaign_date() { return campaign_date; }
    public void setCampaign_date(String campaign_date) { this.campaign_date = campaign_date; }
    public String getCampaign_time() { return campaign_time; }
    public void setCampaign_time(String campaign_time) { this.campaign_time = campaign_time; }
    public String getCampaign_img() { return campaign_img; }
    public void setCampaign_img(String campaign_img) { this.campaign_img = campaign_img; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getPlaces() { return places; }
    public String getProvince_code() { return province_code; }
    public void setProvince_code(String province_code) { this.province_code = province_code; }
    public String getCity_code() { return city_code; }
    public void setCity_code(String city_code) { this.city_code = city_code; }
    public String getRegion_code() { return region_code; }
    public void setRegion_code(String region_code) { this.region_code = region_code; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getZip_code() { return zip_code; }
    public void setZip_code(String zip_code) { this.zip_code = zip_code; }
    public String getSponsor() { return sponsor; }
    public void setSponsor(String sponsor) { this.sponsor = sponsor; }
    public String getMember_id() { return member_id; }
    public String getMember_name() { return member_name; }
    public String getHead_img() { return head_img; }
    public String getWebview() { return webview; }
    public String getStatus() { return status; }
}
