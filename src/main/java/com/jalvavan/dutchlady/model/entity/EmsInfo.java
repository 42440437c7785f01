package com.jalvavan.dutchlady.model.entity;

/**
 * One step of an EMS parcel trace.
 */
public class EmsInfo {
    private String procdate;
    private String status;
    private String description;

    public String getProcdate() { return procdate; }
    public String getStatus() { return status; }
    public String getDescription() { return description; }
}
