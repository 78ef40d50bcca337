/*
 * Shows the logged-in customer a list of merchants with their order counts fetched from the
 * server, and opens the orders screen for a chosen merchant. onCreate sets up the views and a
 * logout receiver, then posts the request. The reply comes back through onPostRequestSucess, and
 * setDataFromServer parses its rows into a new adapter. A click stores the merchant's mid as the
 * current merchant id before the orders screen starts. The logout receiver closes the screen and
 * is removed in onDestroy.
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
import com.talsanex.utils.AppUtils;
import com.localmafiyacore.Models.ModelMerchantsOrder;
import com.localmafiyacore.activity.MyOrdersActivity;
import com.localmafiyacore.adapter.AdapterMerchantOrder;
import com.localmafiyacore.asyntask.AsyncPostDataResponseNoProgress;
import com.localmafiyacore.listener.ListenerPostData;
import com.localmafiyacore.listener.OnCustomItemClicListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantsOrderActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {

    RecyclerView rvMerchant;
    Context context;
    /**
     * Replaced on each parse. Click positions index into it.
     */
    ArrayList<ModelMerchantsOrder> listMerchants;
    AdapterMerchantOrder adapterMerchantOrder;
    LinearLayoutManager linearLayoutManager;
    private BroadcastReceiver broadcastReceiver;
    TextView txtNoData;
    ProgressBar progressbar;
    RelativeLayout rlMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_order);
        context = this;

        init();
        setToolbar();
        getMerchantsOrder();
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
     * Registers the logout receiver that onDestroy unregisters, so the two must stay paired.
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
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Sends only the customer id, tagged as request 1. With no network nothing is sent, and the
     * progress bar and list stay as they are. No login check is made here, so the stored user id
     * is sent as it is.
     */
    private void getMerchantsOrder() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));

                String url = getString(R.string.url_base) + getString(R.string.url_orderscount);

                new AsyncPostDataResponseNoProgress(context, 1, nameValuePairs, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onPostRequestSucess(int requestId, String response) {
        // Expects commandResult with a success field. A value of 1 loads the data array, and any
        // other value shows the server message in place of the list. A JSONException only hides
        // the progress bar.
        if (requestId == 1) {
            try {
                Log.e(MerchantsOrderActivity.class.getSimpleName(), "****" + response);
                progressbar.setVisibility(View.GONE);
                JSONObject obj = new JSONObject(response);

                JSONObject commandResult = obj.getJSONObject("commandResult");
                if (commandResult.getInt("success") == 1) {
                    txtNoData.setVisibility(View.GONE);
                    JSONArray jsonArray = commandResult.getJSONArray("data");
                    setDataFromServer(jsonArray);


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

        // Shows the error as a toast for any request id and hides the progress bar.
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);

    }


    /**
     * Every row is kept, including rows with an order count of zero. The keys differ from the cart
     * screen: the count comes from ordercount and the logo from shoplogo. A missing key throws
     * inside the loop, and the catch skips setting the adapter, so the previous rows stay on
     * screen.
     */
    private void setDataFromServer(JSONArray jsonArray) {
        try {
            listMerchants = new ArrayList<ModelMerchantsOrder>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                ModelMerchantsOrder modelMerchantsOrder = new ModelMerchantsOrder();
                modelMerchantsOrder.setOrder_count(jObj.getString("ordercount"));
                modelMerchantsOrder.setMerchant_id(jObj.getString("merchant_id"));
                modelMerchantsOrder.setMid(jObj.getString("mid"));
                modelMerchantsOrder.setShop_name(jObj.getString("shop_name"));
                modelMerchantsOrder.setShop_logo(jObj.getString("shoplogo"));

                listMerchants.add(modelMerchantsOrder);

            }

            adapterMerchantOrder = new AdapterMerchantOrder(context, MerchantsOrderActivity.this, listMerchants);
            rvMerchant.setAdapter(adapterMerchantOrder);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onItemClickListener(int itemPos, int type) {

        // Stores the clicked merchant as the current merchant id before opening the orders screen.
        // Other click types are ignored.
        if (type == 1) {
            AppUtils.setMerchantId(context, listMerchants.get(itemPos).getMid());
            startActivity(new Intent(context, MyOrdersActivity.class));
        }
    }
}
