package com.localmafiyacore.listener;

/**
 * A tap in a list row, as the row's position and the adapter's action code.
 */
public interface OnCustomItemClicListener {

    void onItemClickListener(int position, int flag);
}
