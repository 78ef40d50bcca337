/*
 * Holds one category as plain strings that are read and written only through getters and setters.
 * The sub-category list stays unparsed, so any reader must parse productsubcategory itself.
 */
package com.localmafiyacore.Models;

/**
 * A category of the master data; productsubcategory holds its sub-categories as JSON text.
 */
public class ModelCategoryFilter {

    /**
     * The fields are package-private and stay null until their setters run.
     */
    String id,name,icon,productsubcategory;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getProductsubcategory() {
        return productsubcategory;
    }

    public void setProductsubcategory(String productsubcategory) {
        this.productsubcategory = productsubcategory;
    }
}
