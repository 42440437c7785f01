/*
 * Public-field member profile holding ids, mobile, names, sex, birthday, email, address as a name
 * and a code at each level, weixinId, points, store and tier, all as strings.
 */
package com.jalvavan.dutchlady.model.entity;

public class CustomerInfo {
    public String memberId;
    public String id;//会员ID
    public String mobile;//手机号
    public String firstName;
    public String secondName;
    public String sex;
    public String birthday;
    public String email;


    public String province;
    public String provinceCode;
    public String city;
    public String cityCode;

    public String region;
    public String regionCode;

    public String address;
    public String weixinId;
    public String points;
    public String store;
    public String storeCode;

    public String memberTier;
    public String memberCode;

    /**
     * Returns "1" when sex is exactly "男" and "2" for any other value. sex must be non-null, or
     * equals throws.
     */
    public String getSexCode() {
        return sex.equals("男") ? "1" : "2";
    }


    /**
     * Joins the fields with single spaces and prints null fields as "null". memberId, id, points,
     * memberTier and memberCode are left out.
     */
    public String toString() {

        return mobile + " "
                + firstName + " "
                + secondName + " "
                + sex + " "
                + birthday + " "
                + email + " "
                + province + " "
                + provinceCode + " "
                + city + " "
                + cityCode + " "
                + region + " "
                + regionCode + " "
                + address + " "
                + weixinId + " "
                + store+ " "
                + storeCode;

    }
}
