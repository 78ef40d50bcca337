/*
 * Binds locality records to the shared checked-row base, which asks each item for the label to
 * show and the flag that marks it checked; both come straight from the model's getters.
 */
package com.talsanex.adapter;

import android.content.Context;

import com.talsanex.listener.OnCustomItemClicListener;
import com.localmafiyacore.Models.ModelLocality;

import java.util.ArrayList;

/**
 * Locality picker rows.
 */
public class AdapterLocality extends AdapterCheckedRows<ModelLocality> {

    public AdapterLocality(Context context, OnCustomItemClicListener listenr, ArrayList<ModelLocality> detail) {
        super(listenr, detail);
    }

    @Override
    String getName(ModelLocality item) {
        return item.getLocality_name();
    }

    @Override
    String getIsChecked(ModelLocality item) {
        return item.getIsChecked();
    }
}
