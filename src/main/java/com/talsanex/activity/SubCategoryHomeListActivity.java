/*
 * Lists the subcategories passed in as a JSON string extra and returns the chosen one to the
 * caller as an activity result. onCreate wires up views and two broadcast receivers in init, then
 * reads the extras. The list gets a synthetic "All" row at index 0 followed by entries from the
 * array, and tapping a row sends back that row's id with the category id under result code 200. A
 * logout broadcast finishes the screen and a cart-count broadcast refreshes the badge; both
 * receivers are registered in init and unregistered in onDestroy. The cart icon opens the cart for
 * a logged-in user and the login screen otherwise.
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

import com.talsanex.R;
import com.talsanex.utils.AppUtils;
import com.localmafiyacore.Models.ModelSubCategory;
import com.localmafiyacore.activity.LoginActivity;
import com.talsanex.adapter.AdapterSubCategoryList;
import com.talsanex.listener.OnCustomItemClicListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class SubCategoryHomeListActivity extends AppCompatActivity implements OnCustomItemClicListener {

    Context context;
    RecyclerView rvCategory;
    LinearLayoutManager linearLayoutManager;

    TextView txtTitle, tvCartCount;
    ImageView imgCart;

    ArrayList<ModelSubCategory> listCategory;
    AdapterSubCategoryList adapter;
    Bundle bundle;
    /**
     * Stays "" when there are no extras, and is then returned as cat_id.
     */
    String strCatId = "";
    private BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver brCartCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        context = this;
        init();
        setListener();
        // Extras are read after init because setData and the title use the views bound there.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            setData();
            strCatId = bundle.getString("cat_id");
            // The capitalized title is also what onItemClickListener stores as the category name.
            txtTitle.setText(AppUtils.capitalizeFirstLetter(bundle.getString("title")));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {

        IntentFilter iff = new IntentFilter();
        iff.addAction("com.package.ACTION_LOGOUT");
        // Any logout broadcast closes this screen.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, iff);


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_CART_COUNT");
        brCartCount = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("landing onReceive", "cart update");
                // The badge is hidden at a count of 0, but its text is still set, to "0".
                if (AppUtils.getCartCount(context) == 0) {
                    tvCartCount.setVisibility(View.GONE);
                } else {
                    tvCartCount.setVisibility(View.VISIBLE);
                }
                tvCartCount.setText("" + AppUtils.getCartCount(context));
            }
        };
        registerReceiver(brCartCount, intentFilter);

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        imgCart = (ImageView) findViewById(R.id.imgCart);
        tvCartCount = (TextView) findViewById(R.id.tvCartCount);
        rvCategory = (RecyclerView) findViewById(R.id.rvCategory);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCategory.setLayoutManager(linearLayoutManager);

        // Sets the initial badge state so it is correct before any broadcast arrives.
        if (AppUtils.getCartCount(context) == 0) {
            tvCartCount.setVisibility(View.GONE);
        } else {
            tvCartCount.setVisibility(View.VISIBLE);
        }
        tvCartCount.setText("" + AppUtils.getCartCount(context));

        setToolbar();
    }

    private void setData() {
        try {
            // If the extra is missing or cannot be parsed, the exception is caught and
            // listCategory and the adapter stay unset, so the list shows nothing.
            JSONArray array = new JSONArray(bundle.getString("Productsubcategory"));
            listCategory = new ArrayList<>();

            // The "All" row has an empty id, so choosing it returns sub_cat_id "".
            ModelSubCategory categoryObj = new ModelSubCategory();
            categoryObj.setId("");
            categoryObj.setIcon("");
            categoryObj.setName("All");
            listCategory.add(categoryObj);

            // The loop starts at 1, so array element 0 is not added and row i (i ≥ 1) is array
            // element i; an array of 4 gives "All" plus 3 rows.
            for (int i = 1; i < array.length(); i++) {

                JSONObject categoryJason = array.getJSONObject(i);
                categoryObj = new ModelSubCategory();
                categoryObj.setId(categoryJason.getString("id"));
                categoryObj.setIcon(categoryJason.getString("icon"));
                categoryObj.setName(categoryJason.getString("name"));
                categoryObj.setProductsubsubcategory(categoryJason.getString("Productsubsubcategory"));
                listCategory.add(categoryObj);
            }
            adapter = new AdapterSubCategoryList(context, this, listCategory);
            rvCategory.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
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
                // The toolbar's up arrow just closes the screen.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers registered in init.
        unregisterReceiver(brCartCount);
        unregisterReceiver(broadcastReceiver);
    }

    private void setListener() {
        imgCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored user id counts as logged out.
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, MerchantsCartActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent, 100);
                }
            }
        });
    }

    @Override
    public void onItemClickListener(int position, int flag) {
        Intent intent = new Intent();
        AppUtils.setCatName(context, txtTitle.getText().toString());
        // position indexes listCategory, which backs the adapter, so it matches the tapped row.
        intent.putExtra("sub_cat_id", listCategory.get(position).getId());
        intent.putExtra("cat_id", strCatId);
        // Uses the custom code 200 rather than RESULT_OK, so the caller must check for 200.
        setResult(200, intent);
        finish();
    }
}
