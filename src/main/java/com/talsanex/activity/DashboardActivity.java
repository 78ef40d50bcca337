/*
 * Runs the main screen, which has three parts: a side drawer of account and info links, a center
 * filter menu for picking state, city, locality, market and category, and a home list of shops
 * loaded from the server. The user's pending choices live in the str* fields, while the applied
 * ones are stored through AppUtils. Submitting, or answering Yes in the city or locality dialog,
 * copies the fields into AppUtils; Cancel copies the stored ids back. getHomeData posts the shop
 * query, and onPostRequestSucess and onPostRequestFailed handle its replies under request code 1.
 * Current-location mode goes through getDashboardData, which needs stored coordinates and
 * otherwise opens the location-mode screen under request code 104, handled in onActivityResult.
 */
package com.talsanex.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanex.R;
import com.talsanex.asyntask.AsyncPostDataResponseNoProgress;
import com.talsanex.centermenu.CenterMenuAdapter;
import com.talsanex.centermenu.MenuEventListener;
import com.talsanex.fragments.FragmentCategoryFilter;
import com.talsanex.fragments.FragmentCity;
import com.talsanex.fragments.FragmentHome;
import com.talsanex.fragments.FragmentLocality;
import com.talsanex.fragments.FragmentMarket;
import com.talsanex.fragments.FragmentState;
import com.talsanex.listener.ListenerPostData;
import com.talsanex.listener.OnCustomItemClicListener;
import com.talsanex.utils.AppUtils;
import com.talsanex.utils.GPSTracker;
import com.localmafiyacore.activity.ActivityMyAccount;
import com.localmafiyacore.activity.LoginActivity;
import com.localmafiyacore.activity.MyNotifications;
import com.localmafiyacore.activity.WebActivity;
import com.localmafiyacore.listener.OnCatHomeAllClicListener;
import com.localmafiyacore.listener.OnFilterOptionSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the listener interfaces so that the center menu adapter, the filter fragments and the
 * post helper can call back into this activity.
 */
public class DashboardActivity extends AppCompatActivity implements MenuEventListener, OnCustomItemClicListener, ListenerPostData, OnFilterOptionSelectListener, OnCatHomeAllClicListener {
    Toolbar toolbar;
    Context context;
    private DrawerLayout drawerLayout;
    RelativeLayout menu, main;
    FloatingActionButton fabCart;
    ActionBarDrawerToggle mDrawerToggle;

    /**
     * Drawer offset passed to the previous onDrawerSlide call, from 0 when closed to 1 when open;
     * each slide animation starts from this value.
     */
    public float lastSliderPosition = 0;
    View viewState, viewCity, viewLocality, viewRest, viewCategory, viewCategoryFilter;
    TextView text_logout, txtState, txtCity, txtLocality, txtCategory, txtCategoryFilter, text_Myaccount;

    Button btnSubmit, btnCancel;
    LinearLayout llLocation, llButton;
    FrameLayout rl_container;
    RelativeLayout rlState, rlCity, rlLocality, rlCategory, rlCategoryFilter, rlMenuOverlay;
    RelativeLayout rlBlog, rlFavourite, rlConactUs, rl_earnings, rlTerms, rlNotification, rlOverlay;
    RelativeLayout rlShare, rlPrivacyPolicy, rlRefund, rlMyOrder, rl_rateus, container, rl_logout, rl_Myaccount, rlChatList;
    RelativeLayout rl_header;
    private FrameLayout frameLayout;
    /**
     * Set in onCreate and reused by the tab and dialog listeners. fragmentTransaction is
     * overwritten by every listener that starts a transaction, so it only ever refers to the
     * latest one.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Shared arguments for the locality and market lists opened from the city and locality
     * dialogs. The same Bundle is reused, so a city_id put earlier is still present when a
     * locality key is added.
     */
    Bundle fragmentArguments = new Bundle();
    CenterMenuAdapter menuAdapter;
    /**
     * Pending filter selection, edited through onFilterOptionSelectListener. An empty string means
     * nothing is chosen, and every validation toast relies on that. These values reach AppUtils
     * only on submit or on a Yes in the city or locality dialog.
     */
    String strStateId = "", strCityId = "", strLocalityId = "", strMarketId = "", strCategoryId = "", strSubCatId = "", strStateName = "", strCityName = "", strCatName = "All";
    /**
     * Coordinates sent with every getHomeData request. Only getDashboardData fills them, so they
     * stay empty until current-location mode has run once.
     */
    String stringLatitude = "", stringLongitude = "", chatId = "";
    /**
     * Rebuilt in onResume once both location permissions are held.
     */
    GPSTracker gpsTracker;
    /**
     * reciverId and senderId are filled, like chatId, from the launching intent's extras in
     * onCreate.
     */
    String reciverId;
    String senderId;
    ImageView img_user_profile;
    TextView text_username;
    /**
     * Loading dialog. It is null until the first getHomeData call, and both request callbacks
     * cancel whichever instance the field holds at that moment.
     */
    ProgressDialog dialog;
    /**
     * Stays empty unless the launcher passes frommanual; it decides the last start-up branch in
     * onCreate.
     */
    String frommanual = "";
    /**
     * Mirrors the stored current-location flag; getHomeData reads it again from AppUtils before
     * building each request.
     */
    Boolean isCurrentLocation = false;

