/*
 * Maps a merchant-order model onto the shared shop row, using the shop logo path as the picture
 * and the shop name as the title.
 */
package com.localmafiyacore.adapter;

import android.content.Context;

import com.localmafiyacore.listener.OnCustomItemClicListener;
import com.localmafiyacore.Models.ModelMerchantsOrder;

import java.util.ArrayList;

/**
 * Shops the customer ordered from: the logo, the name and the order count.
 */
public class AdapterMerchantOrder extends AdapterShopRows<ModelMerchantsOrder> {

    public AdapterMerchantOrder(Context context, OnCustomItemClicListener listenr, ArrayList<ModelMerchantsOrder> detail) {
        super(context, listenr, detail);
    }

    @Override
    protected String getImage(ModelMerchantsOrder item) {
        return item.getShop_logo();
    }

    @Override
    protected String getName(ModelMerchantsOrder item) {
        return item.getShop_name();
    }

    @Override
    protected String getDetail(ModelMerchantsOrder item) {
        // The order count is joined to a fixed suffix as text, so a count of 3 shows "3 Orders".
        return item.getOrder_count() + " Orders";
    }
}
