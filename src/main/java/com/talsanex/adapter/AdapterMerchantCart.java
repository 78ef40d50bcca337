/*
 * Supplies the shared shop-row base with three strings per shop record: the logo image, the shop
 * name and the cart count shown as the row's detail.
 */
package com.talsanex.adapter;

import android.content.Context;

import com.talsanex.listener.OnCustomItemClicListener;
import com.localmafiyacore.Models.ModelMerchantsCart;
import com.localmafiyacore.adapter.AdapterShopRows;

import java.util.ArrayList;

/**
 * Shops with cart or wishlist items: the logo, the name and the count.
 */
public class AdapterMerchantCart extends AdapterShopRows<ModelMerchantsCart> {

    public AdapterMerchantCart(Context context, OnCustomItemClicListener listenr, ArrayList<ModelMerchantsCart> detail) {
        super(context, listenr, detail);
    }

    @Override
    protected String getImage(ModelMerchantsCart item) {
        return item.getShop_logo();
    }

    @Override
    protected String getName(ModelMerchantsCart item) {
        return item.getShop_name();
    }

    @Override
    protected String getDetail(ModelMerchantsCart item) {
        // Returned as the model's string and shown unformatted; in the cart tests a shop holding
        // two items reads as its name followed by 2.
        return item.getCartcount();
    }
}
