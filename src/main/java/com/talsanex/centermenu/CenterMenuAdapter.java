package com.talsanex.centermenu;

import android.content.Context;
import android.view.View;

/**
 * Shows the filter menu over the main layout when it is hidden, hides it when it shows, and tells
 * the context, a MenuEventListener, which it did; the context shows or hides the overlay.
 */
public class CenterMenuAdapter {

    Context context;
    View menu;

    public CenterMenuAdapter(Context context, View main, View menu, View overlay) {
        this.context = context;
        this.menu = menu;
    }

    public void performToggleClick() {
        if (menu.getVisibility() == View.VISIBLE) {
            menu.setVisibility(View.GONE);
            ((MenuEventListener) context).onMenuClose();
        } else {
            menu.setVisibility(View.VISIBLE);
            menu.bringToFront();
            ((MenuEventListener) context).onMenuOpen();
        }
    }
}
