/*
 * Serializable gift record: rule, detail and gift ids, code, name, image, detail page url,
 * required points, stock, exchangeable and already-exchanged counts, point value, type and unit.
 * Numeric values are kept as strings, and two mutable fields hold a selection state.
 */
package com.jalvavan.dutchlady.model.entity;

import java.io.Serializable;

public class GiftDetailInfo implements Serializable {

    /// 规则ID
    public String rule_id;
    /// 详情ID
    public String detailId;
    /// 礼品ID
    public String gift_id;
    /// 礼品编号
    public String gift_code;
    /// 礼品名称
    public String gift_name;
    /// 礼品图片
    public String img;
    /// 礼品描述页url
    public String detail_url;
    /// 礼品所需积分数
    public String subpoints;
    /// 礼品库存
    public String stock;
    /// 礼品可兑换数量
    public String amount;
    /// 当前会员已兑换该礼品数量
    public String count;
    /// 礼品积分
    public String point;
    ///礼品类型
    public String type;
    ///礼品价值单位 （元）
    public String unit;


    public String follow_url;

    /**
     * gift_class is an int, so it reads 0 when never assigned, unlike the String fields.
     */
    public int gift_class;

    /**
     * A new instance starts unchecked with chooseCount 1.
     */
    public boolean isChecked=false;

    public int chooseCount=1;

    /**
     * Leaves out detail_url, follow_url and gift_class, and prints subpoints last.
     */
    @Override
    public String toString() {
        return "GiftDetailInfo{" +
                "rule_id='" + rule_id + '\'' +
                ", detailId='" + detailId + '\'' +
                ", gift_id='" + gift_id + '\'' +
                ", gift_code='" + gift_code + '\'' +
                ", gift_name='" + gift_name + '\'' +
                ", img='" + img + '\'' +
                ", stock='" + stock + '\'' +
                ", amount='" + amount + '\'' +
                ", count='" + count + '\'' +
                ", point='" + point + '\'' +
                ", type='" + type + '\'' +
                ", unit='" + unit + '\'' +
                ", isChecked=" + isChecked +
                ", chooseCount=" + chooseCount +
                ", subpoints='" + subpoints + '\'' +
                '}';
    }
}
