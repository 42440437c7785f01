/*
 * Serializable delivery address holding text, id, consignee, phone, member id, province, city and
 * region codes, zip code, creation date and a default flag, all strings. The three constructors
 * fill nothing, only the address text and its id, or the three region codes plus the text. Every
 * other field stays null until its setter runs.
 */
package com.jalvavan.dutchlady.model.entity;

import java.io.Serializable;

/**
 "city_code":"0100",
 "crate_date":"2016-02-02",
 "province_code":"0000",
 "region_code":"010000",
 "zip_code":"501000"

 */
public class ReceiptAddressInfo implements Serializable {
    private String address;
    private String address_id;
    private String city_code;
    private String consignee;
    private String create_date;
    private String member_id;
    private String phone;
    private String province_code;
    private String region_code;
    private String zip_code;
    /**
     * The default flag is a String, not a boolean, so callers compare its text value. It is the
     * one field toString leaves out.
     */
    private String isdefault;

    public ReceiptAddressInfo(){

    }
    /**
     * Fills only address and address_id. Consignee, phone and all codes stay null.
     */
    public ReceiptAddressInfo(String address,String address_id){
        this.address=address;
        this.address_id=address_id;
    }

    /**
     * Takes the codes from province down to region and the free-text address last. Passing the
     * codes in another order silently stores them in the wrong fields, because all four parameters
     * are Strings.
     */
    public ReceiptAddressInfo(String province_code,String city_code,String region_code,String address){
        this.province_code=province_code;
        this.city_code=city_code;
        this.region_code=region_code;
        this.address=address;
    }

    /**
     * Prints under the label "receiptaddress" and leaves out isdefault. Null fields print as
     * 'null' inside quotes.
     */
    public String toString(){
        return "receiptaddress{" +
                "address='" + address + '\'' +
                ", address_id='" + address_id + '\'' +
                ", city_code='" + city_code + '\'' +
                ", consignee='" + consignee + '\'' +
                ", create_date='" + create_date + '\'' +
                ", member_id='" + member_id + '\'' +
                ", phone='" + phone + '\'' +
                ", province_code='" + province_code + '\'' +
                ", region_code='" + region_code + '\'' +
                ", zip_code='" + zip_code + '\'' +
                '}';
    }


    /**
     * Returns null until setIsdefault runs, because no constructor sets the flag.
     */
    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns null for addresses built with the empty or the two-argument constructor.
     */
    public String getProvince_code() {
        return province_code;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public String getRegion_code() {
        return region_code;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }
}
