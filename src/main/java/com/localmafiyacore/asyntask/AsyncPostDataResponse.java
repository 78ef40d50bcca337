/*
 * Wraps the base post task in a progress dialog that cannot be cancelled. The dialog appears
 * before the request starts and is dismissed before the listener is called back.
 */
package com.localmafiyacore.asyntask;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.localmafiyacore.listener.ListenerPostData;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The same request with a progress dialog shown while it runs. The listener is the context, or
 * the fragment that sends it.
 */
public class AsyncPostDataResponse extends AsyncPostDataResponseNoProgress {

    ProgressDialog dialog;

    public AsyncPostDataResponse(Context context, int requestCode, List<NameValuePair> pairs, String url) {
        super(context, (ListenerPostData) context, requestCode, pairs, url);
    }

    public AsyncPostDataResponse(Fragment fragment, int requestCode, List<NameValuePair> pairs, String url) {
        // The fragment's activity becomes the dialog's context, so the fragment must be attached
        // at this point and must implement ListenerPostData.
        super(fragment.getActivity(), (ListenerPostData) fragment, requestCode, pairs, url);
    }

    @Override
    protected void onPreExecute() {
        // Runs inside the base constructor's executeOnExecutor call, after context has been
        // assigned there.
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onPostExecute(String result) {
        // Dismissing first means the listener never runs under the dialog.
        dialog.dismiss();
        super.onPostExecute(result);
    }
}
