package com.localmafiyacore.listener;

/**
 * The "All" entry of the home category row.
 */
public interface OnCatHomeAllClicListener {

    void onCatHomeAllClicListener();
}
