package com.welvatix.smartplus.util;

/**
 * One found Bluetooth device, shown as its name and address on two lines.
 */
public class DeviceItem {
    public String name;

    public DeviceItem(String name) {
        this.name = name;
    }
}
