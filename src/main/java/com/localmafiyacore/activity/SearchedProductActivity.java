/*
 * Sends the search text and type from the intent, together with fixed values for every location
 * and paging field, in one request. Each hit is shown as a single row through the base class.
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
 * The products whose name contains the extra "search", with price and shop, in every location.
 */
public class SearchedProductActivity extends BaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search text is used as the title and is also sent as the query.
        txtTitle.setText(getIntent().getStringExtra("search"));
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("search", getIntent().getStringExtra("search")));
        // The extra "type" is passed on as it is, without any check.
        pairs.add(new BasicNameValuePair("type", getIntent().getStringExtra("type")));
        pairs.add(new BasicNameValuePair("merchantid", ""));
        pairs.add(new BasicNameValuePair("skip_count", "0"));
        pairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
        // The four area ids are fixed at "0" and are not taken from any stored area. The same goes
        // for iscurrentlocation.
        pairs.add(new BasicNameValuePair("stateid", "0"));
        pairs.add(new BasicNameValuePair("city", "0"));
        pairs.add(new BasicNameValuePair("locality", "0"));
        pairs.add(new BasicNameValuePair("market", "0"));
        pairs.add(new BasicNameValuePair("iscurrentlocation", "0"));
        // skip_count is "0" and no later request is made, so only the hits in this one answer are
        // shown.
        post(1, pairs, R.string.url_mobile_search_by_products);
    }

    @Override
    protected void onData(int requestCode, JSONObject commandResult) throws JSONException {
        JSONArray data = commandResult.getJSONArray("data");
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject product = data.getJSONObject(i);
            // For example, a product named Rice priced 60 from the shop Ram Store becomes the row
            // "Rice - Rs. 60 - Ram Store".
            list.add(product.getString("name") + " - Rs. " + product.getString("price") + " - " + product.getString("shop_name"));
        }
        showRows(list);
    }
}
