package com.localmafiyacore.Models;

/**
 * A sub-category of the master data; id "" stands for the whole category.
 */
public class ModelSubCategory {

    String id,icon,name,productsubsubcategory;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductsubsubcategory(String productsubsubcategory) {
        this.productsubsubcategory = productsubsubcategory;
    }
}
