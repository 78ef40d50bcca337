/*
 * Sends the stored customer id and merchant id once, then formats each returned order as one row
 * through the base class.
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
 * The customer's orders with the stored shop: number, items, amount and date.
 */
public class MyOrdersActivity extends BaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtTitle.setText("My Orders");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
        // The merchant comes from AppUtils, so the list covers only the shop stored last, not
        // every shop.
        pairs.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
        post(1, pairs, R.string.url_myorders);
    }

    @Override
    protected void onData(int requestCode, JSONObject commandResult) throws JSONException {
        JSONArray data = commandResult.getJSONArray("data");
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject order = data.getJSONObject(i);
            // For example, orderid 12, items 3, amount 250 and created_on "today" give "Order #12
            // - 3 items - Rs. 250 - today".
            list.add("Order #" + order.getString("orderid") + " - " + order.getString("items") + " items - Rs. "
                    + order.getString("amount") + " - " + order.getString("created_on"));
        }
        showRows(list);
    }
}
