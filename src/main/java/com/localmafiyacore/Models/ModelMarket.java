/*
 * Holds one market, the leaf of the area tree, as strings. It has no nested JSON and keeps the
 * selection in isChecked as text.
 */
package com.localmafiyacore.Models;

/**
 * A market of the area tree.
 */
public class ModelMarket {

    /**
     * market_code has a setter only, so it can be written here but not read back.
     */
    String id,market_name,market_code,isChecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMarket_name() {
        return market_name;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public void setMarket_code(String market_code) {
        this.market_code = market_code;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }
}