    private BroadcastReceiver broadcastReceiver;
    ProgressBar progressbarDashbord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, because requestWindowFeature must be
        // called before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dashboard_activity);
        // PERMISSION_ALL (1) is handled by case 1 in onRequestPermissionsResult. Fine location is
        // listed first here, so grantResults[0] there refers to it for this request.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_ALL);
        // context is assigned here, before setUpMenu, because setUpMenu passes it to
        // CenterMenuAdapter; moving this line lower would give the adapter null.
        context = this;

        // The pending selection starts from the last applied one, so Cancel and the tab checks see
        // the stored state and city. The category id is not restored and starts empty.
        strStateId = AppUtils.getSelectedState(context);
        strCityId = AppUtils.getSelectedCity(context);
        strLocalityId = AppUtils.getSelectedLocality(context);
        strMarketId = AppUtils.getSelectedMarket(context);
        strStateName = AppUtils.getStateName(context);
        strCityName = AppUtils.getCityName(context);
        // The stored category name is reset to All on every launch, which matches the default of
        // strCatName.
        AppUtils.setCatName(context, "All");

        // setUpMenu and init must run before setListener and setSelectedLayout, because those two
        // dereference the views that the first two look up.
        setUpMenu();
        init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.white_menu_icon);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setListener();

        // The state list is the first filter tab shown. It is added into rlContainer, and the
        // state tab is highlighted to match.
        this.fragmentManager = getSupportFragmentManager();
        this.fragmentTransaction = this.fragmentManager.beginTransaction();
        FragmentState fragmentState = new FragmentState();
        fragmentTransaction.add(R.id.rlContainer, fragmentState, "fragmentState");
        fragmentTransaction.commit();
        setSelectedLayout(txtState, viewState);

        // Extras are optional. A missing frommanual leaves the field empty, which routes a first
        // launch with no stored location to the location-mode screen.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            chatId = b.getString("chatId");
            reciverId = b.getString("reciverId");
            senderId = b.getString("senderId");
            if (b.getString("frommanual") != null) {
                frommanual = b.getString("frommanual");
            }
        }

        gpsTracker = new GPSTracker(context);

        isCurrentLocation = AppUtils.getIsCurrentLocation(context);

        // Start-up routing works in this order. Current-location mode loads through
        // getDashboardData. Otherwise a stored state and city load shops directly. Otherwise, with
        // no frommanual extra the location-mode screen opens under request 104; with the extra,
        // the center menu is toggled so a location can be picked. Example: a stored state, an
        // empty city and frommanual "1" lead to the menu toggle.
        if (isCurrentLocation) {
            getDashboardData();
        } else {
            if (!strStateId.equalsIgnoreCase("") && !strCityId.equalsIgnoreCase("")) {
                getHomeData();
            } else {
                if (!isCurrentLocation && frommanual.equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, LocationCurrentOrManualActivity.class);
                    intent.putExtra("fromdashboard", "1");
                    startActivityForResult(intent, 104);
                } else {
                    menuAdapter.performToggleClick();
                }
            }
        }

    }

    /**
     * Looks up the center menu views and builds CenterMenuAdapter around main, menu and the
     * overlay. menuAdapter is null until this runs, and onCreate, the submit and cancel buttons,
     * the dialogs and onActivityResult all toggle the menu through it.
     */
    private void setUpMenu() {
        progressbarDashbord = (ProgressBar) findViewById(R.id.progressbarDashbord);
        menu = (RelativeLayout) findViewById(R.id.menu);
        main = (RelativeLayout) findViewById(R.id.main_layout);
        rlOverlay = (RelativeLayout) findViewById(R.id.rlOverlay);
        menuAdapter = new CenterMenuAdapter(context, main, menu, rlOverlay);
    }

    /**
     * MenuEventListener callbacks: the overlay is shown while the center menu is open and hidden
     * when it closes.
     */
    @Override
    public void onMenuOpen() {
        rlOverlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMenuClose() {
        rlOverlay.setVisibility(View.GONE);
    }

    /**
     * The order here is coarse then fine, the reverse of the request in onCreate. So
     * grantResults[0] in onRequestPermissionsResult refers to coarse location when the request
     * came from onResume.
     */
    String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * The request code that case 1 in onRequestPermissionsResult matches, for both the onCreate
     * and the onResume request.
     */
    int PERMISSION_ALL = 1;

    /**
     * Returns false at the first permission that is not granted. Below API 23, or with a null
     * context or array, it returns true without checking. Example: on API 26 with coarse granted
     * and fine denied, it returns false at the second entry.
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
    protected void onResume() {
        super.onResume();

        // onResume refreshes the drawer header from stored data every time the screen returns.
        // That way a login or logout done in another screen shows here as the name and as the
        // Login or Logout label.
        text_username.setText(AppUtils.getUsername(context));

        if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
            text_logout.setText("Logout");
        } else {
            text_logout.setText("Login");
        }

        // Asks again whenever either location permission is missing; the answer also arrives in
        // case 1 of onRequestPermissionsResult.
        if (!hasPermissions(context, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        } else {
            gpsTracker = new GPSTracker(context);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 300);
        }
    }

    /**
     * Binds the drawer items, filter tabs and buttons. findViewById returns null for an id that is
     * not in dashboard_activity, and the later calls in setListener or setSelectedLayout then
     * dereference that null.
     */
    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rlMenuOverlay = (RelativeLayout) findViewById(R.id.rlMenuOverlay);
        rl_container = (FrameLayout) findViewById(R.id.rl_container);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        frameLayout = (FrameLayout) findViewById(R.id.header_layout);

        text_Myaccount = (TextView) findViewById(R.id.text_Myaccount);
        text_username = (TextView) findViewById(R.id.text_username);
        text_logout = (TextView) findViewById(R.id.text_logout);

        rlShare = (RelativeLayout) findViewById(R.id.rlShare);
        rlConactUs = (RelativeLayout) findViewById(R.id.rlConactUs);
        rlChatList = (RelativeLayout) findViewById(R.id.rlChatList);
        rlRefund = (RelativeLayout) findViewById(R.id.rlRefund);
        rlPrivacyPolicy = (RelativeLayout) findViewById(R.id.rlPrivacyPolicy);
        rlTerms = (RelativeLayout) findViewById(R.id.rlTerms);
        rlNotification = (RelativeLayout) findViewById(R.id.rlNotification);
        rl_logout = (RelativeLayout) findViewById(R.id.rl_logout);
        rl_Myaccount = (RelativeLayout) findViewById(R.id.rl_Myaccount);
        rlMyOrder = (RelativeLayout) findViewById(R.id.rlMyOrder);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        rlFavourite = (RelativeLayout) findViewById(R.id.rlFavourite);
        rl_rateus = (RelativeLayout) findViewById(R.id.rl_rateus);
        rl_earnings = (RelativeLayout) findViewById(R.id.rl_earnings);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        llLocation = (LinearLayout) findViewById(R.id.llLocation);
        llButton = (LinearLayout) findViewById(R.id.llButton);
        fabCart = (FloatingActionButton) findViewById(R.id.fabCart);

        rlState = (RelativeLayout) findViewById(R.id.rlState);
        txtState = (TextView) findViewById(R.id.txtState);
        viewState = findViewById(R.id.viewState);

        rlCity = (RelativeLayout) findViewById(R.id.rlCity);
        txtCity = (TextView) findViewById(R.id.txtCity);
        viewCity = findViewById(R.id.viewCity);

        rlLocality = (RelativeLayout) findViewById(R.id.rlLocality);
        txtLocality = (TextView) findViewById(R.id.txtLocality);
        viewLocality = findViewById(R.id.viewLocality);

        rlCategory = (RelativeLayout) findViewById(R.id.rlCategory);
        txtCategory = (TextView) findViewById(R.id.txtCategory);
        viewCategory = findViewById(R.id.viewCategory);

        viewRest = findViewById(R.id.viewRest);
        viewCategoryFilter = findViewById(R.id.viewCategoryFilter);
        rlCategoryFilter = (RelativeLayout) findViewById(R.id.rlCategoryFilter);
        txtCategoryFilter = (TextView) findViewById(R.id.txtCategoryFilter);

        // The rest divider starts at 2 px, the same layout width that setSelectedLayout gives the
        // line of an unselected tab.
        viewRest.getLayoutParams().width = 2;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setListener() {
        // The toggle ties the drawer to the toolbar's home icon; its own open and close hooks do
        // nothing.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }
        };
        drawerLayout.setDrawerListener(mDrawerToggle);
        // The navigation icon opens the drawer when it is closed and closes it when it is open;
        // onMenuClick does the same.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(frameLayout)) {
                    drawerLayout.closeDrawer(frameLayout);
                } else {
                    drawerLayout.openDrawer(frameLayout);
                }
            }
        });
        // DrawerLayout keeps a single listener set this way, so this listener replaces
        // mDrawerToggle. From then on the toggle learns about slides only through the animator in
        // onDrawerSlide below.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Animate the toggle icon smoothly from the last offset to the new one
                ValueAnimator anim = ValueAnimator.ofFloat(lastSliderPosition, slideOffset);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float slideOffset = (Float) valueAnimator.getAnimatedValue();
                        mDrawerToggle.onDrawerSlide(drawerLayout, slideOffset);
                    }
                });
                anim.setInterpolator(new DecelerateInterpolator());
                // Re-enabled on every slide so that the home indicator stays displayed while the
                // drawer moves.
                getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
                anim.setDuration(500);
                anim.start();
                // syncState redraws the toggle icon for the drawer's current open or closed state.
                mDrawerToggle.syncState();
                // Stored after the animator is set up, so the next slide starts from here.
                // Example: offsets 0.2 then 0.5 animate 0 to 0.2, then 0.2 to 0.5, each over 500
                // ms with a decelerating curve.
                lastSliderPosition = slideOffset;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // A single item serves as both Login and Logout. With a stored user id it asks for
        // confirmation through showLogoutBox; without one it opens LoginActivity. The label is
        // kept in step by onResume and showLogoutBox.
        rl_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    showLogoutBox();
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        rlChatList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
            }
        });

        RelativeLayout rl_cart = (RelativeLayout) findViewById(R.id.rl_cart);
        // The account items below share one pattern: close the drawer, then open the target screen
        // when a user id is stored, or LoginActivity when it is empty.
        rl_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, MerchantsCartActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        fabCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                // The floating cart button clears the stored merchant id before opening the cart;
                // the drawer cart item leaves it as it is.
                AppUtils.setMerchantId(context, "");
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, MerchantsCartActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        rlFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, FavouriteListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        RelativeLayout rl_Wishlist = (RelativeLayout) findViewById(R.id.rl_Wishlist);
        rl_Wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, MerchantsWishlistActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        rl_Myaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, ActivityMyAccount.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        }
        );

        rlMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, MerchantsOrderActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        rl_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
            }
        });

        rl_rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                goToMyApp(true);
            }
        });

        // The info items open WebActivity with a title and a page address in the url extra; they
        // need no login.
        rlTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", "Terms & Condition");
                intent.putExtra("url", "http://www.shopfinder.example/mobile/terms_conditions.php");
                startActivity(intent);
            }
        });

        rlNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, MyNotifications.class);
                    intent.putExtra("vendordid", "0");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        rlPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", "Privacy Policy");
                intent.putExtra("url", "http://www.shopfinder.example/mobile/privacy_policy.php");
                startActivity(intent);
            }
        });

        rlRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", "Refund");
                intent.putExtra("url", "http://www.shopfinder.example/mobile/refund.php");
                startActivity(intent);
            }
        });

        rlConactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", "Contact Us");
                intent.putExtra("url", "http://www.shopfinder.example/mobile/contact.php");
                startActivity(intent);
            }
        });

        rl_earnings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                drawerLayout.closeDrawer(frameLayout);
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, WalletActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Shares the app's store listing as plain text through the system chooser. Unlike the
        // other items, it leaves the drawer open.
        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.shopfinder&hl=en");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share link using"));
            }
        });

        // Applies the pending selection. With state and city set, every pending field is written
        // to AppUtils, manual mode is stored, shops reload and the center menu toggles; locality,
        // market and category may be empty. Otherwise only the first missing level is reported,
        // and nothing is stored.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!strStateId.equalsIgnoreCase("") && !strCityId.equalsIgnoreCase("")) {
                    AppUtils.setSelectedState(context, strStateId);
                    AppUtils.setSelectedCity(context, strCityId);
                    AppUtils.setSelectedLocality(context, strLocalityId);
                    AppUtils.setSelectedMarket(context, strMarketId);
                    AppUtils.setSelectedCategoryFilter(context, strCategoryId);
                    AppUtils.setStateName(context, strStateName);
                    AppUtils.setCityName(context, strCityName);
                    AppUtils.setCatName(context, strCatName);
                    AppUtils.setIsCurrentLocation(context, false);
                    isCurrentLocation = false;
                    getHomeData();
                    menuAdapter.performToggleClick();
                } else {
                    if (strStateId.equalsIgnoreCase("")) {
                        Toast.makeText(context, "Please select state", Toast.LENGTH_SHORT).show();
                    } else if (strCityId.equalsIgnoreCase("")) {
                        Toast.makeText(context, "Please select city", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // Choosing current location toggles the menu first and then loads through
        // getDashboardData. When no coordinates are stored, that call opens the location-mode
        // screen instead.
        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuAdapter.performToggleClick();
                getDashboardData();
            }
        });

        // With state and city pending, restores the four location ids and the category id from
        // AppUtils, which discards unsaved picks; the state, city and category names are left as
        // they are. Shops then reload and the menu toggles in every case, including after a toast.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!strStateId.equalsIgnoreCase("") && !strCityId.equalsIgnoreCase("")) {
                    strStateId = AppUtils.getSelectedState(context);
                    strCityId = AppUtils.getSelectedCity(context);
                    strLocalityId = AppUtils.getSelectedLocality(context);
                    strMarketId = AppUtils.getSelectedMarket(context);
                    strCategoryId = AppUtils.getSelectedCategoryFilter(context);
                } else {
                    if (strStateId.equalsIgnoreCase("")) {
                        Toast.makeText(context, "Please select state", Toast.LENGTH_SHORT).show();
                    } else if (strCityId.equalsIgnoreCase("")) {
                        Toast.makeText(context, "Please select city", Toast.LENGTH_SHORT).show();
                    }
                }
                getHomeData();
                menuAdapter.performToggleClick();
            }
        });

        // Setting a click listener makes the overlay clickable, so taps on it are consumed instead
        // of reaching the views beneath it.
        rlMenuOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The state tab always opens. Unlike the other tabs, it adds a new FragmentState to
        // rlContainer rather than replacing the current one.
        rlState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                FragmentState fragmentState = new FragmentState();
                fragmentTransaction.add(R.id.rlContainer, fragmentState, "fragmentState");
                fragmentTransaction.commit();
                setSelectedLayout(txtState, viewState);
            }
        });

        rlCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each deeper tab needs the level above it: city needs a state id, locality a city
                // id, and the market tab a locality id. That id is passed to the fragment as
                // state_id, city_id or locality.
                if (!strStateId.equalsIgnoreCase("")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("state_id", strStateId);
                    fragmentTransaction = fragmentManager.beginTransaction();
                    FragmentCity fragmentCity = new FragmentCity();
                    fragmentCity.setArguments(bundle);
                    fragmentTransaction.replace(R.id.rlContainer, fragmentCity, "fragmentCity");
                    fragmentTransaction.commit();
                    setSelectedLayout(txtCity, viewCity);
                } else {
                    Toast.makeText(context, "Please select state", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rlLocality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!strCityId.equalsIgnoreCase("")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("city_id", strCityId);
                    fragmentTransaction = fragmentManager.beginTransaction();
                    FragmentLocality fragmentLocality = new FragmentLocality();
                    fragmentLocality.setArguments(bundle);
                    fragmentTransaction.replace(R.id.rlContainer, fragmentLocality, "fragmentLocality");
                    fragmentTransaction.commit();
                    setSelectedLayout(txtLocality, viewLocality);
                } else {
                    // Only the first missing level is reported. Example: with no state, the toast
                    // asks for the state even though the city is also empty.
                    if (strStateId.equalsIgnoreCase("")) {
                        Toast.makeText(context, "Please select state", Toast.LENGTH_SHORT).show();
                    } else if (strCityId.equalsIgnoreCase("")) {
                        Toast.makeText(context, "Please select city", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // The tab named category opens the market list, keyed by the pending locality id.
        rlCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!strLocalityId.equalsIgnoreCase("")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("locality", strLocalityId);
                    fragmentTransaction = fragmentManager.beginTransaction();
                    FragmentMarket fragmentMarket = new FragmentMarket();
                    fragmentMarket.setArguments(bundle);
                    fragmentTransaction.replace(R.id.rlContainer, fragmentMarket, "fragmentMarket");
                    fragmentTransaction.commit();
                    setSelectedLayout(txtCategory, viewCategory);
                } else {
                    if (strStateId.equalsIgnoreCase("")) {
                        Toast.makeText(context, "Please select state", Toast.LENGTH_SHORT).show();
                    } else if (strCityId.equalsIgnoreCase("")) {
                        Toast.makeText(context, "Please select city", Toast.LENGTH_SHORT).show();
                    } else if (strLocalityId.equalsIgnoreCase("")) {
                        Toast.makeText(context, "Please select locality", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The category filter tab needs no earlier choice and opens FragmentCategoryFilter with no
        // arguments.
        rlCategoryFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentTransaction = fragmentManager.beginTransaction();
                FragmentCategoryFilter fragmentCategoryFilter = new FragmentCategoryFilter();
                fragmentTransaction.replace(R.id.rlContainer, fragmentCategoryFilter, "fragmentCategoryFilter");
                fragmentTransaction.commit();
                setSelectedLayout(txtCategoryFilter, viewCategoryFilter);
            }
        });
    }

    /**
     * Opens this app's store page. It first tries the store app's own scheme, then the store's web
     * page if no app handles that, and shows a toast if neither can be opened. toGooglePlay picks
     * which of the two stores to use; the rate-us item passes true.
     */
    public void goToMyApp(boolean toGooglePlay) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse((toGooglePlay ? "market://details?id="
                            : "amzn://apps/android?p=")
                            + this.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse((toGooglePlay ? "http://play.google.com/store/apps/details?id="
                                : "http://www.amazon.com/gp/mas/dl/android?p=")
                                + this.getPackageName())));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "You don't have any app that can open this link",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Yes clears the stored user id, login token and cart count, switches the label to Login and
     * broadcasts the logout action. No only dismisses the dialog.
     */
    private void showLogoutBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);
        builder.setTitle("LOG OUT !");
        builder.setMessage("Are you sure you want to Logout?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    AppUtils.setUserId(context, "");
                    AppUtils.setLoginToken(context, "");
                    text_logout.setText("Login");
                    Toast.makeText(context, "Logout Successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    AppUtils.setCartCount(context, 0);
                    intent.setAction("com.package.ACTION_LOGOUT");
                    sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    private Fragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        String fragmentTag = "";
        int backStackCount = fragmentManager.getBackStackEntryCount();
        if (backStackCount > 0) {
            fragmentTag = fragmentManager.getBackStackEntryAt(backStackCount - 1).getName();
        }
        Log.e("fragmentTag", "****" + fragmentTag);
        return getSupportFragmentManager().findFragmentByTag(fragmentTag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Log.e("fragmentBackstackCount", "*" + fragmentManager.getBackStackEntryCount());
            if (drawerLayout.isDrawerOpen(frameLayout)) {
                drawerLayout.closeDrawer(frameLayout);
            }

            if (fragmentManager.getBackStackEntryCount() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Are you sure you want to exit?");
                builder.setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent();
                                intent.setAction("com.package.ACTION_LOGOUT");
                                sendBroadcast(intent);

                                finishAffinity();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                fragmentManager.popBackStack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts the shop query built from the pending fields. In current-location mode the four
     * location ids are sent empty with isCurrentLocation "1"; otherwise the ids go as picked.
     * Latitude and longitude are sent in both modes. Example: a manual state and city with no
     * locality send localityid and marketid as empty values. Without a network, nothing is sent
     * and no message is shown.
     */
    private void getHomeData() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                // Read again here because getDashboardData and the submit paths update the flag in
                // AppUtils just before calling this method.
                isCurrentLocation = AppUtils.getIsCurrentLocation(context);
                progressbarDashbord.setVisibility(View.VISIBLE);
                // A new dialog is made on every call, and the field then points at the newest one,
                // which is the one the callbacks cancel.
                dialog = new ProgressDialog(context, R.style.ProgressDialog);
                dialog.setMessage("Loading Shops...");
                dialog.show();

                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("categoryid", strCategoryId));
                nameValuePairs.add(new BasicNameValuePair("subcategoryid", strSubCatId));
                nameValuePairs.add(new BasicNameValuePair("favouritevendor", ""));
                nameValuePairs.add(new BasicNameValuePair("nearlat", stringLatitude));
                nameValuePairs.add(new BasicNameValuePair("nearlong", stringLongitude));
                if (isCurrentLocation) {
                    nameValuePairs.add(new BasicNameValuePair("isCurrentLocation", "1"));
                    nameValuePairs.add(new BasicNameValuePair("stateid", ""));
                    nameValuePairs.add(new BasicNameValuePair("cityid", ""));
                    nameValuePairs.add(new BasicNameValuePair("localityid", ""));
                    nameValuePairs.add(new BasicNameValuePair("marketid", ""));
                } else {
                    nameValuePairs.add(new BasicNameValuePair("isCurrentLocation", "0"));
                    nameValuePairs.add(new BasicNameValuePair("stateid", strStateId));
                    nameValuePairs.add(new BasicNameValuePair("cityid", strCityId));
                    nameValuePairs.add(new BasicNameValuePair("localityid", strLocalityId));
                    nameValuePairs.add(new BasicNameValuePair("marketid", strMarketId));
                }

                String strUrl = getString(R.string.url_base) + getString(R.string.url_mafiavendorsfilter);
                // Request code 1 is the only code that onPostRequestSucess acts on.
                new AsyncPostDataResponseNoProgress(context, 1, nameValuePairs, strUrl);
            } catch (Exception e) {
                // If building the request throws, only the progress bar is hidden here.
                progressbarDashbord.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestSucess(int request_code, String stringResponse) {
        try {
            progressbarDashbord.setVisibility(View.GONE);
            if (dialog != null) {
                dialog.cancel();
            }
            if (request_code == 1) {
                JSONObject jsonResponse = new JSONObject(stringResponse);
                JSONObject commandResultObject = jsonResponse.getJSONObject("commandResult");
                String strSuccess = commandResultObject.getString("success");
                if (strSuccess.equalsIgnoreCase("1")) {
                    JSONObject responseObject = commandResultObject.getJSONObject("data");
                    Bundle bundle = new Bundle();
                    bundle.putString("data", responseObject.toString());
                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    FragmentHome fragmentHome = new FragmentHome();
                    fragmentHome.setArguments(bundle);
                    fragmentTransaction.add(R.id.rl_container, fragmentHome, "home");
                    fragmentTransaction.commit();
                } else {
                    String strMsg = commandResultObject.getString("message");
                    Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (dialog != null) {
                dialog.cancel();
            }
            progressbarDashbord.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPostRequestFailed(int request_code, String stringResponse) {
        // Hides both loading indicators and shows the failure text from the post helper as a
        // toast.
        progressbarDashbord.setVisibility(View.GONE);
        if (dialog != null) {
            dialog.cancel();
        }
        Toast.makeText(context, stringResponse, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClickListener(int pos, int flag) {

    }

    @Override
    public void onFilterOptionSelectListener(int itemPosition, String strId, String strName) {
        // Example: picking state id "12" empties the city, locality and market ids, opens
        // FragmentCity with state_id "12" and highlights the city tab. An empty id stores an empty
        // state and opens nothing.
        if (itemPosition == 1) {
            strCityId = "";
            strLocalityId = "";
            strMarketId = "";
            if (!strId.equalsIgnoreCase("")) {
                Bundle bundle = new Bundle();
                bundle.putString("state_id", strId);
                fragmentTransaction = fragmentManager.beginTransaction();
                FragmentCity fragmentCity = new FragmentCity();
                fragmentCity.setArguments(bundle);
                fragmentTransaction.replace(R.id.rlContainer, fragmentCity, "fragmentCity");
                fragmentTransaction.commit();
                setSelectedLayout(txtCity, viewCity);
            }
            strStateId = strId;
            strStateName = strName;
        } else if (itemPosition == 2) {
            // The city dialog appears even for an empty id; in that case Yes can only toast for
            // the missing state or city.
            strLocalityId = "";
            strMarketId = "";
            if (!strId.equalsIgnoreCase("")) {
                // Arguments for the locality list opened from the dialog's negative button
                fragmentArguments.putString("city_id", strId);
            }
            strCityId = strId;
            strCityName = strName;

            // Both buttons share cityDialogClickListener, which tells them apart by the button id.
            new android.app.AlertDialog.Builder(context).setMessage("Do you want to go with city only, or want to choose locality and market?")
                    .setPositiveButton("Yes", cityDialogClickListener)
                    .setNegativeButton("No", cityDialogClickListener).show();

        } else if (itemPosition == 3) {
            // Unlike the city case, the locality dialog appears only for a non-empty id.
            // strLocalityId is set after show(), and that order works because the dialog's buttons
            // run later, on a click.
            strMarketId = "";
            if (!strId.equalsIgnoreCase("")) {
                // Arguments for the market list opened from the dialog's negative button
                fragmentArguments.putString("locality", strId);

                new android.app.AlertDialog.Builder(context).setMessage("Do you want to go with locality only, or want to choose market also?")
                        .setPositiveButton("Yes", localityDialogClickListener)
                        .setNegativeButton("No", localityDialogClickListener).show();
            }
            strLocalityId = strId;
        } else if (itemPosition == 4) {
            // Market and category choices only update the pending fields; they take effect on
            // submit or a Yes in a dialog.
            strMarketId = strId;
        } else if (itemPosition == 5) {
            strCategoryId = strId;
            strCatName = strName;
        }
    }

    /**
     * Yes applies the selection exactly as btnSubmit does, with locality and market possibly
     * empty. No opens the locality list with fragmentArguments, which holds the picked city_id,
     * and highlights the locality tab. The listener is a field initializer, so it exists before
     * onCreate, but it reads other fields only when a button is clicked.
     */
    DialogInterface.OnClickListener cityDialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    if (!strStateId.equalsIgnoreCase("") && !strCityId.equalsIgnoreCase("")) {
                        AppUtils.setSelectedState(context, strStateId);
                        AppUtils.setSelectedCity(context, strCityId);
                        AppUtils.setSelectedLocality(context, strLocalityId);
                        AppUtils.setSelectedMarket(context, strMarketId);
                        AppUtils.setSelectedCategoryFilter(context, strCategoryId);
                        AppUtils.setStateName(context, strStateName);
                        AppUtils.setCityName(context, strCityName);
                        AppUtils.setCatName(context, strCatName);
                        AppUtils.setIsCurrentLocation(context, false);
                        isCurrentLocation = false;
                        getHomeData();
                        menuAdapter.performToggleClick();
                    } else {
                        if (strStateId.equalsIgnoreCase("")) {
                            Toast.makeText(context, "Please select state", Toast.LENGTH_SHORT).show();
                        } else if (strCityId.equalsIgnoreCase("")) {
                            Toast.makeText(context, "Please select city", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    fragmentTransaction = fragmentManager.beginTransaction();
                    FragmentLocality fragmentLocality = new FragmentLocality();
                    fragmentLocality.setArguments(fragmentArguments);
                    fragmentTransaction.replace(R.id.rlContainer, fragmentLocality, "fragmentLocality");
                    fragmentTransaction.commit();
                    setSelectedLayout(txtLocality, viewLocality);
                    break;
            }
        }
    };

    /**
     * Works like the city dialog, except that Yes also requires a locality id. No opens the market
     * list with the locality id from fragmentArguments and highlights the tab named category.
     */
    DialogInterface.OnClickListener localityDialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    if (!strStateId.equalsIgnoreCase("") && !strCityId.equalsIgnoreCase("") && !strLocalityId.equalsIgnoreCase("")) {
                        AppUtils.setSelectedState(context, strStateId);
                        AppUtils.setSelectedCity(context, strCityId);
                        AppUtils.setSelectedLocality(context, strLocalityId);
                        AppUtils.setSelectedMarket(context, strMarketId);
                        AppUtils.setSelectedCategoryFilter(context, strCategoryId);
                        AppUtils.setStateName(context, strStateName);
                        AppUtils.setCityName(context, strCityName);
                        AppUtils.setCatName(context, strCatName);
                        AppUtils.setIsCurrentLocation(context, false);
                        isCurrentLocation = false;
                        getHomeData();
                        menuAdapter.performToggleClick();
                    } else {
                        if (strStateId.equalsIgnoreCase("")) {
                            Toast.makeText(context, "Please select state", Toast.LENGTH_SHORT).show();
                        } else if (strCityId.equalsIgnoreCase("")) {
                            Toast.makeText(context, "Please select city", Toast.LENGTH_SHORT).show();
                        } else if (strLocalityId.equalsIgnoreCase("")) {
                            Toast.makeText(context, "Please select locality", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    fragmentTransaction = fragmentManager.beginTransaction();
                    FragmentMarket fragmentMarket = new FragmentMarket();
                    fragmentMarket.setArguments(fragmentArguments);
                    fragmentTransaction.replace(R.id.rlContainer, fragmentMarket, "fragmentMarket");
                    fragmentTransaction.commit();
                    setSelectedLayout(txtCategory, viewCategory);
                    break;
            }
        }
    };

    /**
     * Resets the state, city, locality and category tabs to normal text and a 2 px line in the
     * side-line colour, then gives the chosen pair bold text and a 5 px line in the box colour.
     * Example: passing txtCity and viewCity makes only the city tab bold, with the wider line.
     */
    private void setSelectedLayout(TextView txtView, View view) {
        txtState.setTypeface(Typeface.DEFAULT);
        viewState.getLayoutParams().width = 2;
        viewState.setBackgroundColor(ContextCompat.getColor(context, R.color.color_side_line_filter));

        txtCity.setTypeface(Typeface.DEFAULT);
        viewCity.getLayoutParams().width = 2;
        viewCity.setBackgroundColor(ContextCompat.getColor(context, R.color.color_side_line_filter));

        txtLocality.setTypeface(Typeface.DEFAULT);
        viewLocality.getLayoutParams().width = 2;
        viewLocality.setBackgroundColor(ContextCompat.getColor(context, R.color.color_side_line_filter));

        txtCategory.setTypeface(Typeface.DEFAULT);
        viewCategory.getLayoutParams().width = 2;
        viewCategory.setBackgroundColor(ContextCompat.getColor(context, R.color.color_side_line_filter));

        txtView.setTypeface(Typeface.DEFAULT_BOLD);
        view.getLayoutParams().width = 5;
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.color_box));
    }

    /**
     * Opens the location-mode screen the same way onCreate does, with fromdashboard "1"; the
     * answer comes back in onActivityResult under request code 104.
     */
    public void onFilterClick() {
        Intent intent = new Intent(context, LocationCurrentOrManualActivity.class);
        intent.putExtra("fromdashboard", "1");
        startActivityForResult(intent, 104);
    }

    /**
     * The same open-or-close toggle as the toolbar's navigation click.
     */
    public void onMenuClick() {
        if (drawerLayout.isDrawerOpen(frameLayout)) {
            drawerLayout.closeDrawer(frameLayout);
        } else {
            drawerLayout.openDrawer(frameLayout);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("res", "***" + resultCode);
        if (requestCode == 199 && resultCode == 200) {
            if (data != null) {
                strSubCatId = data.getStringExtra("sub_cat_id");
                strCategoryId = data.getStringExtra("cat_id");
                getHomeData();
            }
        } else if (requestCode == 103 && resultCode == 200) {
            // nothing to do for this result
        } else if (requestCode == 104 && resultCode == 200) {
            if (AppUtils.getIsCurrentLocation(context)) {
                getDashboardData();
            } else {
                menuAdapter.performToggleClick();
            }
        } else if (requestCode == 104 && resultCode == 201) {
            if (strStateId.equalsIgnoreCase("") && strCityId.equalsIgnoreCase("")) {
                menuAdapter.performToggleClick();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Hands a fragment's request (FragmentHome's call permission) on to that fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                if (AppUtils.getHasLocationPermssion(context)) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        AppUtils.setIsCurrentLocation(context, true);
                        AppUtils.setHasLocationPermission(context, true);
                        getDashboardData();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Alert");
                        builder.setMessage("Please select location manually.");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                                startActivity(intent);
                            }
                        });
                        Dialog dialog = builder.create();
                        // The dialog ignores taps outside it, so only OK or Back closes it.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            }
        }
    }

    @Override
    public void onCatHomeAllClicListener() {
        strSubCatId = "";
        strCategoryId = "";
        getHomeData();
    }

    /**
     * Uses the stored coordinates. If either one is empty, the location-mode screen opens with
     * "fromdashboard" set to "0". Otherwise the flag is stored before getHomeData so that
     * getHomeData re-reads current mode. The menu is left as it is; its callers toggle it.
     */
    private void getDashboardData() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                stringLatitude = AppUtils.getLatitude(context);
                stringLongitude = AppUtils.getLongitude(context);

                if (stringLatitude.equalsIgnoreCase("") || stringLongitude.equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, LocationCurrentOrManualActivity.class);
                    intent.putExtra("fromdashboard", "0");
                    startActivityForResult(intent, 104);
                } else {
                    AppUtils.setIsCurrentLocation(context, true);
                    getHomeData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Unlike getHomeData, this method tells the user when no network is available.
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

}
