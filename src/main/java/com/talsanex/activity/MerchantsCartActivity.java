/*
 * Lists the merchants whose carts hold items, loading them from the server for a logged-in user or
 * from locally stored cart JSON for a guest, and opens the cart screen for a chosen merchant. Both
 * sources feed the same parser, setCartDataFromServer, which rebuilds the list and its adapter.
 * Three broadcast receivers are registered in init and removed in onDestroy: logout and order
 * completion close the screen, and a cart-count broadcast reloads the list. Picking a merchant
 * stores it as the current merchant. A return from the cart with result code 100 reloads the list
 * and may close this screen.
 */
package com.talsanex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanex.R;
import com.talsanex.adapter.AdapterMerchantCart;
import com.talsanex.listener.OnCustomItemClicListener;
import com.talsanex.utils.AppUtils;
import com.localmafiyacore.Models.ModelMerchantsCart;
import com.localmafiyacore.activity.MyCartActivity;
import com.localmafiyacore.asyntask.AsyncPostDataResponseNoProgress;
import com.localmafiyacore.listener.ListenerPostData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantsCartActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {

    RecyclerView rvMerchant;
    Context context;
    /**
     * Rebuilt on every load. onItemClickListener indexes into it, so its positions must match the
     * adapter built from the same list.
     */
    ArrayList<ModelMerchantsCart> listMerchants;
    AdapterMerchantCart adapterMerchantCart;
    LinearLayoutManager linearLayoutManager;
    private BroadcastReceiver broadcastReceiver, brOrderCompleted;
    TextView txtNoData;
    ProgressBar progressbar;
    RelativeLayout rlMain;
    /**
     * isFromCart is set only by onActivityResult and makes a reload with no merchants close the
     * screen. isShopChange is set when the user picks a merchant other than the stored one, and it
     * changes how the back key is handled.
     */
    Boolean isFromCart = false, isShopChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_cart);
        context = this;

        init();
        setToolbar();

        // An empty stored user id means no one is logged in, so the cart comes from local storage
        // instead of the server. The same choice is made again on every reload.
        if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
            getCartData();
        } else {
            getLocalCartData();
        }
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    /**
     * Registers the receivers before looking up views. Each registration here is paired with an
     * unregister in onDestroy, so adding a receiver needs both.
     */
    private void init() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);


        IntentFilter ifOrderCompleted = new IntentFilter();
        ifOrderCompleted.addAction("com.package.ORDER_COMPLETED");
        brOrderCompleted = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(brOrderCompleted, ifOrderCompleted);

        IntentFilter ifCartCount = new IntentFilter();
        ifCartCount.addAction("com.package.ACTION_CART_COUNT");
        // Reloads the list whenever a cart count change is broadcast, choosing server or local
        // data the same way onCreate does.
        brCartCount = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("landing onReceive", "cart update");
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    getCartData();
                } else {
                    getLocalCartData();
                }
            }
        };

        registerReceiver(brCartCount, ifCartCount);

        progressbar = findViewById(R.id.progressbar);
        rlMain = findViewById(R.id.rlMain);
        txtNoData = findViewById(R.id.txtNoData);

        rvMerchant = findViewById(R.id.rvMerchant);
        rvMerchant.setNestedScrollingEnabled(false);

        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMerchant.setLayoutManager(linearLayoutManager);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These calls assume init ran and registered all three receivers. Unregistering a receiver
        // that was never registered throws.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(brOrderCompleted);
        unregisterReceiver(brCartCount);

    }

    /**
     * Expects the stored string to be a JSON object with a "cart" array whose rows have the same
     * shape as the server's "data" array. An empty string only shows a toast and hides the
     * progress bar, leaving the list views as they were. Malformed JSON or a missing "cart" key is
     * caught and printed, so nothing on screen changes.
     */
    private void getLocalCartData() {
        try {
            String cartData = AppUtils.getLocalCartData(context);
            if (!cartData.equalsIgnoreCase("")) {

                JSONObject objectData = new JSONObject(cartData);
                JSONArray jsonArray = objectData.getJSONArray("cart");
                progressbar.setVisibility(View.GONE);
                txtNoData.setVisibility(View.GONE);
                setCartDataFromServer(jsonArray);
                rlMain.setVisibility(View.VISIBLE);

            } else {
                Toast.makeText(context, "Empty Cart", Toast.LENGTH_SHORT).show();
                progressbar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With no network connection no request is made and the screen keeps its current state. The
     * request sends the customer id, the stored merchant id and hover set to "1". It is tagged
     * with request id 1 so that onPostRequestSucess can tell its reply apart.
     */
    private void getCartData() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                nameValuePairs.add(new BasicNameValuePair("hover", "1"));

                String url = getString(R.string.url_base) + getString(R.string.url_mobilecartlist);

                // The activity passes itself as context. The reply comes back through this
                // activity's ListenerPostData methods with id 1.
                new AsyncPostDataResponseNoProgress(context, 1, nameValuePairs, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onPostRequestSucess(int requestId, String response) {
        // Only request id 1 is handled. The body must be a JSON object whose commandResult holds
        // success, plus data on success or message otherwise. When success is not 1, the server
        // message replaces the list. A JSONException only hides the progress bar and leaves the
        // other views unchanged.
        if (requestId == 1) {
            try {
                progressbar.setVisibility(View.GONE);
                JSONObject obj = new JSONObject(response);

                JSONObject commandResult = obj.getJSONObject("commandResult");
                if (commandResult.getInt("success") == 1) {
                    txtNoData.setVisibility(View.GONE);
                    JSONArray jsonArray = commandResult.getJSONArray("data");
                    setCartDataFromServer(jsonArray);


                    rlMain.setVisibility(View.VISIBLE);
                } else {
                    progressbar.setVisibility(View.GONE);
                    txtNoData.setText(commandResult.getString("message"));
                    txtNoData.setVisibility(View.VISIBLE);
                    rlMain.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                progressbar.setVisibility(View.GONE);
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onPostRequestFailed(int requestId, String error) {

        // Handles every request id the same way: the error text is shown as a toast and the list
        // views are left as they were.
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);

    }


    /**
     * Only merchants with a positive cartcount are kept. For example, counts "2", "0", "3" give
     * two rows. A non-numeric cartcount or a missing key throws. The catch then leaves the rows
     * shown before, because the adapter is set after the loop. An empty array empties the list.
     */
    private void setCartDataFromServer(JSONArray jsonArray) {
        try {
            listMerchants = new ArrayList<ModelMerchantsCart>(jsonArray.length());
            Boolean isCartCheck = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                ModelMerchantsCart modelMerchantsCart = new ModelMerchantsCart();
                if (Integer.parseInt(jObj.getString("cartcount")) > 0) {
                    modelMerchantsCart.setCartcount(jObj.getString("cartcount"));
                    modelMerchantsCart.setMerchant_id(jObj.getString("merchant_id"));
                    modelMerchantsCart.setMid(jObj.getString("mid"));
                    modelMerchantsCart.setShop_name(jObj.getString("shop_name"));
                    modelMerchantsCart.setShop_logo(jObj.getString("shop_logo"));

                    listMerchants.add(modelMerchantsCart);
                    isCartCheck = true;
                }
            }
            // A fresh adapter is built each time instead of updating the old one, so the adapter
            // always sees the list that was just parsed.
            adapterMerchantCart = new AdapterMerchantCart(context, MerchantsCartActivity.this, listMerchants);
            rvMerchant.setAdapter(adapterMerchantCart);

            // Coming back from the cart with no merchant carts left: close this screen
            if (isFromCart && !isCartCheck) {
                finish();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onItemClickListener(int itemPos, int type) {

        // Type 1 is the only click type acted on. Other types are ignored.
        if (type == 1) {
            Intent cart = new Intent(context, MyCartActivity.class);

            // Marks a shop change only when a merchant was already stored and differs from the
            // picked one. For example, stored "5" and picked "7" sets the flag, but an empty
            // stored id does not. The flag is never reset here.
            if (!listMerchants.get(itemPos).getMid().equalsIgnoreCase(AppUtils.getMerchantId(context)) && !AppUtils.getMerchantId(context).equalsIgnoreCase("")) {
                this.isShopChange = true;
            }

            // The picked merchant becomes the stored current merchant before the cart opens. Later
            // cart loads also send this value as merchantid.
            AppUtils.setMerchantId(context, listMerchants.get(itemPos).getMid());
            AppUtils.setShopname(context, listMerchants.get(itemPos).getShop_name());

            // Result 200 is set for whoever started this screen. The cart is then opened with
            // request code 100, which onActivityResult checks.
            setResult(200);
            startActivityForResult(cart, 100);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //Handle the back button
        if (keyCode == KeyEvent.KEYCODE_BACK && isShopChange == true) {
            // Returns to LandingActivity with CLEAR_TOP and the stored shop name, then finishes.
            // super.onKeyDown still runs for this key and for every other key.
            Intent homeIntent = new Intent(context, LandingActivity.class);
            homeIntent.putExtra("name", AppUtils.getShopname(context));
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);

            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Registered in init along with the other two receivers and unregistered in onDestroy.
     */
    private BroadcastReceiver brCartCount;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result code of 100 from the cart request triggers a reload. Because isFromCart is
        // then set, a reload that finds no merchant with items closes this screen.
        if (requestCode == 100 && resultCode == 100) {
            isFromCart = true;
            if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                getCartData();
            } else {
                getLocalCartData();
            }
        }
    }
}
