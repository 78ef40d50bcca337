/*
 * Exposes the shared module's post request task in this package, passing context, request code,
 * form pairs and URL unchanged to it.
 */
package com.talsanex.asyntask;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

public class AsyncPostDataResponse extends com.localmafiyacore.asyntask.AsyncPostDataResponse {

    public AsyncPostDataResponse(Context context, int requestCode, List<NameValuePair> pairs, String url) {
        super(context, requestCode, pairs, url);
    }
}
