/*
 * Maps a favourite-shop model onto the shared shop row. The background image path becomes the
 * picture, the shop name the title and the location name the detail line, while inflating, binding
 * and taps stay in AdapterShopRows.
 */
package com.localmafiyacore.adapter;

import android.content.Context;

import com.localmafiyacore.listener.OnCustomItemClicListener;
import com.localmafiyacore.Models.ModelShopList;

import java.util.ArrayList;

/**
 * Favourite shops: the image, the name and the location.
 */
public class AdapterFavouriteList extends AdapterShopRows<ModelShopList> {

    public AdapterFavouriteList(Context context, OnCustomItemClicListener listenr, ArrayList<ModelShopList> detail) {
        super(context, listenr, detail);
    }

    @Override
    protected String getImage(ModelShopList item) {
        return item.getBackgroundimage();
    }

    @Override
    protected String getName(ModelShopList item) {
        return item.getShopname();
    }

    @Override
    protected String getDetail(ModelShopList item) {
        return item.getLocationname();
    }
}
