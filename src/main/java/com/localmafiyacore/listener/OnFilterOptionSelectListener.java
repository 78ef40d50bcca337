package com.localmafiyacore.listener;

/**
 * A pick in the filter menu: 1 state, 2 city, 3 locality, 4 market, 5 category.
 */
public interface OnFilterOptionSelectListener {

    void onFilterOptionSelectListener(int itemPosition, String strId, String strName);
}
