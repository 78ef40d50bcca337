/*
 * Loads the cart when the screen opens and after each removal, and keeps a list of product ids
 * that lines up with the displayed rows. Removing an item and placing an order both store the
 * returned cart count and broadcast it. Placing an order also broadcasts completion and closes the
 * screen.
 */
package com.localmafiyacore.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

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
 * The items of the stored shop's cart. Request 1 loads them, 2 removes a tapped item after asking,
 * 3 places the order. A removal answers result 100 to the caller.
 */
public class MyCartActivity extends BaseListActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds the same index as rows: productIds.get(i) is the product shown in row i. Both lists
     * are rebuilt together only in the request 1 branch.
     */
    ArrayList<String> productIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lvList.setOnItemClickListener(this);
        // The title and the merchant id both come from AppUtils, so this screen shows whichever
        // shop was stored last.
        txtTitle.setText(AppUtils.getShopname(context));
        btnAction.setText("Place Order");
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Places the order with just the customer and merchant ids. The server decides
                // which items it covers.
                post(3, shopPairs(), R.string.url_placeorder);
            }
        });
        getCartItems();
    }

    /**
     * Builds a fresh list on each call, so callers can add their own pairs without affecting one
     * another.
     */
    private List<NameValuePair> shopPairs() {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
        pairs.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
        return pairs;
    }

    private void getCartItems() {
        List<NameValuePair> pairs = shopPairs();
        // The cart list request adds hover "0" to the shop pairs.
        pairs.add(new BasicNameValuePair("hover", "0"));
        post(1, pairs, R.string.url_mobilecartlist);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The tapped position is captured and used only after the user taps Yes. It indexes
        // productIds, so it depends on the list not having been reloaded in between.
        new AlertDialog.Builder(context).setMessage("Remove " + rows.get(position) + " from the cart?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<NameValuePair> pairs = shopPairs();
                        pairs.add(new BasicNameValuePair("productid", productIds.get(position)));
                        post(2, pairs, R.string.url_removecart);
                    }
                })
                .setNegativeButton("No", null).show();
    }

    @Override
    protected void onData(int requestCode, JSONObject commandResult) throws JSONException {
        // Request code 1 is the list. Codes 2 and 3 share the cart count handling below.
        if (requestCode == 1) {
            JSONArray data = commandResult.getJSONArray("data");
            ArrayList<String> list = new ArrayList<>();
            productIds.clear();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                productIds.add(item.getString("id"));
                // For example, {"id":"7","name":"Soap","qty":"2","price":"40"} adds id 7 and the
                // row "Soap x 2 - Rs. 40".
                list.add(item.getString("name") + " x " + item.getString("qty") + " - Rs. " + item.getString("price"));
            }
            showRows(list);
        } else {
            // Both removal and ordering must return data.cartcount. It is saved before the
            // broadcast so that receivers read the new value.
            AppUtils.setCartCount(context, commandResult.getJSONObject("data").getInt("cartcount"));
            sendBroadcast(new Intent("com.package.ACTION_CART_COUNT"));
            if (requestCode == 2) {
                // The caller receives result 100 for any successful removal. The list is then
                // fetched again so the rows and productIds stay aligned.
                setResult(100);
                getCartItems();
            } else {
                sendBroadcast(new Intent("com.package.ORDER_COMPLETED"));
                // The amount is read from the same data object. The screen closes after the toast.
                Toast.makeText(context, "Order placed: Rs. " + commandResult.getJSONObject("data").getString("amount"), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
