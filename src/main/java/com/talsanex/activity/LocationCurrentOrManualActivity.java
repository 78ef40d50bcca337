/*
 * Both choices end in done. The current-location path first passes the permission check and the
 * stored-coordinate check, while the manual path stores the flag as false and passes "1" as
 * frommanual. done either hands a result code back to the dashboard that started this screen or
 * starts the dashboard itself, and finishes in both cases. After a permission prompt,
 * onRequestPermissionsResult re-enters chooseCurrentLocation once the first permission is granted.
 */
package com.talsanex.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.talsanex.R;
import com.talsanex.utils.AppUtils;
import com.talsanex.utils.GPSTracker;

/**
 * Chooses how the shops are found: near the current location, or in an area picked by hand.
 * Opened by the dashboard (extra "fromdashboard") it answers 200, or 201 on back; otherwise it
 * opens the dashboard. Opened by the splash with "fromsplash" "1", it takes the current location
 * by itself.
 */
public class LocationCurrentOrManualActivity extends AppCompatActivity {

    Context context;
    Button btnCurrentLocation, btnManual;
    /**
     * Set by the mere presence of the fromdashboard extra; its value is never read.
     */
    boolean fromDashboard;
    String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Request code that ties requestPermissions to the matching onRequestPermissionsResult call.
     */
    int PERMISSION_ALL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        context = this;
        fromDashboard = getIntent().getStringExtra("fromdashboard") != null;
        init();
        setListener();
        // Only the exact text "1" starts the automatic path; a missing extra or any other value
        // leaves the screen waiting for a button.
        if ("1".equals(getIntent().getStringExtra("fromsplash"))) {
            chooseCurrentLocation();
        }
    }

    private void init() {
        btnCurrentLocation = (Button) findViewById(R.id.btnCurrentLocation);
        btnManual = (Button) findViewById(R.id.btnManual);
    }

    private void setListener() {
        btnCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCurrentLocation();
            }
        });
        btnManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.setIsCurrentLocation(context, false);
                done("1");
            }
        });
    }

    /**
     * Asks for the location permissions when they are missing; with them, the tracker stores the
     * coordinates, and without coordinates the screen says so and stays.
     */
    private void chooseCurrentLocation() {
        // The request is made only when neither permission is granted; with either one granted,
        // the code goes on to the tracker.
        if (ActivityCompat.checkSelfPermission(context, PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            return;
        }
        // The tracker is created only for its effect. The outcome is read back from the stored
        // latitude and longitude, and if either is empty the user stays here with a toast.
        new GPSTracker(context);
        if (AppUtils.getLatitude(context).equalsIgnoreCase("") || AppUtils.getLongitude(context).equalsIgnoreCase("")) {
            Toast.makeText(context, "Unable to find your current location", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both flags are set only on this successful path, never on the manual one.
        AppUtils.setIsCurrentLocation(context, true);
        AppUtils.setHasLocationPermission(context, true);
        done(null);
    }

    private void done(String frommanual) {
        if (fromDashboard) {
            setResult(200);
        } else {
            Intent intent = new Intent(context, DashboardActivity.class);
            // Only the manual choice adds the frommanual extra; the current-location path passes
            // null, so the dashboard gets no such extra.
            if (frommanual != null) {
                intent.putExtra("frommanual", frommanual);
            }
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result, for the coarse permission, is checked; if it was denied
        // nothing happens and the buttons stay available.
        if (requestCode == PERMISSION_ALL && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            chooseCurrentLocation();
        }
    }

    @Override
    public void onBackPressed() {
        if (fromDashboard) {
            // The result is set before super.onBackPressed, because that call finishes the
            // activity and a result set afterwards would not reach the caller.
            setResult(201);
        }
        super.onBackPressed();
    }
}
