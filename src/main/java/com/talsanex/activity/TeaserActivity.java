/*
 * Shows a swipeable teaser pager and increments a stored show counter each time the screen is
 * created; the splash screen reads that counter. Skip asks for confirmation in a dialog, while
 * login and sign-up finish this screen and start the location chooser with the login or sign-up
 * screen on top of it, flagged isFirstPage "1". On each resume it requests the two location
 * permissions at most once per instance, and creates a GPS tracker once both are granted. The
 * post-data callbacks handle request code 1 by opening sign-up with a phone number, finishing, or
 * showing the server message.
 */
package com.talsanex.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanex.R;
import com.talsanex.adapter.ViewPageAdapter;
import com.talsanex.listener.ListenerPostData;
import com.talsanex.utils.AppUtils;
import com.talsanex.utils.GPSTracker;
import com.localmafiyacore.activity.LoginActivity;
import com.localmafiyacore.activity.SignUpFirstActivity;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class TeaserActivity extends AppCompatActivity implements ListenerPostData {

    Context context;
    ViewPageAdapter teaserAdapter;
    EditText edtNumber;
    int currentPage = 0;
    Timer timer;
    GPSTracker gpsTracker;
    String nameOnLocation = "";
    double latitude, longitude;
    ViewPager viewPager;
    Button btnSignUp, btnLogin;
    TextView txtSkip;
    ProgressBar progressbar;
    /**
     * Both location permissions are requested together and checked together.
     */
    String[] PERMISSIONS = {android.Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    int PERMISSION_ALL = 1;
    /**
     * False on creation; it limits the permission request to one per activity instance.
     */
    boolean permissionAsked;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaser);
        context = this;
        // The count is stored as a string, so "0" is parsed, incremented and saved as "1"; this
        // runs on every creation, including recreation.
        int count = Integer.parseInt(AppUtils.getTeaserShowCount(context));
        count += 1;
        AppUtils.setTeaserShowCount(context,count+"");
        init();
    }

    private void init() {
        txtSkip = (TextView) findViewById(R.id.txtSkip);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        btnSignUp = (Button) findViewById(R.id.btnSignUp);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        teaserAdapter = new ViewPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(teaserAdapter);

        txtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = getLayoutInflater();
                // The dialog layout has its own txtSkip, which shadows the field inside this
                // listener.
                View alertLayout = inflater.inflate(R.layout.alert_dont_skip, null);
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setView(alertLayout).setCancelable(true);
                final AlertDialog alertDialog = alert.create();
                alertDialog.show();

                RelativeLayout rlLetsTry = (RelativeLayout) alertLayout.findViewById(R.id.rlLetsTry);
                TextView txtSkip = (TextView) alertLayout.findViewById(R.id.txtSkip);
                // "Let's try" only dismisses the dialog and leaves the teaser open.
                rlLetsTry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                txtSkip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the location chooser without finishing the teaser, so back returns
                        // here.
                        Intent intent = new Intent(context, LocationCurrentOrManualActivity.class);
                        startActivity(intent);
                        alertDialog.dismiss();
                    }
                });

            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two starts stack in order, so the login screen sits on top of the location
                // chooser and closing login lands on the chooser.
                finish();
                Intent intent = new Intent(context, LocationCurrentOrManualActivity.class);
                startActivity(intent);
                Intent loginIntent = new Intent(context, LoginActivity.class);
                loginIntent.putExtra("isFirstPage", "1");
                startActivity(loginIntent);
            }
        });
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same stacking as login, with the sign-up screen on top.
                finish();
                Intent intent = new Intent(context, LocationCurrentOrManualActivity.class);
                startActivity(intent);
                Intent signUpIntent = new Intent(context, SignUpFirstActivity.class);
                signUpIntent.putExtra("isFirstPage", "1");
                startActivity(signUpIntent);
            }
        });
    }


    @Override
    public void onPostRequestSucess(int requestCode, String message) {
        try {
            progressbar.setVisibility(View.GONE);
            // Success 1 opens sign-up with the typed phone number and finishes; success 0 only
            // finishes; any other value shows the server message.
            if (requestCode == 1) {
                JSONObject commandResult = new JSONObject(message).getJSONObject("commandResult");
                if (commandResult.getInt("success") == 1) {
                    Intent intent = new Intent(context, SignUpActivity.class);
                    intent.putExtra("phone", edtNumber.getText().toString().trim());
                    startActivity(intent);
                    finish();
                } else if (commandResult.getInt("success") == 0) {
                    finish();
                } else {
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The spinner is also hidden when the reply cannot be parsed.
            progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String message) {
        progressbar.setVisibility(View.GONE);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tracker is created only once both location permissions are held. Until then the
        // first resume asks, once: the prompt closing resumes this screen again.
        if (!hasPermissions(context, PERMISSIONS)) {
            if (!permissionAsked) {
                permissionAsked = true;
                ActivityCompat.requestPermissions(TeaserActivity.this, PERMISSIONS, PERMISSION_ALL);
            }
        } else {
            // A new tracker is created on every resume while both permissions are held.
            gpsTracker = new GPSTracker(context);
        }
    }

    private static boolean hasPermissions(Context context, String... permissions) {
        // Returns true below Marshmallow, where permissions are granted at install, and also when
        // either argument is null; otherwise it returns false as soon as any permission is
        // missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
