/*
 * Sends the customer id and a shop id from the intent once, then lists each notification as one
 * text row in the order the server returns them.
 */
package com.localmafiyacore.activity;

import android.os.Bundle;

import com.talsanex.R;
import com.localmafiyacore.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer's notifications, newest first, from the shop in the extra "vendordid" ("0": all).
 */
public class MyNotifications extends BaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtTitle.setText("Notifications");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
        // The intent extra is read under the key "vendordid" but sent under the key "vendorid".
        // Callers must put the extra under "vendordid".
        pairs.add(new BasicNameValuePair("vendorid", getIntent().getStringExtra("vendordid")));
        post(1, pairs, R.string.url_notifications);
    }

    @Override
    protected void onData(int requestCode, JSONObject commandResult) throws JSONException {
        JSONArray data = commandResult.getJSONArray("data");
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            // For example, {"message":"Sale today","created_on":"10:00"} becomes the row "Sale
            // today (10:00)".
            list.add(data.getJSONObject(i).getString("message") + " (" + data.getJSONObject(i).getString("created_on") + ")");
        }
        showRows(list);
    }
}
