package com.jalvavan.dutchlady.model.entity;

/**
 * One member's sign-up to an event (cm_id); status "2" confirmed, "3" refused, else pending.
 */
public class SignUpInfo {
    private String cm_id;
    private String member_id;
    private String member_name;
    private String status;

    public String getCm_id() { return cm_id; }
    public String getMember_id() { return member_id; }
    public String getMember_name() { return member_name; }
    public String getStatus() { return status; }
}
