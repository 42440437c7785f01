/*
 * Holds the logged-in member's profile in memory and fills it from a JsonLoginBack response. parse
 * runs after login: it copies nearly every response field and rebuilds addressList with a fixed
 * placeholder entry first. parseFlash runs on a refresh and overwrites only points, profile and
 * location fields, so the session, identity and address data from the last parse stay as they
 * were. addressList is created once with the object and then cleared and refilled in place, so any
 * reference taken from getAddressList follows later parses. The rest is plain accessors and a
 * toString that prints every field.
 */
package com.jalvavan.dutchlady.model.entity;

import com.jalvavan.dutchlady.model.jsonback.JsonLoginBack;

import java.util.ArrayList;
import java.util.List;

public class UserInfo {
    /**
     * Only parse or setSessionid write this field; parseFlash leaves it alone, so a refresh
     * response never replaces the session obtained at login.
     */
    private String sessionid;


    /**
     * Boxed Integer and Double fields stay null until parse or a setter runs, so a caller that
     * unboxes them before login gets a NullPointerException.
     */
    private Integer member_id;
    private Double action_points;
    private Double current_points;//当前积分
    private String address;
    private String birthday;
    private String check_code;
    private String gender;
    private String email;
    private String idnumber;
    private String member_code;//会员编号
    private String member_tier;//会员等级
    /**
     * Neither parse nor parseFlash writes mobile; it changes only through setMobile.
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
     * parse stores the response's object reference here, so this object and the response share one
     * BabyInfo; parseFlash does not touch it.
     */
    private BabyInfo babymap;



    /**
     * parse clears and refills this same instance rather than assigning a new list, so a reference
     * obtained earlier sees the new addresses after the next parse.
     */
    private List<ReceiptAddressInfo>  addressList=new ArrayList<>();

    /**
     * Returns the live list, not a copy: anything a caller adds shows up in toString and is
     * removed by the next parse.
     */
    public List<ReceiptAddressInfo> getAddressList() {
        return addressList;
    }

    /**
     * The list stored here is the one the next parse clears and fills, so it must be modifiable.
     */
    public void setAddressList(List<ReceiptAddressInfo> addressList) {
        this.addressList = addressList;
    }

    /**
     * 解析登录返回的数据
     */
    public void parse(JsonLoginBack jsonLoginBack){

        // Copies every response field except mobile, and overwrites earlier values even when the
        // response value is null.
        this.member_id=jsonLoginBack.getMember_id();
        this.action_points=jsonLoginBack.getAction_points();
        this.current_points=jsonLoginBack.getCurrent_points();
        this.address=jsonLoginBack.getAddress();
        this.birthday=jsonLoginBack.getBirthday();
        this.check_code=jsonLoginBack.getCheck_code();
        this.gender=jsonLoginBack.getGender();
        this.idnumber=jsonLoginBack.getIdnumber();
        this.member_code=jsonLoginBack.getMember_code();
        this.member_tier=jsonLoginBack.getMember_tier();
        this.name=jsonLoginBack.getName();
        this.profession=jsonLoginBack.getProfession();
        this.salesman=jsonLoginBack.getSalesman();
        this.password=jsonLoginBack.getPassword();
        this.member_id=jsonLoginBack.getMember_id();
        this.email=jsonLoginBack.getEmail();
        this.sessionid= jsonLoginBack.getSessionid();
        this.head_url=jsonLoginBack.getHead_url();
        this.signature=jsonLoginBack.getSignature();
        this.province_code=jsonLoginBack.getProvince_code();
        this.city_code=jsonLoginBack.getCity_code();
        this.region_code=jsonLoginBack.getRegion_code();
        this.baby_birthday=jsonLoginBack.getBaby_birthday();
        this.ruleurl=jsonLoginBack.getRuleurl();
        this.huanxinpwd=jsonLoginBack. getHuanxinpwd();
        this.member_required=jsonLoginBack.getMember_required();
        this.baby_required=jsonLoginBack.getBaby_required();
        this.babymap=jsonLoginBack.getBabymap();
        // Clearing stops the list from growing across repeated logins; without it, a second parse
        // would leave the old placeholder and addresses in front of the new ones.
        if(addressList!=null){
            addressList.clear();
        }
        // The placeholder always sits at index 0. For a response with two addresses the list ends
        // up with three entries, and the real addresses start at index 1. Its label asks the user
        // to pick or enter a new address.
        addressList.add(new ReceiptAddressInfo("00","0000","000000","请选择或填写新地址"));
        // Needs a non-null receiptaddress list in the response; an empty list leaves only the
        // placeholder.
        addressList.addAll(jsonLoginBack.getReceiptaddress());


    }

