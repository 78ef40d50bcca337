/*
 * Sends the stored user id once at creation and turns the four fields of the answer into four
 * rows. The base class handles the network check, the success test and the JSON errors.
 */
package com.localmafiyacore.activity;

import android.os.Bundle;

import com.talsanex.R;
import com.localmafiyacore.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer's name, phone, email and refer code.
 */
public class ActivityMyAccount extends BaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtTitle.setText("My Account");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
        // Request code 1 is only passed back to onData, which ignores it because this screen makes
        // just one request.
        post(1, pairs, R.string.url_myaccount);
    }

    @Override
    protected void onData(int requestCode, JSONObject commandResult) throws JSONException {
        // If any of the four keys is missing, getString throws. The base class catches the
        // exception and prints it, so no rows are shown.
        JSONObject data = commandResult.getJSONObject("data");
        ArrayList<String> list = new ArrayList<>();
        list.add("Name: " + data.getString("name"));
        list.add("Phone: " + data.getString("phone"));
        list.add("Email: " + data.getString("email"));
        list.add("Refer code: " + data.getString("refercode"));
        showRows(list);
    }
}
