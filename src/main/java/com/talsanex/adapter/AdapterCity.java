/*
 * Feeds city models into the shared picker row: the city name becomes the row text and the model's
 * isChecked text decides whether the tick shows.
 */
package com.talsanex.adapter;

import android.content.Context;

import com.talsanex.listener.OnCustomItemClicListener;
import com.localmafiyacore.Models.ModelCity;

import java.util.ArrayList;

/**
 * City picker rows.
 */
public class AdapterCity extends AdapterCheckedRows<ModelCity> {

    public AdapterCity(Context context, OnCustomItemClicListener listenr, ArrayList<ModelCity> detail) {
        super(listenr, detail);
    }

    @Override
    String getName(ModelCity item) {
        return item.getCity_name();
    }

    @Override
    String getIsChecked(ModelCity item) {
        return item.getIsChecked();
    }
}