    //解析刷新数据
    public void parseFlash(JsonLoginBack jsonLoginBack){
        // Refreshes only points, address, birthday, gender, member code and tier, name, email,
        // signature, the three region codes and head_url. Session, member_id, password,
        // check_code, idnumber, profession, salesman, mobile, the baby fields, ruleurl,
        // huanxinpwd, the required flags and addressList keep their earlier values.
        this.action_points=jsonLoginBack.getAction_points();
        this.current_points=jsonLoginBack.getCurrent_points();
        this.address=jsonLoginBack.getAddress();
        this.birthday=jsonLoginBack.getBirthday();
        this.gender=jsonLoginBack.getGender();
        this.member_code=jsonLoginBack.getMember_code();
        this.member_tier=jsonLoginBack.getMember_tier();
        this.name=jsonLoginBack.getName();
        this.email=jsonLoginBack.getEmail();
        this.signature=jsonLoginBack.getSignature();
        this.province_code=jsonLoginBack.getProvince_code();
        this.city_code=jsonLoginBack.getCity_code();
        this.region_code=jsonLoginBack.getRegion_code();
        this.head_url=jsonLoginBack.getHead_url();

    }


    @Override
    public String toString() {
        // Prints every field; babymap and the address entries appear through their own toString.
        return "UserInfo{" +
                "sessionid='" + sessionid + '\'' +
                ", member_id=" + member_id +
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
                ", signature='" + signature + '\'' +
                ", province_code='" + province_code + '\'' +
                ", city_code='" + city_code + '\'' +
                ", region_code='" + region_code + '\'' +
                ", baby_birthday='" + baby_birthday + '\'' +
                ", ruleurl='" + ruleurl + '\'' +
                ", huanxinpwd='" + huanxinpwd + '\'' +
                ", member_required='" + member_required + '\'' +
                ", baby_required='" + baby_required + '\'' +
                ", babymap=" + babymap +
                ", addressList=" + addressList +
                ", head_url='" + head_url + '\'' +
                '}';
    }

    /**
     * member_required and baby_required are filled only by parse, never by a refresh.
     */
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

    /**
     * Set from the login response by parse; parseFlash keeps the earlier value.
     */
    public String getHuanxinpwd() {
        return huanxinpwd;
    }

    public void setHuanxinpwd(String huanxinpwd) {
        this.huanxinpwd = huanxinpwd;
    }

    /**
     * The province, city and region codes are written together by both parse and parseFlash, so a
     * refresh replaces all three at once.
     */
    public String getProvince_code() {
        return province_code;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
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

    public String getRuleurl() {
        return ruleurl;
    }

    public void setRuleurl(String ruleurl) {
        this.ruleurl = ruleurl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Returns what the last parse or setSessionid stored, or null before either has run.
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

    public Double getAction_points() {
        return action_points;
    }

    public void setAction_points(Double action_points) {
        this.action_points = action_points;
    }

    /**
     * Boxed Double that may be null before parse or when the response left it out; callers that
     * unbox it must check first.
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
     * Returns only what setMobile stored, because neither parse method writes mobile.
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
     * Written by parse only; a refresh keeps the login value.
     */
    public String getBaby_birthday() {
        return baby_birthday;
    }

    public void setBaby_birthday(String baby_birthday) {
        this.baby_birthday = baby_birthday;
    }
}
