/*
 * Registers a customer from a phone number, password, OTP and an optional referral code, and can
 * ask for the OTP to be sent again. onCreate binds the views and wires the listeners, then fills
 * the phone field from the "phone" extra. The sign-up button runs isValidDetailsNew before
 * registerUser posts under request code 1, and the resend row posts only the phone under code 2.
 * onPostRequestSucess tells the two replies apart by that code, and the progress bar shown before
 * each request is hidden when either callback runs.
 */
package com.talsanex.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talsanex.R;
import com.localmafiyacore.asyntask.AsyncPostDataResponse;
import com.localmafiyacore.listener.ListenerPostData;
import com.localmafiyacore.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity implements ListenerPostData {
    Context context;
    EditText etUserName, etEmail, etMobile, etPassword, etConfPass,etOtp,etReferalCode;
    ProgressBar progressbar;
    LinearLayout resendLayout;
    Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        context = SignUpActivity.this;
        init();
        setListner();
        // The extras are read after init, because etMobile must already be bound before setText
        // can be called on it.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            etMobile.setText(bundle.getString("phone"));
        }
    }

    private void init() {
        etUserName = (EditText) findViewById(R.id.etUserName);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etConfPass = (EditText) findViewById(R.id.etConfPass);
        etOtp = (EditText) findViewById(R.id.etOtp);
        etReferalCode = (EditText) findViewById(R.id.etReferalCode);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        resendLayout = (LinearLayout) findViewById(R.id.resendLayout);
    }

    private void setListner() {
        Button btnSugnUp = (Button) findViewById(R.id.btnSignUp);
        btnSugnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidDetailsNew()) {
                    registerUser();
                }
            }
        });
        resendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOTP();
            }
        });
    }

    /**
     * Checks the full form with name, email, mobile, password and confirmation, without trimming,
     * so a field of spaces counts as filled. Only the first failing check shows a toast. For
     * example, a filled form with mobile "98765" fails the length check with invalid_mobile. The
     * password match ignores case, so "Pass" and "pass" are treated as equal.
     */
    private boolean isValidDetails() {
        boolean isValid = true;
        String name = etUserName.getText().toString();
        String email = etEmail.getText().toString();
        String mobile = etMobile.getText().toString();
        String password = etPassword.getText().toString();
        String confpass = etConfPass.getText().toString();
        if (!(name.equalsIgnoreCase("")) && !(email.equalsIgnoreCase("")) && !(mobile.equalsIgnoreCase(""))
                && !(password.equalsIgnoreCase("")) && !(confpass.equalsIgnoreCase(""))) {
            if (!AppUtils.isEmailValid(email)) {
                isValid = false;
                Toast.makeText(getApplicationContext(), R.string.invalid_email, Toast.LENGTH_SHORT).show();
            } else if (mobile.length() < 10) {
                isValid = false;
                Toast.makeText(getApplicationContext(), R.string.invalid_mobile, Toast.LENGTH_SHORT).show();
            } else if (password.length() < 4) {
                isValid = false;
                Toast.makeText(getApplicationContext(), R.string.pass_length, Toast.LENGTH_SHORT).show();
            } else if (!password.equalsIgnoreCase(confpass)) {
                isValid = false;
                Toast.makeText(getApplicationContext(), R.string.pass_mismatch, Toast.LENGTH_SHORT).show();
            }
        } else {
            isValid = false;
            Log.e("isValidDetails", isValid + "");
            if (name.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_name, Toast.LENGTH_SHORT).show();
            } else if (email.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_email, Toast.LENGTH_SHORT).show();
            } else if (mobile.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_mobile, Toast.LENGTH_SHORT).show();
            } else if (password.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_pass, Toast.LENGTH_SHORT).show();
            } else if (confpass.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_conf_pass, Toast.LENGTH_SHORT).show();;
            }
        }
        return isValid;
    }

    /**
     * Validates only the fields that registerUser sends as required. Each check counts characters,
     * not digits, so "abcdefghij" passes the mobile check. The OTP check accepts any length of 4
     * or more. Only the first problem is reported.
     */
    private boolean isValidDetailsNew() {
        boolean isValid = true;
        String mobile = etMobile.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String otp = etOtp.getText().toString().trim();
        if (!(mobile.equalsIgnoreCase(""))
                && !(password.equalsIgnoreCase("")) && !(otp.equalsIgnoreCase(""))) {
            // The lengths are measured after trimming, as registerUser sends the values.
            if (mobile.length() < 10) {
                isValid = false;
                Toast.makeText(getApplicationContext(), R.string.invalid_mobile, Toast.LENGTH_SHORT).show();
            } else if (password.length() < 4) {
                isValid = false;
                Toast.makeText(getApplicationContext(), R.string.pass_length, Toast.LENGTH_SHORT).show();
            } else if (otp.length() < 4) {
                isValid = false;
                Toast.makeText(getApplicationContext(), "Otp must be 4 digit long", Toast.LENGTH_SHORT).show();
            }
        } else {
            isValid = false;
            Log.e("isValidDetails", isValid + "");
            if (mobile.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_mobile, Toast.LENGTH_SHORT).show();
            } else if (password.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_pass, Toast.LENGTH_SHORT).show();
            } else if (otp.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), "Please enter otp", Toast.LENGTH_SHORT).show();;
            }
        }
        return isValid;
    }

    private void registerUser() {
        // Offline, the method returns without showing the progress bar or sending anything.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                progressbar.setVisibility(View.VISIBLE);
                List<NameValuePair> pairs = new ArrayList<>();
                pairs.add(new BasicNameValuePair("phone", etMobile.getText().toString().trim()));
                pairs.add(new BasicNameValuePair("password", etPassword.getText().toString().trim()));
                pairs.add(new BasicNameValuePair("otp", etOtp.getText().toString().trim()));
                // The referral code may be empty and is sent as it is. The registerfrom and
                // vendorid values are the same on every call.
                pairs.add(new BasicNameValuePair("referalcode", etReferalCode.getText().toString().trim()));
                pairs.add(new BasicNameValuePair("registerfrom", "3"));
                pairs.add(new BasicNameValuePair("vendorid", "0"));

                String url = context.getString(R.string.url_base) + context.getString(R.string.url_register_customer);
                new AsyncPostDataResponse(context, 1, pairs, url);
            } catch (Exception e) {
                progressbar.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestSucess(int request, String result) {
        try {
            // The progress bar is hidden before parsing, so a parse error cannot leave it
            // spinning.
            progressbar.setVisibility(View.GONE);
            if (request == 1) {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject commandResult = jsonObject.getJSONObject("commandResult");
                // On success the user id is read from commandResult.data.user.Id and stored
                // through AppUtils before the screen closes.
                if (commandResult.getInt("success") == 1) {
                    JSONObject data = commandResult.getJSONObject("data");
                    JSONObject user = data.getJSONObject("user");
                    AppUtils.setUserId(context, user.getString("Id"));
                    Toast.makeText(context, "Registered successfully.", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }else if (request == 2){
                JSONObject jsonObject = new JSONObject(result);
                JSONObject commandResult = jsonObject.getJSONObject("commandResult");
                if (commandResult.getInt("success") == 1) {
                    Toast.makeText(context, "OTP has been sent. Please wait.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPostRequestFailed(int request, String result) {
        // Covers both request codes, so a failed register or resend also clears the progress bar.
        progressbar.setVisibility(View.GONE);
        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends whatever is in the phone field, trimmed, without validation, under request code 2.
     */
    private void resendOTP() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                progressbar.setVisibility(View.VISIBLE);
                List<NameValuePair> pairs = new ArrayList<>();
                pairs.add(new BasicNameValuePair("phone", etMobile.getText().toString().trim()));

                String url = context.getString(R.string.url_base) + context.getString(R.string.url_customerOtp);
                new AsyncPostDataResponse(context, 2, pairs, url);
            } catch (Exception e) {
                progressbar.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }
}
