/*
 * Holds a points batch: initial and remaining point counts, an expiry date string and a type. The
 * no-argument constructor leaves all four fields null, and toString prints all four.
 */
package com.jalvavan.dutchlady.model.entity;

public class BuyPoint {
    public  Double initial_point;
    public  Double remainer_point;
    public  String expired_date;
    public  String type;

    public BuyPoint() {
    }

    public BuyPoint(Double initial_point, Double remainer_point, String expired_date, String type) {
        this.initial_point = initial_point;
        this.remainer_point = remainer_point;
        this.expired_date = expired_date;
        this.type = type;
    }

    @Override
    public String toString() {
        return "BuyPoint{" +
                "initial_point=" + initial_point +
                ", remainer_point=" + remainer_point +
                ", expired_date='" + expired_date + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
