/*
 * Holds one referral entry as four strings (name, earnings, last-update text and reminder
 * message), all set by the constructor and each readable or replaceable through a plain getter and
 * setter.
 */
package com.talsanex.Models;

public class ModelReferalDetails {

    /**
     * Each value is stored exactly as passed, with no parsing or checks, so null or empty strings
     * are kept as they are.
     */
    String name,earnings,lastUpdation,remindMsg;
    public ModelReferalDetails(String name,String earnings,String lastUpdation,String remindMsg)
    {
        this.name=name;
        this.earnings=earnings;
        this.lastUpdation=lastUpdation;
        this.remindMsg=remindMsg;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEarnings() {
        return earnings;
    }

    public void setEarnings(String earnings) {
        this.earnings = earnings;
    }

    public String getLastUpdation() {
        return lastUpdation;
    }

    public void setLastUpdation(String lastUpdation) {
        this.lastUpdation = lastUpdation;
    }

    public void setRemindMsg(String remindMsg) {
        this.remindMsg = remindMsg;
    }

    public String getRemindMsg() {
        return remindMsg;
    }
}
