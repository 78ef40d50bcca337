/*
 * Holds one locality as strings. Its markets stay as unparsed JSON in market, and isChecked keeps
 * the selection state as text.
 */
package com.localmafiyacore.Models;

/**
 * A locality of the area tree; market holds its markets as JSON text.
 */
public class ModelLocality {

    /**
     * locality_code has a setter and no getter. All the values are null until they are set.
     */
    String id,locality_name,locality_code,market,isChecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocality_name() {
        return locality_name;
    }

    public void setLocality_name(String locality_name) {
        this.locality_name = locality_name;
    }

    public void setLocality_code(String locality_code) {
        this.locality_code = locality_code;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }
}
