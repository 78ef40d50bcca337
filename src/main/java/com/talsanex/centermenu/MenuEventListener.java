package com.talsanex.centermenu;

/**
 * Told when the center filter menu shows or hides.
 */
public interface MenuEventListener {

    void onMenuOpen();

    void onMenuClose();
}
