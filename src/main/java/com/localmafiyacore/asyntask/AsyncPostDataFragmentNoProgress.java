package com.localmafiyacore.asyntask;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.localmafiyacore.listener.ListenerPostData;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The request without a dialog, answering the fragment rather than the context.
 */
public class AsyncPostDataFragmentNoProgress extends AsyncPostDataResponseNoProgress {

    public AsyncPostDataFragmentNoProgress(Context context, Fragment fragment, int requestCode, List<NameValuePair> pairs, String url) {
        super(context, (ListenerPostData) fragment, requestCode, pairs, url);
    }
}
