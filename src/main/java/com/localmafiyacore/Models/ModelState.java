/*
 * Holds one state, the root of the area tree, as strings. Its cities stay as unparsed JSON in
 * cities, and isChecked keeps the selection as text.
 */
package com.localmafiyacore.Models;

/**
 * A state of the area tree; cities holds its cities as JSON text.
 */
public class ModelState {

    /**
     * state_code can be set but not read back. isChecked is a String, not a boolean.
     */
    String id,state_name,state_code,cities,isChecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public void setState_code(String state_code) {
        this.state_code = state_code;
    }

    public String getCities() {
        return cities;
    }

    public void setCities(String cities) {
        this.cities = cities;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }
}
