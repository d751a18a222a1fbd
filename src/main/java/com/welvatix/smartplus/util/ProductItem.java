package com.welvatix.smartplus.util;

/**
 * One product of the product list, as read from ProductMaster.
 */
public class ProductItem {
    public String productCode;
    public String name;
    public String imagePath;
    public String rate;
    public String qty;
    public String isDefault;

    public ProductItem(String productCode, String name, String imagePath, String rate, String qty, String isDefault) {
        this.productCode = productCode;
        this.name = name;
        this.imagePath = imagePath;
        this.rate = rate;
        this.qty = qty;
        this.isDefault = isDefault;
    }
}
