/*
 * Re-declares the shared item-click listener in this app's package without new methods.
 */
package com.talsanex.listener;

public interface OnCustomItemClicListener extends com.localmafiyacore.listener.OnCustomItemClicListener {
}
