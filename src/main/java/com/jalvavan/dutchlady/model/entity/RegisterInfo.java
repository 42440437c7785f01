/*
 * Holds the mobile, password and check code given for registration, each behind a getter and
 * setter with no checks. toString prints all three values quoted.
 */
package com.jalvavan.dutchlady.model.entity;

public class RegisterInfo {
    private String mobile;
    private String password;
    private String checkcode;
    public String getMobile() {
        return mobile;
    }
    public String getPassword() {
        return password;
    }
    public String getCheckcode() {
        return checkcode;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public void setCheckcode(String checkcode) {
        this.checkcode = checkcode;
    }
    public String toString() {
        return "RegisterInfo{" +
                "mobile='" + mobile + '\'' +
                ", password='" + password + '\'' +
                ", checkcode='" + checkcode + '\'' +
                '}';
    }
}
