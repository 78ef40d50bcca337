/*
 * Builds the home screen: a banner slider and a horizontal category strip filled from the stored
 * master data JSON, and a shop list filled from the fragment's "data" argument. Both adapters
 * report taps back through onItemClickListener with a click type, which opens a shop, calls it,
 * shares it, shows it on a map, marks it a favourite or opens a category. The shop list and the
 * category list are the shared state that those click positions index into. The host activity must
 * be a DashboardActivity that also implements OnCatHomeAllClicListener, because the handlers cast
 * to both. Liking a shop posts to the server and the reply arrives through the ListenerPostData
 * callbacks.
 */
package com.talsanex.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanex.R;
import com.talsanex.activity.DashboardActivity;
import com.talsanex.activity.LandingActivity;
import com.talsanex.activity.SearchNewActivity;
import com.talsanex.activity.SubCategoryHomeListActivity;
import com.talsanex.adapter.AdapterCategoryHome;
import com.talsanex.adapter.AdapterShopList;
import com.talsanex.adapter.DashboardPagerAdapter;
import com.talsanex.listener.OnCustomItemClicListener;
import com.talsanex.utils.AppUtils;
import com.localmafiyacore.Models.ModelCategoryFilter;
import com.localmafiyacore.Models.ModelShopList;
import com.localmafiyacore.activity.LoginActivity;
import com.localmafiyacore.asyntask.AsyncPostDataResponse;
import com.localmafiyacore.listener.ListenerPostData;
import com.localmafiyacore.listener.OnCatHomeAllClicListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentHome extends Fragment implements OnCustomItemClicListener, ViewPager.OnPageChangeListener, ListenerPostData {
    Context context;
    TextView txtSelectedFilter;
    /**
     * Backs the shop adapter, so any position passed to onItemClickListener for click types 1, 2,
     * 3, 6 and 7 is an index into this list.
     */
    ArrayList<ModelShopList> shopLists = new ArrayList<>();
    RecyclerView recycler_view;
    LinearLayoutManager linearLayoutManager;
    AdapterShopList adapter;
    ImageView imgfilter, imgSearch1, imgMenu, imgfilter1;
    CardView card_view_search;
    NestedScrollView nestedScrollView;
    View view;
    TextView txtNoData;
    RelativeLayout rldrawerHandler1, rlHandler1;
    /**
     * Drives the banner auto-scroll, and is replaced each time autoScrollImage runs.
     */
    Timer timer;
    ViewPager dashbord_image_pager;
    DashboardPagerAdapter dashboardPagerAdapter;
    /**
     * Holds one image path per slider entry; its size is both the page count and the modulus used
     * for wrap-around.
     */
    ArrayList<String> bannerArray = new ArrayList<>();
    private LinearLayout pager_indicator;
    private int dotsCount;
    private ImageView[] dots;
    RelativeLayout dashbord_rl_pager;
    CoordinatorLayout coLayout;
    AppBarLayout appbarHeader;
    RecyclerView rvCategory;
    LinearLayoutManager llmcategory;
    /**
     * Index 0 is always the synthetic "All" entry added in setCategoryHomeData, so real categories
     * start at index 1.
     */
    ArrayList<ModelCategoryFilter> listCategory = new ArrayList<>();
    AdapterCategoryHome adapterCategoryHome;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated root in a field because init, setReference and the other setup
        // helpers look up their views through it rather than through a parameter.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        setHasOptionsMenu(true);
        // Order matters: init finds the views that setListener attaches handlers to, and it also
        // fills the shop list. The two data loaders then read the master data into views that init
        // has already found.
        init();
        setListener();
        setCategoryHomeData();
        setSliderData();
    }

    private void init() {
        imgfilter = (ImageView) view.findViewById(R.id.imgfilter);
        imgSearch1 = (ImageView) view.findViewById(R.id.imgSearch1);
        imgMenu = (ImageView) view.findViewById(R.id.imgMenu);
        imgfilter1 = (ImageView) view.findViewById(R.id.imgfilter1);
        appbarHeader = (AppBarLayout) view.findViewById(R.id.appbarHeader);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
        rldrawerHandler1 = (RelativeLayout) view.findViewById(R.id.rldrawerHandler1);
        rlHandler1 = (RelativeLayout) view.findViewById(R.id.rlHandler1);
        coLayout = (CoordinatorLayout) view.findViewById(R.id.coLayout);
        dashbord_rl_pager = (RelativeLayout) view.findViewById(R.id.dashbord_rl_pager);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        linearLayoutManager = new LinearLayoutManager(context);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setNestedScrollingEnabled(false);
        rvCategory = (RecyclerView) view.findViewById(R.id.rvCategory);
        llmcategory = new LinearLayoutManager(context);
        llmcategory.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCategory.setLayoutManager(llmcategory);

        // These lookups must come before the argument parsing below, because setMerchantsData
        // writes to txtNoData and txtSelectedFilter.
        txtNoData = (TextView) view.findViewById(R.id.txtNoData);
        txtSelectedFilter = (TextView) view.findViewById(R.id.txtSelectedFilter);
        card_view_search = (CardView) view.findViewById(R.id.card_view_search);

        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // The argument is a JSON string with a "merchants" array. If it is missing or
                // malformed, the catch leaves the list empty and the shop list is never shown.
                JSONObject object = new JSONObject(bundle.getString("data"));
                setMerchantsData(object.getJSONArray("merchants"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setListener() {
        // Menu and filter actions are delegated to the host activity, so these casts fail if the
        // fragment is placed in any other activity.
        rldrawerHandler1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DashboardActivity) getActivity()).onMenuClick();
            }
        });
        imgfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DashboardActivity) getActivity()).onFilterClick();
            }
        });
        imgfilter1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DashboardActivity) getActivity()).onFilterClick();
            }
        });
        txtSelectedFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DashboardActivity) getActivity()).onFilterClick();
            }
        });
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DashboardActivity) getActivity()).onMenuClick();
            }
        });
        card_view_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchNewActivity.class);
                startActivity(intent);
            }
        });
        imgSearch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchNewActivity.class);
                startActivity(intent);
            }
        });

        // The scroll listener exists only on API 23 and up, so on older devices rlHandler1 keeps
        // its layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Shows the compact header once the scroll passes the banner block's height.
                    // For example, with a 200 px pager, scrollY 199 hides it and 200 shows it.
                    if (nestedScrollView.getScrollY() >= dashbord_rl_pager.getLayoutParams().height) {
                        rlHandler1.setVisibility(View.VISIBLE);
                    } else {
                        rlHandler1.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void setSliderData() {
        try {
            bannerArray.clear();
            // Reads the slider array from the same master data that setCategoryHomeData parses.
            // With no slider entries, the index into dots[0] in setUiPageViewController throws and
            // this catch ends setup before auto-scroll starts.
            JSONObject obj = new JSONObject(AppUtils.getMasterData(context));
            JSONArray ary = obj.getJSONArray("sliders");
            for (int j = 0; j < ary.length(); j++) {
                JSONObject objMerchant = ary.getJSONObject(j);
                bannerArray.add(objMerchant.getString("Imagepath"));
            }
            setReference();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the pager to bannerArray and registers this fragment as its page listener, so
     * onPageSelected keeps the dots in step with the visible page.
     */
    public void setReference() {
        dashbord_image_pager = (ViewPager) view.findViewById(R.id.dashbord_image_pager);
        dashboardPagerAdapter = new DashboardPagerAdapter(context, bannerArray);
        dashbord_image_pager.setAdapter(dashboardPagerAdapter);
        pager_indicator = (LinearLayout) view.findViewById(R.id.viewPagerCountDots);
        dashbord_image_pager.setCurrentItem(0);
        dashbord_image_pager.setOnPageChangeListener(this);
        setUiPageViewController();
    }

    private void setUiPageViewController() {
        // One dot is created per adapter page, and dotsCount must match that count, because
        // onPageSelected loops over it and indexes dots by page position.
        dotsCount = dashboardPagerAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(context);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not dp, so the dot spacing varies with screen density.
            params.setMargins(4, 0, 4, 0);
            pager_indicator.addView(dots[i], params);
        }
        // Marks the first dot, matching setCurrentItem(0) in setReference, and only then starts
        // the timer.
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
        autoScrollImage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the filter label each time the fragment resumes, so a location or category
        // picked elsewhere shows on return. For example, with current location on and category
        // "All", the label reads "Current Location - All (Change)".
        if (AppUtils.getIsCurrentLocation(context)) {
            txtSelectedFilter.setText("Current Location - " + AppUtils.getCatName(context) + " (Change)");
        } else {
            txtSelectedFilter.setText(AppUtils.getStateName(context) + " - " + AppUtils.getCityName(context)
                    + " - " + AppUtils.getCatName(context) + " (Change)");
        }
    }

    private void setMerchantsData(JSONArray array) {
        try {
            // Clearing first means a repeated call replaces the list rather than appending to it.
            shopLists.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ModelShopList modelShopList = new ModelShopList();
                modelShopList.setId(object.getString("id"));
                modelShopList.setBackgroundimage(object.getString("imagebgpath"));
                modelShopList.setLocationname(object.getString("locationname"));
                modelShopList.setShoplogo(object.getString("shoplogo"));
                modelShopList.setShopname(AppUtils.capitalizeFirstLetter(object.getString("shopname")));
                modelShopList.setShopsize(object.getString("shopsize"));
                // Stores the whole nested merchant object as a JSON string. The click handlers
                // re-parse it to read "userid", "phone" and the coordinates.
                modelShopList.setMerchantid(object.getJSONObject("merchantid").toString());
                modelShopList.setLikecount(object.getString("likecount"));
                modelShopList.setCommentcount(object.getString("commentcount"));
                shopLists.add(modelShopList);
            }

            // A new adapter is made on every load rather than notifying the old one. An empty
            // array shows the no-data text in place of the list.
            if (shopLists.size() > 0) {
                txtNoData.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                adapter = new AdapterShopList(context, this, shopLists);
                recycler_view.setAdapter(adapter);
            } else {
                txtNoData.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.GONE);
            }

            if (AppUtils.getIsCurrentLocation(context)) {
                txtSelectedFilter.setText("Current Location - " + AppUtils.getCatName(context) + " (Change)");
            } else {
                txtSelectedFilter.setText(AppUtils.getStateName(context) + " - " + AppUtils.getCityName(context)
                        + " - " + AppUtils.getCatName(context) + " (Change)");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true below API 23, or when context or permissions is null, because runtime checks do
     * not apply there. Otherwise it returns false at the first permission not granted.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 112 is the request code that the call-button branch passes to requestPermissions. Only a
        // denial is reported; a grant does not place the call, so the user must tap the call
        // button again.
        if (requestCode == 112 && !(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(context, "The app was not allowed to call.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemClickListener(int pos, int clickType) {
        // Click types come from the adapters. Types 1 to 3, 6 and 7 index shopLists; type 5
        // indexes listCategory; type 4 does nothing.
        if (clickType == 1) { // item click
            try {
                JSONObject object = new JSONObject(shopLists.get(pos).getMerchantid());
                // The merchant id and shop name are saved in AppUtils before the activity starts,
                // so LandingActivity can read them from there as well as from the "name" extra.
                AppUtils.setMerchantId(context, object.getString("userid"));
                AppUtils.setShopname(context, shopLists.get(pos).getShopname());

                Intent intent = new Intent(context, LandingActivity.class);
                intent.putExtra("name", shopLists.get(pos).getShopname());
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (clickType == 2) {  //call button click
            try {
                // On API 23 and up, the call is placed only if CALL_PHONE is already granted.
                // Otherwise the permission is requested and the tap does nothing more.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    final String[] PERMISSIONS_CALL = {Manifest.permission.CALL_PHONE};

                    if (!hasPermissions(context, PERMISSIONS_CALL)) {
                        requestPermissions(PERMISSIONS_CALL, 112);
                    } else {
                        JSONObject object = new JSONObject(shopLists.get(pos).getMerchantid());
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + object.getString("phone")));
                        startActivity(callIntent);
                    }
                } else {
                    JSONObject object = new JSONObject(shopLists.get(pos).getMerchantid());
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + object.getString("phone")));
                    startActivity(callIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (clickType == 3) {  //share button click
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The share text ends with the tapped shop's name, and the chooser lets the user pick
            // the target app.
            String shareBody = "Download local mafiya app https://play.google.com/store/apps/details?id=com.talsanex&hl=en\n and shop on " + shopLists.get(pos).getShopname();
            intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(intent, "Share link using"));
        } else if (clickType == 4) {   // no action for this click type
        } else if (clickType == 5) {  //for Category Click
            // Position 0 is the "All" entry built in setCategoryHomeData. It notifies the host
            // activity through OnCatHomeAllClicListener and stores "All" as the category name
            // instead of opening a subcategory screen.
            if (pos == 0) {//for all category
                ((OnCatHomeAllClicListener) context).onCatHomeAllClicListener();
                AppUtils.setCatName(context, "All");
            } else {    //for rest of the categories
                Intent intentSubCategory = new Intent(context, SubCategoryHomeListActivity.class);
                intentSubCategory.putExtra("Productsubcategory", listCategory.get(pos).getProductsubcategory());
                intentSubCategory.putExtra("title", listCategory.get(pos).getName());
                intentSubCategory.putExtra("cat_id", listCategory.get(pos).getId());
                // Started through the activity, not this fragment, so request code 199 comes back
                // to the activity's onActivityResult.
                getActivity().startActivityForResult(intentSubCategory, 199);
            }
        } else if (clickType == 6) {
            try {
                JSONObject object = new JSONObject(shopLists.get(pos).getMerchantid());
                // Builds a "loc:lat,lng (name)" query from the merchant JSON keys exactly as
                // spelled there, with each part trimmed of surrounding whitespace.
                String uri = "http://maps.google.com/maps?q=loc:" + object.getString("latitude").trim()
                        + "," + object.getString("loongitude").trim() + " (" + shopLists.get(pos).getShopname().trim() + ")";
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                // Forces a specific maps activity by class name, so startActivity throws if that
                // package is not installed; the catch below only prints it.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (clickType == 7) {
            // An empty stored user id means no one is logged in, so the login screen opens instead
            // of the favourite request.
            if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                setVendorFav(pos);
            } else {
                startActivity(new Intent(context, LoginActivity.class));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Resets every dot, then highlights the selected one, so exactly one dot is marked after
        // each page change.
        for (int i = 0; i < dotsCount; i++) {
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void autoScrollImage() {
        // The task runs on the Timer's background thread, so it posts the page change to the
        // pager's UI thread instead of calling setCurrentItem directly.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                dashbord_image_pager.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Advances one page and wraps to the first. For example, with 3
                            // banners and page 2 showing, (2 + 1) % 3 = 0. An empty bannerArray
                            // would make the modulus throw ArithmeticException, which is caught
                            // here.
                            dashbord_image_pager.setCurrentItem((dashbord_image_pager.getCurrentItem() + 1) % bannerArray.size());
                        } catch (ArithmeticException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // A recreated view runs this again, so the previous view's timer is cancelled first.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first advance comes 1 second after scheduling, and each later one 3 seconds after
        // the previous.
        timer.schedule(task, 1000, 3000);
    }

    @Override
    public void onDestroy() {
        // Stops the repeating task when the fragment is destroyed, so it no longer posts page
        // changes to the pager.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void setCategoryHomeData() {
        try {
            listCategory.clear();
            JSONObject obj = new JSONObject(AppUtils.getMasterData(context));
            JSONArray jsonArr = obj.getJSONArray("categoryFilterTree");

            // Inserts the "All" entry ahead of the server categories, with empty id, icon and
            // subcategory, so that position 0 in click type 5 means all categories.
            ModelCategoryFilter model = new ModelCategoryFilter();
            model.setId("");
            model.setName("All");
            model.setIcon("");
            model.setProductsubcategory("");
            listCategory.add(model);

            for (int j = 0; j < jsonArr.length(); j++) {
                JSONObject objMerchant = jsonArr.getJSONObject(j);
                ModelCategoryFilter modelCategoryFilter = new ModelCategoryFilter();
                modelCategoryFilter.setId(objMerchant.getString("id"));
                // The category name is passed through capitalizeFirstLetter, as shop names are.
                // Each category also needs "id", "icon" and "Productsubcategory" keys, or the
                // catch drops the whole strip.
                modelCategoryFilter.setName(AppUtils.capitalizeFirstLetter(objMerchant.getString("name")));
                modelCategoryFilter.setIcon(objMerchant.getString("icon"));
                modelCategoryFilter.setProductsubcategory(objMerchant.getString("Productsubcategory"));

                listCategory.add(modelCategoryFilter);
            }

            // The adapter receives this fragment as its click listener, which is how category taps
            // reach click type 5.
            adapterCategoryHome = new AdapterCategoryHome(context, this, listCategory);
            rvCategory.setAdapter(adapterCategoryHome);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setVendorFav(int pos) {
        // With no network, the request is not made and the user gets no message.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                JSONObject object = new JSONObject(shopLists.get(pos).getMerchantid());
                List<NameValuePair> nameValuePair = new ArrayList<>();
                nameValuePair.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                // The vendor id is the "userid" inside the stored merchant JSON, the same value
                // that click type 1 saves as the merchant id.
                nameValuePair.add(new BasicNameValuePair("vendorid", object.getString("userid")));
                String url = getString(R.string.url_base) + getString(R.string.url_vendorlike);
                // The 1 passed here is the request id that onPostRequestSucess checks before it
                // reads the reply.
                new AsyncPostDataResponse(this, 1, nameValuePair, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestSucess(int from, String result) {
        try {
            if (from == 1) {
                JSONObject object = new JSONObject(result);
                JSONObject objCommand = object.getJSONObject("commandResult");
                // A toast appears only when commandResult.success is "1" (case-insensitive). Any
                // other value, or a reply without these keys, shows nothing.
                if (objCommand.getString("success").equalsIgnoreCase("1")) {
                    Toast.makeText(context, "Shop added to your favourite list", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int from, String result) {
        // Shows the failure text exactly as received, whatever the request id.
        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
    }
}
