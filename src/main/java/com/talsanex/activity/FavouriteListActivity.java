/*
 * Shows the current customer's favourite vendors in a vertical list. onCreate sets up views, a
 * logout receiver and the toolbar, then posts a vendor-filter request that carries only the
 * customer id and a favourite flag. The success callback parses the reply, fills shopLists with
 * shop models and attaches a new adapter built on that list. Tapping a row parses the merchant
 * JSON kept for that row, saves its userid through AppUtils and opens LandingActivity. The
 * receiver registered in init is unregistered in onDestroy.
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
import com.talsanex.utils.AppUtils;
import com.localmafiyacore.Models.ModelShopList;
import com.localmafiyacore.adapter.AdapterFavouriteList;
import com.localmafiyacore.asyntask.AsyncPostDataResponse;
import com.localmafiyacore.listener.ListenerPostData;
import com.localmafiyacore.listener.OnCustomItemClicListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteListActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {
    ImageView imgCart;
    RecyclerView rvFavourite;
    LinearLayoutManager linearLayoutManager;
    AdapterFavouriteList adapterFavouriteList;
    ArrayList<ModelShopList> shopLists = new ArrayList<>();
    TextView txtTitle, txtNoData;

    private BroadcastReceiver brCartCount;
    private BroadcastReceiver broadcastReceiver;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        // context must be assigned before init() and the request, since both pass it to the layout
        // manager and AppUtils.
        context = this;
        init();
        getFavouriteVendorList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {

        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts carrying exactly this action string reach the receiver below.
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        // Close this screen when a logout broadcast arrives
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        // Paired with unregisterReceiver in onDestroy; init runs once per instance, so the
        // receiver is registered once.
        registerReceiver(broadcastReceiver, intentFilter);

        txtNoData = (TextView) findViewById(R.id.txtNoData);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        imgCart = (ImageView) findViewById(R.id.imgCart);
        rvFavourite = (RecyclerView) findViewById(R.id.rvFavourite);
        linearLayoutManager = new LinearLayoutManager(context);
        // The layout manager is set here, before any adapter is attached, because a RecyclerView
        // without one shows no rows.
        rvFavourite.setLayoutManager(linearLayoutManager);
        setToolbar();
    }

    private void getFavouriteVendorList() {
        // When no network is available nothing is sent and no message is shown, so the list stays
        // empty.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The location and category filters are sent empty; only customerid and
                // favouritevendor=1 carry values.
                params.add(new BasicNameValuePair("stateid", ""));
                params.add(new BasicNameValuePair("cityid", ""));
                params.add(new BasicNameValuePair("localityid", ""));
                params.add(new BasicNameValuePair("marketid", ""));
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                params.add(new BasicNameValuePair("categoryid", ""));
                params.add(new BasicNameValuePair("subcategoryid", ""));
                params.add(new BasicNameValuePair("favouritevendor", "1"));

                String url = getString(R.string.url_base) + getString(R.string.url_mafiavendorsfilter);
                // Request code 1 tags this call, and onPostRequestSucess only handles results
                // carrying that code.
                new AsyncPostDataResponse(context, 1, params, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestSucess(int requestCode, String result) {

        if (requestCode == 1) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonObjectResult = jsonObject.getJSONObject("commandResult");
                // success is compared case-insensitively with "1"; any other value shows the
                // reply's message as a toast.
                if (jsonObjectResult.getString("success").equalsIgnoreCase("1")) {
                    JSONObject object = jsonObjectResult.getJSONObject("data");
                    // An empty merchants array shows the no-data text instead of building an
                    // adapter; a missing key throws JSONException, which is caught below.
                    if (object.getJSONArray("merchants").length() > 0) {
                        JSONArray array = object.getJSONArray("merchants");
                        setMerchantsData(array);
                    } else {
                        txtNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(context, jsonObjectResult.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPostRequestFailed(int requestCode, String error) {
        // The error text is shown as received, whatever the request code.
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }

    private void setMerchantsData(JSONArray jsonArray) {
        try {
            // Clearing first keeps rows from a previous response from being listed twice.
            shopLists.clear();
            // A missing field in any merchant throws and skips the adapter step; for example, with
            // three merchants where the second lacks shopsize, only the first is added and no new
            // adapter is set.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ModelShopList modelShopList = new ModelShopList();
                modelShopList.setId(object.getString("id"));
                modelShopList.setBackgroundimage(object.getString("imagebgpath"));
                modelShopList.setLocationname(object.getString("locationname"));
                modelShopList.setShoplogo(object.getString("shoplogo"));
                modelShopList.setShopname(AppUtils.capitalizeFirstLetter(object.getString("shopname")));
                modelShopList.setShopsize(object.getString("shopsize"));
                // merchantid is a nested object kept as its JSON text; onItemClickListener parses
                // it back to read userid.
                modelShopList.setMerchantid(object.getJSONObject("merchantid").toString());
                modelShopList.setLikecount(object.getString("likecount"));
                modelShopList.setCommentcount(object.getString("commentcount"));

                shopLists.add(modelShopList);
            }
            // Each response builds a new adapter over shopLists instead of refreshing an existing
            // one.
            adapterFavouriteList = new AdapterFavouriteList(context, this, shopLists);
            rvFavourite.setAdapter(adapterFavouriteList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar, so the
        // calls here act on it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An empty title keeps the action bar from showing the default activity label.
        getSupportActionBar().setTitle("");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow simply closes this screen.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }


    @Override
    public void onItemClickListener(int position, int flag) {
        try {
            // position indexes shopLists, the same list the adapter was built from, so the row and
            // the model match.
            JSONObject object = new JSONObject(shopLists.get(position).getMerchantid());
            // The merchant's userid is saved before LandingActivity starts, so it is already
            // stored when that screen opens.
            AppUtils.setMerchantId(context, object.getString("userid"));
            Intent intent = new Intent(context, LandingActivity.class);
            // Only the shop name travels as an extra; the merchant id goes through AppUtils
            // instead.
            intent.putExtra("name", shopLists.get(position).getShopname());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
