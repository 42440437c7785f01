/*
 * Holds one member's public profile as read-only text fields; with getters only, code holding an
 * instance can read but not change them.
 */
package com.jalvavan.dutchlady.model.entity;

/**
 * Public profile of an event member; gender "1" male, "2" female.
 */
public class ActivityMemberInfo {
    private String member_id;
    private String name;
    /**
     * Gender is text here, while BabyInfo keeps its gender as an int.
     */
    private String gender;
    private String birthday;
    private String signature;
    private String head_url;

    public String getMember_id() { return member_id; }
    public String getName() { return name; }
    public String getGender() { return gender; }
    public String getBirthday() { return birthday; }
    public String getSignature() { return signature; }
    public String getHead_url() { return head_url; }
}
