/*
 * Holds one city as strings. Its localities stay as unparsed JSON in locality, and a check mark is
 * kept as text in isChecked rather than as a boolean.
 */
package com.localmafiyacore.Models;

/**
 * A city of the area tree; locality holds its localities as JSON text.
 */
public class ModelCity {

    /**
     * city_code can be set but has no getter, so it cannot be read back through this class.
     * isChecked holds whatever text the caller stores.
     */
    String id,city_name,city_code,locality,isChecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }
}
