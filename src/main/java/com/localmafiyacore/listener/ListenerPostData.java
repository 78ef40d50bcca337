package com.localmafiyacore.listener;

/**
 * Answer of a request task: the body on success, or the reason when no answer came.
 */
public interface ListenerPostData {

    void onPostRequestSucess(int requestCode, String response);

    void onPostRequestFailed(int requestCode, String message);
}
