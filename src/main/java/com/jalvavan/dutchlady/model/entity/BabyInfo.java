/*
 * Holds one baby's profile; being Serializable lets screens pass it as an Intent extra. The
 * editable fields have setters, while friend_name can only be read.
 */
package com.jalvavan.dutchlady.model.entity;

import java.io.Serializable;

/**
 * One baby of the member; passed between screens as the "info" extra. gender: 1 boy, 2 girl, 0 unknown.
 * friend_name names the friend whose baby is followed.
 */
public class BabyInfo implements Serializable {
    /**
     * AccountTest expects this id to match the "baby_id" kept in the "baby" plus member id
     * preferences after creating a baby or logging in.
     */
    private String baby_id;
    private String baby_name;
    private String birthday;
    /**
     * An int, unlike ActivityMemberInfo's text gender; AccountTest reads 2 after choosing girl and
     * 0 when none was picked.
     */
    private int gender;
    private String relationship;
    private String description;
    private String head_url;
    private String friend_name;

    public String getBaby_id() { return baby_id; }
    public void setBaby_id(String baby_id) { this.baby_id = baby_id; }
    public String getBaby_name() { return baby_name; }
    public void setBaby_name(String baby_name) { this.baby_name = baby_name; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public String getRelationship() { return relationship; }
    public void setRelationship(String relationship) { this.relationship = relationship; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getHead_url() { return head_url; }
    public void setHead_url(String head_url) { this.head_url = head_url; }
    public String getFriend_name() { return friend_name; }
}
