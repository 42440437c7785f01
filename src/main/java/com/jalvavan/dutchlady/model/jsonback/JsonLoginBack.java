/*
 * Carries the member data returned by login or refresh as a plain bean: fields, the default
 * constructor, and a getter and setter for each field. UserInfo.parse copies all of these fields
 * except mobile into its own fields. It does not store receiptaddress directly; it appends those
 * elements after its own placeholder entry. parseFlash reads only a subset. The snake_case field
 * names match UserInfo's one for one, with receiptaddress matching addressList. The class has no
 * logic apart from toString.
 */
package com.jalvavan.dutchlady.model.jsonback;

import com.jalvavan.dutchlady.model.entity.BabyInfo;
import com.jalvavan.dutchlady.model.entity.ReceiptAddressInfo;

import java.util.List;

/**
 * No constructor is declared, so the default no-argument one applies and every field is null until
 * its setter runs.
 */
public class JsonLoginBack {
    /**
     * Only UserInfo.parse copies this field, so the sessionid in a refresh response is never used.
     */
    private String sessionid;
    private Integer member_id;
    private Double action_points;
    private Double current_points;//当前积分
    private String address;
    private String birthday;
    private String check_code;
    private String gender;
    private String email;
    private String idnumber;
    private String member_code;
    private String member_tier;
    /**
     * Neither UserInfo.parse nor parseFlash reads mobile; it appears only in this class's
     * toString.
     */
    private String mobile;
    private String name;
    private String profession;
    private String salesman;
    private String password;
    private String head_url;
    private String signature;
    private String province_code;
    private String city_code;
    private String region_code;
    private String baby_birthday;
    private String ruleurl;
    private String huanxinpwd;
    private String member_required;
    private String baby_required;

    /**
     * UserInfo.parse assigns this reference directly, so changes made through either object's
     * babymap show in both.
     */
    private BabyInfo babymap;



    /**
     * UserInfo.parse does not keep this list; it copies the elements into its own list behind the
     * placeholder, so the element objects are shared but the list is not. The list must be
     * non-null when parse runs.
     */
    private List<ReceiptAddressInfo> receiptaddress;

    @Override
    public String toString() {
        // Prints all fields, with babymap and receiptaddress rendered through their own toString.
        // The field order differs from UserInfo.toString, starting with member_id instead of
        // sessionid.
        return "JsonLoginBack{" +
                "member_id=" + member_id +
                ", action_points=" + action_points +
                ", current_points=" + current_points +
                ", address='" + address + '\'' +
                ", birthday='" + birthday + '\'' +
                ", check_code='" + check_code + '\'' +
                ", gender='" + gender + '\'' +
                ", email='" + email + '\'' +
                ", idnumber='" + idnumber + '\'' +
                ", member_code='" + member_code + '\'' +
                ", member_tier='" + member_tier + '\'' +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", profession='" + profession + '\'' +
                ", salesman='" + salesman + '\'' +
                ", password='" + password + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", head_url='" + head_url + '\'' +
                ", signature='" + signature + '\'' +
                ", province_code='" + province_code + '\'' +
                ", city_code='" + city_code + '\'' +
                ", region_code='" + region_code + '\'' +
                ", ruleurl='" + ruleurl + '\'' +
                ", baby_birthday='" + baby_birthday + '\'' +
                ", member_required='" + member_required + '\'' +
                ", baby_required='" + baby_required + '\'' +
                ", babymap=" + babymap +
                ", huanxinpwd='" + huanxinpwd + '\'' +
                ", receiptaddress=" + receiptaddress +
                '}';
    }

    public String getMember_required() {
        return member_required;
    }

    public void setMember_required(String member_required) {
        this.member_required = member_required;
    }

    public String getBaby_required() {
        return baby_required;
    }

    public void setBaby_required(String baby_required) {
        this.baby_required = baby_required;
    }

    public BabyInfo getBabymap() {
        return babymap;
    }

    public void setBabymap(BabyInfo babymap) {
        this.babymap = babymap;
    }

    public String getHuanxinpwd() {
        return huanxinpwd;
    }

    public void setHuanxinpwd(String huanxinpwd) {
        this.huanxinpwd = huanxinpwd;
    }

    /**
     * Returns the stored list itself. Because UserInfo.parse copies the elements with addAll,
     * later changes to this list do not reach UserInfo's address list.
     */
    public List<ReceiptAddressInfo> getReceiptaddress() {
        return receiptaddress;
    }

    /**
     * Stores the given reference as is; a null list must not reach UserInfo.parse, whose addAll
     * needs a list.
     */
    public void setReceiptaddress(List<ReceiptAddressInfo> receiptaddress) {
        this.receiptaddress = receiptaddress;
    }

    public String getProvince_code() {
        return province_code;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public String getRuleurl() {
        return ruleurl;
    }

    public void setRuleurl(String ruleurl) {
        this.ruleurl = ruleurl;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getRegion_code() {
        return region_code;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Read only by UserInfo.parse, never by a refresh.
     */
    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    /**
     * Copied by UserInfo.parse only; parseFlash leaves UserInfo's stored password unchanged.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getMember_id() {
        return member_id;
    }

    public void setMember_id(Integer member_id) {
        this.member_id = member_id;
    }

    /**
     * The points fields, address, birthday, gender, member code and tier, name, email, signature,
     * region codes and head_url are the only values parseFlash copies, so they are all a refresh
     * can change in UserInfo.
     */
    public Double getAction_points() {
        return action_points;
    }

    public void setAction_points(Double action_points) {
        this.action_points = action_points;
    }

    /**
     * Boxed Double that stays null if never set; UserInfo copies that null as is, with no default.
     */
    public Double getCurrent_points() {
        return current_points;
    }

    public void setCurrent_points(Double current_points) {
        this.current_points = current_points;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCheck_code() {
        return check_code;
    }

    public void setCheck_code(String check_code) {
        this.check_code = check_code;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getMember_code() {
        return member_code;
    }

    public void setMember_code(String member_code) {
        this.member_code = member_code;
    }

    public String getMember_tier() {
        return member_tier;
    }

    public void setMember_tier(String member_tier) {
        this.member_tier = member_tier;
    }

    /**
     * Read by neither UserInfo parse method, so a value set here does not reach UserInfo.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getSalesman() {
        return salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    /**
     * Feeds only UserInfo.parse; a refresh response's value is ignored.
     */
    public String getBaby_birthday() {
        return baby_birthday;
    }

    public void setBaby_birthday(String baby_birthday) {
        this.baby_birthday = baby_birthday;
    }
}
