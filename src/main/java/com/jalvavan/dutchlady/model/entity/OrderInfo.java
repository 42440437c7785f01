/*
 * Serializable order record: date, total quantity, store name, salesman, order number and a list
 * of OrderDetailInfo lines, each reached through plain getters and setters.
 */
package com.jalvavan.dutchlady.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderInfo implements Serializable {

    private String order_date;
    private String total_qty;
    private String store_name;
    private String salesman;
    private String order_num;


    /**
     * Stays null until setItem or another assignment fills it, so getItem can return null.
     */
    private ArrayList<OrderDetailInfo> item;

    /**
     * OrderDetailInfo is a non-static inner class, so it is created through an order, as in
     * order.new OrderDetailInfo(), and holds a reference to that order. Serializing a detail
     * therefore also writes the enclosing OrderInfo.
     */
    public class OrderDetailInfo implements Serializable{
        private String product_name;
        private String qty;
        private String tank_code;

        public OrderDetailInfo() {

        }

        /**
         * Stores product name, quantity and tank code as given, all strings.
         */
        public OrderDetailInfo(String product_name, String qty, String tank_code) {
            this.product_name = product_name;
            this.qty = qty;
            this.tank_code = tank_code;
        }

        @Override
        public String toString() {
            return "OrderDetailInfo{" +
                    "product_name='" + product_name + '\'' +
                    ", qty='" + qty + '\'' +
                    ", tank_code='" + tank_code + '\'' +
                    '}';
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getTank_code() {
            return tank_code;
        }

        public void setTank_code(String tank_code) {
            this.tank_code = tank_code;
        }
    }


    /**
     * Prints every order field and then each detail line through OrderDetailInfo.toString. An
     * unset list prints as "null".
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "order_date='" + order_date + '\'' +
                ", total_qty='" + total_qty + '\'' +
                ", store_name='" + store_name + '\'' +
                ", salesman='" + salesman + '\'' +
                ", order_num='" + order_num + '\'' +
                ", item=" + item +
                '}';
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getTotal_qty() {
        return total_qty;
    }

    public void setTotal_qty(String total_qty) {
        this.total_qty = total_qty;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getSalesman() {
        return salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    /**
     * Returns the stored list itself, so changes to it change this order.
     */
    public ArrayList<OrderDetailInfo> getItem() {
        return item;
    }

    /**
     * Keeps the passed list itself, not a copy.
     */
    public void setItem(ArrayList<OrderDetailInfo> item) {
        this.item = item;
    }
}
