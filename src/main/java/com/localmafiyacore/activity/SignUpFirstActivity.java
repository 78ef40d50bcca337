/*
 * Reuses the login layout with the password field hidden and the login button relabelled, so a
 * single phone field drives the request. On success it passes the phone to the next screen and
 * closes, which keeps this step out of the back stack.
 */
package com.localmafiyacore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talsanex.R;
import com.talsanex.activity.SignUpActivity;
import com.localmafiyacore.asyntask.AsyncPostDataResponse;
import com.localmafiyacore.listener.ListenerPostData;
import com.localmafiyacore.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * First sign-up step: asks for a one-time code for the phone (request 1), then opens SignUpActivity
 * with the phone filled.
 */
public class SignUpFirstActivity extends AppCompatActivity implements ListenerPostData {

    Context context;
    EditText etMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login layout is reused, so the view ids below are the login screen's ids.
        setContentView(R.layout.activity_login);
        context = this;
        etMobile = (EditText) findViewById(R.id.etMobile);
        // Hiding the password field leaves the phone number as the only input.
        findViewById(R.id.etPassword).setVisibility(View.GONE);
        Button btnSendOtp = (Button) findViewById(R.id.btnLogin);
        btnSendOtp.setText("Send OTP");
        btnSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etMobile.getText().toString().trim();
                // Only the length of the trimmed text is checked: "98765" is rejected, while any
                // ten or more characters pass, digits or not.
                if (phone.length() < 10) {
                    Toast.makeText(context, R.string.invalid_mobile, Toast.LENGTH_SHORT).show();
                } else if (AppUtils.isNetworkAvailable(context)) {
                    List<NameValuePair> pairs = new ArrayList<>();
                    pairs.add(new BasicNameValuePair("phone", phone));
                    // Request code 1 is the only request here. The answer comes back to this
                    // activity's listener methods.
                    new AsyncPostDataResponse(context, 1, pairs, getString(R.string.url_base) + getString(R.string.url_customerOtp));
                }
            }
        });
        LoginActivity.setToolbar(this, "Sign up");
    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        try {
            JSONObject commandResult = new JSONObject(response).getJSONObject("commandResult");
            if (commandResult.getInt("success") == 1) {
                Intent intent = new Intent(context, SignUpActivity.class);
                // The phone is read from the field again when the answer arrives, so an edit made
                // while waiting is what gets passed on.
                intent.putExtra("phone", etMobile.getText().toString().trim());
                startActivity(intent);
                // Closing this screen means back from the sign-up screen skips this step.
                finish();
            } else {
                Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String message) {
        // The failure message is shown as it is, and the user can tap again.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
