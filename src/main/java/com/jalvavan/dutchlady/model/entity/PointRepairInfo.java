/*
 * Holds two QR code strings and a point value, set directly or through the constructor in the
 * order qrcode1, qrcode2, point. toString prints all three quoted.
 */
package com.jalvavan.dutchlady.model.entity;

public class PointRepairInfo {
    public String qrcode1;
    public String qrcode2;
    public String point;
    public PointRepairInfo(){

    }
    public PointRepairInfo(String qrcode1,String qrcode2,String point)
    {
        this.qrcode1=qrcode1;
        this.qrcode2=qrcode2;
        this.point=point;
    }
    public String toString(){
        return "PointRepairInfo{" +
                "qrcode1='" + qrcode1 + '\'' +
                ", qrcode2='" + qrcode2 + '\'' +
                ", point='" + point + '\'' +
                '}';
    }
}
