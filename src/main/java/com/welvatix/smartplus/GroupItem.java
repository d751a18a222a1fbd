package com.welvatix.smartplus;

/**
 * Holds one account group of the group list. All strings default to "", so the effect stays ""
 * because nothing sets it.
 */
public class GroupItem {
    private String code = "", name = "", effection = "";

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return name;
    }

    public String getEffection() {
        return effection;
    }
}
