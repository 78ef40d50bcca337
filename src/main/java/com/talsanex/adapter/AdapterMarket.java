/*
 * Feeds market records to the shared checked-row base, which asks each item for the label to show
 * and the flag that marks it checked; both come straight from the model's getters.
 */
package com.talsanex.adapter;

import android.content.Context;

import com.talsanex.listener.OnCustomItemClicListener;
import com.localmafiyacore.Models.ModelMarket;

import java.util.ArrayList;

/**
 * Market picker rows.
 */
public class AdapterMarket extends AdapterCheckedRows<ModelMarket> {

    public AdapterMarket(Context context, OnCustomItemClicListener listenr, ArrayList<ModelMarket> detail) {
        super(listenr, detail);
    }

    @Override
    String getName(ModelMarket item) {
        return item.getMarket_name();
    }

    @Override
    String getIsChecked(ModelMarket item) {
        return item.getIsChecked();
    }
}
