/*
 * Passes its four arguments unchanged to the shared task of the same name, so callers in this
 * package can use this package's type.
 */
package com.talsanex.asyntask;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

public class AsyncPostDataResponseNoProgress extends com.localmafiyacore.asyntask.AsyncPostDataResponseNoProgress {

    public AsyncPostDataResponseNoProgress(Context context, int requestCode, List<NameValuePair> pairs, String url) {
        super(context, requestCode, pairs, url);
    }
}
