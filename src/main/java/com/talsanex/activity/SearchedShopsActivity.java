/*
 * Shows the shops that match a search term and type passed in the launching intent, and lets the
 * user switch between the saved location and all locations. onCreate runs init, which registers
 * two broadcast receivers, binds the views and, when extras exist, posts the first search;
 * setListener then wires the toggle, which posts the same search again. onPostRequestSucess
 * handles request code 1, the code the search is posted with, and hands the data array to
 * setMerchantsData, which rebuilds shopLists and the adapter. A tap on a shop stores that shop's
 * merchant id and opens LandingActivity, and onDestroy unregisters both receivers registered in
 * init.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanex.R;
import com.talsanex.adapter.AdapterShopList;
import com.talsanex.asyntask.AsyncPostDataResponse;
import com.talsanex.listener.ListenerPostData;
import com.talsanex.listener.OnCustomItemClicListener;
import com.talsanex.utils.AppUtils;
import com.localmafiyacore.Models.ModelShopList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchedShopsActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {
    Context context;
    TextView txtTitle;
    Bundle bundle;
    LinearLayoutManager linearLayoutManager;
    AdapterShopList adapter;
    TextView tvCartCount,txtSavedLocation,txtAllLocations;
    TextView txtNoData;
    RecyclerView rvShops;
    /**
     * Backing list for the adapter; setMerchantsData clears it and refills it on every successful
     * search, and onItemClickListener reads from it by position.
     */
    ArrayList<ModelShopList> shopLists = new ArrayList<>();
    ImageView imgCart,iv_toggle;
    int[] images = {R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4, R.drawable.img5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searched_shops);
        context = SearchedShopsActivity.this;

        init();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The receivers are registered here, and init runs once per onCreate, so the two unregister
     * calls in onDestroy always have a matching registration.
     */
    private void init() {
        IntentFilter ifHome = new IntentFilter();
        ifHome.addAction("com.package.ACTION_LOGOUT");
        // Any logout broadcast closes this screen, so it cannot stay open after the user has
        // logged out.
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, ifHome);

        IntentFilter ifCart = new IntentFilter();
        ifCart.addAction("com.package.ACTION_CART_COUNT");
        // Refreshes the cart badge whenever another screen broadcasts a cart change, reading the
        // count from AppUtils rather than from the intent.
        brCartCount = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("landing onReceive", "cart update");
                tvCartCount.setText("" + AppUtils.getCartCount(context));
            }
        };
        registerReceiver(brCartCount, ifCart);

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        imgCart = (ImageView) findViewById(R.id.imgCart);
        tvCartCount = (TextView) findViewById(R.id.tvCartCount);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        rvShops = (RecyclerView) findViewById(R.id.rvShops);
        linearLayoutManager = new LinearLayoutManager(context);
        rvShops.setLayoutManager(linearLayoutManager);
        // Sets the badge at start, since the receiver only updates it when a broadcast arrives
        // later.
        tvCartCount.setText(""+AppUtils.getCartCount(context));
        setToolbar();
        txtSavedLocation = (TextView) findViewById(R.id.txtSavedLocation);
        // The label shows "Near By" when the app uses the current location, otherwise the saved
        // state and city, for example "StateA - CityB".
        if(AppUtils.getIsCurrentLocation(context)){
            txtSavedLocation.setText("Near By");
        }else {
            txtSavedLocation.setText(AppUtils.getStateName(context)+" - "+AppUtils.getCityName(context));
        }
        txtAllLocations = (TextView) findViewById(R.id.txtAllLocations);
        iv_toggle = (ImageView) findViewById(R.id.iv_toggle);

        // The extras are kept in a field so the toggle listener can repeat the same search;
        // without extras no request is sent and the list stays empty.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            txtTitle.setText(bundle.getString("search"));
            getShopsListData(bundle.getString("search"),bundle.getString("type"));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(brCartCount);
        unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver brCartCount;

    /**
     * Builds the POST form for a search and sends it under request code 1. When no network is
     * available nothing is sent and no message is shown.
     */
    private void getShopsListData(String search,String type) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> pairs = new ArrayList<>();
                pairs.add(new BasicNameValuePair("search", search));
                pairs.add(new BasicNameValuePair("type", type));
                // These three values are the same on every call, whatever the toggle state.
                pairs.add(new BasicNameValuePair("merchantid", ""));
                pairs.add(new BasicNameValuePair("skip_count", "0"));
                pairs.add(new BasicNameValuePair("customerid", "0"));
                // The toggle picks the location filter. When it is activated, the state, city,
                // locality and market ids come from the saved selection, or all four are "0" with
                // iscurrentlocation "1" when the current location is in use. When it is not
                // activated, all four are "0" and iscurrentlocation is "0". Latitude and longitude
                // are sent in every branch.
                if (iv_toggle.isActivated()) {
                    if (AppUtils.getIsCurrentLocation(context)) {
                        pairs.add(new BasicNameValuePair("stateid", "0"));
                        pairs.add(new BasicNameValuePair("city", "0"));
                        pairs.add(new BasicNameValuePair("locality", "0"));
                        pairs.add(new BasicNameValuePair("market", "0"));
                        pairs.add(new BasicNameValuePair("iscurrentlocation", "1"));
                        pairs.add(new BasicNameValuePair("checknearlat", AppUtils.getLatitude(context)));
                        pairs.add(new BasicNameValuePair("checknearlong", AppUtils.getLongitude(context)));
                    } else {
                        pairs.add(new BasicNameValuePair("stateid", AppUtils.getSelectedState(context)));
                        pairs.add(new BasicNameValuePair("city", AppUtils.getSelectedCity(context)));
                        pairs.add(new BasicNameValuePair("locality", AppUtils.getSelectedLocality(context)));
                        pairs.add(new BasicNameValuePair("market", AppUtils.getSelectedMarket(context)));
                        pairs.add(new BasicNameValuePair("iscurrentlocation", "0"));
                        pairs.add(new BasicNameValuePair("checknearlat", AppUtils.getLatitude(context)));
                        pairs.add(new BasicNameValuePair("checknearlong", AppUtils.getLongitude(context)));
                    }
                } else {
                    pairs.add(new BasicNameValuePair("stateid", "0"));
                    pairs.add(new BasicNameValuePair("city", "0"));
                    pairs.add(new BasicNameValuePair("locality", "0"));
                    pairs.add(new BasicNameValuePair("market", "0"));
                    pairs.add(new BasicNameValuePair("iscurrentlocation", "0"));
                    pairs.add(new BasicNameValuePair("checknearlat", AppUtils.getLatitude(context)));
                    pairs.add(new BasicNameValuePair("checknearlong", AppUtils.getLongitude(context)));
                }
                // The endpoint is the base URL resource joined with the search path resource.
                String url = context.getString(R.string.url_base) + context.getString(R.string.url_mobile_search_by_products);
                new AsyncPostDataResponse(context, 1, pairs, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void setListener() {
        iv_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the activated state first, so both the colours and the request that
                // follows see the new state.
                iv_toggle.setActivated(!iv_toggle.isActivated());
                if (iv_toggle.isActivated()) {
                    // Green marks the active choice: the saved location when activated, all
                    // locations otherwise.
                    txtSavedLocation.setTextColor(getResources().getColor(R.color.color_green));
                    txtAllLocations.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    txtSavedLocation.setTextColor(getResources().getColor(R.color.colorPrimary));
                    txtAllLocations.setTextColor(getResources().getColor(R.color.color_green));
                }
                // Each toggle posts a fresh search, and its result replaces the list through
                // setMerchantsData.
                if (bundle != null) {
                    getShopsListData(bundle.getString("search"),bundle.getString("type"));
                }
            }
        });
    }

    @Override
    public void onPostRequestSucess(int request, String result) {
        if (request == 1) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject commandResult = jsonObject.getJSONObject("commandResult");
                if (commandResult.getInt("success") == 1) {
                    JSONArray data = commandResult.getJSONArray("data");
                    setMerchantsData(data);
                } else {
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int request, String result) {
        // Shows the failure text for any request code, since this screen only posts searches.
        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onItemClickListener(int position, int clicked) {
        if (clicked == 1) {
            try {
                JSONObject merchantid = new JSONObject(shopLists.get(position).getMerchantid());
                AppUtils.setMerchantId(context, merchantid.getString("userid"));
                Intent intent = new Intent(context, LandingActivity.class);
                intent.putExtra("name", shopLists.get(position).getShopname());
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces shopLists with one model per array entry. The merchantid object is kept as its JSON
     * text so onItemClickListener can parse it again. If an entry lacks a key, the exception ends
     * the loop before the visibility step, so the list keeps only the entries parsed before it.
     */
    private void setMerchantsData(JSONArray data) {
        try {
            shopLists.clear();
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                ModelShopList shopList = new ModelShopList();
                shopList.setId(jsonObject.getString("id"));
                shopList.setBackgroundimage(jsonObject.getString("imagebgpath"));
                shopList.setLocationname(jsonObject.getString("locationname"));
                shopList.setShoplogo(jsonObject.getString("shoplogo"));
                shopList.setShopname(AppUtils.capitalizeFirstLetter(jsonObject.getString("shopname")));
                shopList.setShopsize(jsonObject.getString("shopsize"));
                JSONObject merchantid = jsonObject.getJSONObject("merchantid");
                shopList.setMerchantid(merchantid.toString());
                shopList.setLikecount(jsonObject.getString("likecount"));
                shopList.setCommentcount(jsonObject.getString("commentcount"));
                shopLists.add(shopList);
            }
            // A new adapter is set on each call. An empty array hides the list and shows the
            // no-data text instead.
            if (shopLists.size() > 0) {
                txtNoData.setVisibility(View.GONE);
                rvShops.setVisibility(View.VISIBLE);
                adapter = new AdapterShopList(context, this, shopLists);
                rvShops.setAdapter(adapter);
            } else {
                txtNoData.setVisibility(View.VISIBLE);
                rvShops.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
