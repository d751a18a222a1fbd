/*
 * A plain mutable holder for one account record: callers fill it through setters and read it back
 * through getters, and no method validates, parses or links one field to another.
 */
package com.welvatix.smartplus;

/**
 * Holds one account's fields. Every string starts as "" and active and selected start false, so
 * getters return null only after a setter is given null. Fields that have no setter here always
 * stay "".
 */
public class AccountItem {
    /**
     * Each field starts with its own "" instance, so fields are independent and setting one never
     * changes another.
     */
    private String remark = "", city = "", group = "", contactPerson = "";
    private String address = "", state = "", paymentTerms = "", name = "";
    /**
     * creditLimit, like openingBalance and balance, is kept as text; nothing here parses it, so a
     * non-numeric value is stored as given and any number conversion is left to the code that
     * reads it.
     */
    private String phone = "", email = "", creditLimit = "", extra = "";
    private String taxId = "", website = "", fax = "", country = "";
    private String openingBalance = "", openingType = "", code = "", mobile = "";
    private String pincode = "";
    private String area = "", balance = "", defaultFlag = "";
    /**
     * The two flags are separate: setActive changes only active and setSelected changes only
     * selected, and neither depends on any string field.
     */
    private boolean active = false;
    private boolean selected = false;

    public String getName() {
        return name;
    }

    /**
     * Setters store the argument as given, with no trimming and no null check, so the matching
     * getter returns exactly that reference.
     */
    public void setName(String str) {
        name = str;
    }

    public void setActive(boolean b) {
        active = b;
    }

    public String getOpeningType() {
        return openingType;
    }

    public void setOpeningType(String openingType) {
        this.openingType = openingType;
    }

    public String getOpeningBalance() {
        return openingBalance;
    }

    public void setOpeningBalance(String openingBalance) {
        this.openingBalance = openingBalance;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * extra can be written through this setter, but this class has no getter for it.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getAddress() {
        return address;
    }

    /**
     * phone, like extra, has a setter here but no getter.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWebsite() {
        return website;
    }

    public void setRemark(String str) {
        remark = str;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public boolean isActive() {
        return active;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    /**
     * defaultFlag is a string rather than a boolean, so its meaning rests on the text values that
     * callers agree on.
     */
    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    /**
     * selected is read only through isSelected and written only through setSelected, with no link
     * to isActive.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
