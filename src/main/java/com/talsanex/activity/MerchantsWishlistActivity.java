/*
 * Shows the logged-in customer's wishlist grouped by merchant, reusing the cart screen's layout,
 * row model and adapter with the title changed to My Wishlist. onCreate registers a logout
 * receiver, builds the list views and posts the wishlist request. setCartDataFromServer parses the
 * reply into a new adapter. A click stores the merchant's mid as the current merchant id and opens
 * the wishlist screen for it. The logout receiver closes this screen and is removed in onDestroy.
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
import com.localmafiyacore.activity.MyWishlistActivity;
import com.localmafiyacore.asyntask.AsyncPostDataResponseNoProgress;
import com.localmafiyacore.listener.ListenerPostData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantsWishlistActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {

    RecyclerView rvMerchant;
    Context context;
    ArrayList<ModelMerchantsCart> listMerchants;
    AdapterMerchantCart adapterMerchantCart;
    LinearLayoutManager linearLayoutManager;
    private BroadcastReceiver broadcastReceiver;
    /**
     * mycartTitle belongs to the shared cart layout, and init overwrites its text.
     */
    TextView txtNoData, mycartTitle;
    ProgressBar progressbar;
    RelativeLayout rlMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_cart);
        context = this;

        init();
        setToolbar();
        getWishlistData();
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

        progressbar = findViewById(R.id.progressbar);
        rlMain = findViewById(R.id.rlMain);
        txtNoData = findViewById(R.id.txtNoData);

        mycartTitle = findViewById(R.id.mycartTitle);
        // The layout is the cart screen's, so the heading is replaced here. This lookup needs a
        // mycartTitle view to exist in activity_merchants_cart.
        mycartTitle.setText("My Wishlist");

        rvMerchant = findViewById(R.id.rvMerchant);
        rvMerchant.setNestedScrollingEnabled(false);

        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMerchant.setLayoutManager(linearLayoutManager);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);

    }

    /**
     * Sends merchantid as "0" instead of the stored merchant, with hover "1", tagged as request 1.
     * With no network nothing is sent and the screen stays as it is.
     */
    private void getWishlistData() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("merchantid", "0"));
                nameValuePairs.add(new BasicNameValuePair("hover", "1"));

                String url = getString(R.string.url_base) + getString(R.string.url_mobilewishlist);

                new AsyncPostDataResponseNoProgress(context, 1, nameValuePairs, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onPostRequestSucess(int requestId, String response) {
        // Expects the same reply shape as the cart screen. A commandResult.success of 1 loads
        // data, and any other value shows the message in place of the list. A JSONException only
        // hides the progress bar.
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

        // For any request id, shows the error as a toast and hides the progress bar.
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);

    }


    /**
     * Unlike the cart screen, no row is filtered out by its count. The wishlistcount value is
     * stored in the model's cart count field so that the shared cart adapter can show it. A
     * missing key is caught after the list is partly built and before the adapter is set, so the
     * previous rows stay on screen.
     */
    private void setCartDataFromServer(JSONArray jsonArray) {
        try {
            listMerchants = new ArrayList<ModelMerchantsCart>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                ModelMerchantsCart modelMerchantsCart = new ModelMerchantsCart();
                modelMerchantsCart.setCartcount(jObj.getString("wishlistcount"));
                modelMerchantsCart.setMerchant_id(jObj.getString("merchant_id"));
                modelMerchantsCart.setMid(jObj.getString("mid"));
                modelMerchantsCart.setShop_name(jObj.getString("shop_name"));
                modelMerchantsCart.setShop_logo(jObj.getString("shop_logo"));

                listMerchants.add(modelMerchantsCart);

            }

            adapterMerchantCart = new AdapterMerchantCart(context, MerchantsWishlistActivity.this, listMerchants);
            rvMerchant.setAdapter(adapterMerchantCart);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onItemClickListener(int itemPos, int type) {

        if (type == 1) {
            // The clicked merchant becomes the stored current merchant before the wishlist screen
            // opens. Other click types are ignored.
            AppUtils.setMerchantId(context, listMerchants.get(itemPos).getMid());
            startActivity(new Intent(context, MyWishlistActivity.class));
        }
    }
}
