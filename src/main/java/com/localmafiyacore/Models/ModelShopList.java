/*
 * Holds one listed shop as strings. The merchant object stays as unparsed JSON in merchantid, and
 * the like and comment counts are kept as text.
 */
package com.localmafiyacore.Models;

/**
 * A shop as listed; merchantid holds the merchant object as JSON text.
 */
public class ModelShopList {

    /**
     * id, shoplogo and shopsize have setters but no getters, so they are stored without being
     * readable through this class. The other six fields can be read back.
     */
    String id,backgroundimage,locationname,shoplogo,shopname,shopsize,merchantid,likecount,commentcount;

    public void setId(String id) {
        this.id = id;
    }

    public String getBackgroundimage() {
        return backgroundimage;
    }

    public void setBackgroundimage(String backgroundimage) {
        this.backgroundimage = backgroundimage;
    }

    public String getLocationname() {
        return locationname;
    }

    public void setLocationname(String locationname) {
        this.locationname = locationname;
    }

    public void setShoplogo(String shoplogo) {
        this.shoplogo = shoplogo;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setShopsize(String shopsize) {
        this.shopsize = shopsize;
    }

    /**
     * Returns the raw JSON text of the merchant, which the caller must parse to reach its fields.
     */
    public String getMerchantid() {
        return merchantid;
    }

    public void setMerchantid(String merchantid) {
        this.merchantid = merchantid;
    }

    public String getLikecount() {
        return likecount;
    }

    public void setLikecount(String likecount) {
        this.likecount = likecount;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }
}
