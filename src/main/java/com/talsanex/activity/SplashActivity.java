/*
 * Shows a splash screen with a rotating image while it posts the device token and app version code
 * to a server, then waits for the reply through the ListenerPostData callbacks. A reply with
 * success 1 stores its data as master data and, after one second, routes to the teaser, location
 * or dashboard screen based on the stored user and location preferences, forwarding any chat
 * extras received at launch. A refused reply whose message mentions versioncode, or a reply that
 * cannot be parsed, raises an update prompt instead. onCreate reads the version code and extras
 * before getMasterData runs, because the request and the later routing both use them.
 */
package com.talsanex.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.talsanex.R;
import com.talsanex.asyntask.AsyncPostDataResponseNoProgress;
import com.talsanex.listener.ListenerPostData;
import com.talsanex.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements ListenerPostData {

    Context context;
    /**
     * chatId starts as "" and is replaced by extras.getString, which gives null for a missing key;
     * the forwarding check only tests for null, so a launch without extras still forwards an empty
     * chatId with null receiver and sender ids.
     */
    String chatId = "", reciverId, senderId;
    /**
     * Stays 0 if the package lookup fails, and is then sent to the server as "0".
     */
    int versioncode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later, this flag lets the splash layout extend beyond the normal window
        // bounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_splash);
        context = this;

        try {
            // Read before getMasterData at the end of onCreate, because the request sends this
            // value.
            versioncode = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ImageView imageView = (ImageView) findViewById(R.id.imgCap);
        imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_cap));

        try {
            Bundle extras = getIntent().getExtras();
            // Without extras, chatId stays "" and reciverId and senderId stay null; with extras,
            // any absent key yields null.
            if (extras == null) {
                chatId = "";
            } else {
                if (extras != null) {
                    chatId = extras.getString("chatId");
                    reciverId = extras.getString("reciverId");
                    senderId = extras.getString("senderId");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs last so the request carries the version code read above.
        getMasterData();
    }

    private void getMasterData() {
        // With no network only a toast appears and no navigation is scheduled, so the splash stays
        // on screen.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> listNameValuePair = new ArrayList<NameValuePair>();
                listNameValuePair.add(new BasicNameValuePair("devicetoken", AppUtils.getFcmRegistrationKey(context)));
                // Converted to a string by concatenation, so version code 12 is sent as "12".
                listNameValuePair.add(new BasicNameValuePair("versioncode", "" + versioncode));
                listNameValuePair.add(new BasicNameValuePair("vendorid", "0"));

                String url = getResources().getString(R.string.url_base) + getResources().getString(R.string.url_mobileshopfiltertree);
                // Request code 1 ties the reply to the branch in onPostRequestSucess; the
                // constructor is the only call made here.
                new AsyncPostDataResponseNoProgress(context, 1, listNameValuePair, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "Unable to connect to internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPostRequestSucess(int requestCode, String resp) {
        if (requestCode == 1) {
            try {
                // The reply must be a JSON object holding a commandResult object; otherwise a
                // JSONException leads to the update prompt below.
                JSONObject commandResult = new JSONObject(resp).getJSONObject("commandResult");
                Log.e("resp", "splash" + resp);
                if (commandResult.getInt("success") == 1) {
                    // Stored before the delayed navigation is scheduled.
                    AppUtils.setMasterData(context, commandResult.getString("data"));

                    // Navigation waits 1000 ms after a successful reply.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // A splash closed within the delay (back) opens nothing.
                            if (isFinishing()) {
                                return;
                            }
                            Intent intent;
                            // The teaser opens only with no stored user id and a show count under
                            // 2, so a count of "1" opens the teaser and "2" falls through to the
                            // location checks.
                            if (AppUtils.getUserId(context).equalsIgnoreCase("") && Integer.parseInt(AppUtils.getTeaserShowCount(context)) < 2) {
                                intent = new Intent(context, TeaserActivity.class);
                            } else {
                                // The current-location preference wins and adds fromsplash "1";
                                // otherwise the dashboard opens only when both a state and a city
                                // are stored, and the location screen opens without the flag.
                                if (AppUtils.getIsCurrentLocation(context)) {
                                    intent = new Intent(context, LocationCurrentOrManualActivity.class);
                                    intent.putExtra("fromsplash", "1");
                                } else if (!AppUtils.getSelectedState(context).equalsIgnoreCase("") && !AppUtils.getSelectedCity(context).equalsIgnoreCase("")) {
                                    intent = new Intent(context, DashboardActivity.class);
                                } else {
                                    intent = new Intent(context, LocationCurrentOrManualActivity.class);
                                }
                            }
                            // Chat extras are forwarded whichever screen was chosen.
                            if (chatId != null) {
                                intent.putExtra("chatId", chatId);
                                intent.putExtra("reciverId", reciverId);
                                intent.putExtra("senderId", senderId);
                            }
                            startActivity(intent);
                            // Finishing removes the splash, so back from the next screen does not
                            // return here.
                            finish();
                        }
                    }, 1000);
                } else {
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                    // Only refusal messages containing "versioncode" prompt an update; any other
                    // refusal just shows the toast.
                    if (commandResult.getString("message").contains("versioncode")) {
                        updateAppAlert();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that cannot be parsed also raises the update prompt.
                updateAppAlert();
            }
        }
    }


    @Override
    public void onPostRequestFailed(int requestCode, String message) {
        // A failed request only shows a toast, and the splash stays open.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Yes opens this package's store listing through the market scheme and falls back to the web
     * URL when no app handles it, leaving the splash open; No cancels the dialog and finishes the
     * splash.
     */
    public void updateAppAlert() {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle("Your App version is depricated. Please update your app");
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });

            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                    finish();
                }
            });
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
