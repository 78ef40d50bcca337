/*
 * Fills the inherited list with product rows and keeps each product's id in productIds at the same
 * index, so onItemClick can find the id of a tapped row. onData sorts answers by request code:
 * code 1 builds the rows, and every other code is handled as the add-to-cart answer. A stored user
 * id of "" counts as a guest both for the cart icon and for taps.
 */
package com.talsanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.talsanex.R;
import com.talsanex.utils.AppUtils;
import com.localmafiyacore.activity.BaseListActivity;
import com.localmafiyacore.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop page of the stored merchant id, titled with the extra "name": its products (request 1);
 * a tapped product goes into the cart (request 2) for a logged-in customer, and a guest is sent to
 * login first.
 */
public class LandingActivity extends BaseListActivity implements AdapterView.OnItemClickListener {

    /**
     * Runs in parallel with the rows passed to showRows: index i holds the id of row i, which the
     * add-to-cart request sends.
     */
    ArrayList<String> productIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lvList.setOnItemClickListener(this);
        txtTitle.setText(getIntent().getStringExtra("name"));
        imgCart.setVisibility(View.VISIBLE);
        imgCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    startActivity(new Intent(context, MerchantsCartActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("search", ""));
        pairs.add(new BasicNameValuePair("type", ""));
        pairs.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
        pairs.add(new BasicNameValuePair("skip_count", "0"));
        pairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
        post(1, pairs, R.string.url_mobile_search_by_products);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
            List<NameValuePair> pairs = new ArrayList<>();
            pairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
            pairs.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
            // The tapped position indexes productIds directly, so this relies on the rows and the
            // ids having been added together in onData.
            pairs.add(new BasicNameValuePair("productid", productIds.get(position)));
            post(2, pairs, R.string.url_addtocart);
        } else {
            startActivity(new Intent(context, LoginActivity.class));
        }
    }

    @Override
    protected void onData(int requestCode, JSONObject commandResult) throws JSONException {
        if (requestCode == 1) {
            // Each entry must have id, name and price, or getString throws a JSONException out of
            // onData.
            JSONArray data = commandResult.getJSONArray("data");
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                productIds.add(data.getJSONObject(i).getString("id"));
                // A row reads the name, then " - Rs. ", then the price, so name Tea with price 20
                // shows "Tea - Rs. 20".
                list.add(data.getJSONObject(i).getString("name") + " - Rs. " + data.getJSONObject(i).getString("price"));
            }
            showRows(list);
        } else {
            // The answer's data object carries the new cart count. It is stored before the
            // broadcast so that a receiver reading the stored count sees the updated number.
            AppUtils.setCartCount(context, commandResult.getJSONObject("data").getInt("cartcount"));
            sendBroadcast(new Intent("com.package.ACTION_CART_COUNT"));
            Toast.makeText(context, "Added to cart", Toast.LENGTH_SHORT).show();
        }
    }
}
