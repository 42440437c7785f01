/*
 * Points history entry holding a time, a point value and a description as strings. toString joins
 * them with single spaces.
 */
package com.jalvavan.dutchlady.model.entity;

public class PointInfo {
    public String create_time;
    public String point;
    public String description;

    public PointInfo(){

    }
    public PointInfo(String date,String point,String desc)
    {
        this.create_time=date;
        this.point=point;
        this.description=desc;
    }

    public String toString(){
        return create_time+" "+point+" "+description;
    }
}
