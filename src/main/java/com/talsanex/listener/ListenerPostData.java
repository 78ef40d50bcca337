/*
 * Re-declares the shared post-data listener in this app's package and adds nothing.
 */
package com.talsanex.listener;

public interface ListenerPostData extends com.localmafiyacore.listener.ListenerPostData {
}
