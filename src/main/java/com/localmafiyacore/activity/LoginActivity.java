/*
 * Checks the two fields, posts them, and stores the session values in AppUtils when the server
 * reports success. Back or a successful login closes the screen. setToolbar is shared as a static
 * helper by the other phone screens, which must have their own toolbar and txtTitle views.
 */
package com.localmafiyacore.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

/**
 * Logs a customer in with phone and password (request 1), keeps the user id, name, token and cart
 * count, and closes.
 */
public class LoginActivity extends AppCompatActivity implements ListenerPostData {

    Context context;
    EditText etMobile, etPassword;
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        init();
        setListener();
        // Runs after setContentView, because setToolbar looks up the toolbar and title views by
        // id.
        setToolbar(this, "Login");
    }

    private void init() {
        etMobile = (EditText) findViewById(R.id.etMobile);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
    }

    /**
     * The toolbar of the phone screens: the title, and back closes the screen.
     */
    static void setToolbar(final AppCompatActivity activity, String title) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar's own title is cleared, so the text shows only in the layout's txtTitle
        // view and not twice.
        activity.getSupportActionBar().setTitle("");
        ((TextView) activity.findViewById(R.id.txtTitle)).setText(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void setListener() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etMobile.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                // Both values are trimmed first, so a field that holds only spaces counts as empty
                // and gets the prompt.
                if (phone.equalsIgnoreCase("")) {
                    Toast.makeText(context, R.string.enter_mobile, Toast.LENGTH_SHORT).show();
                } else if (password.equalsIgnoreCase("")) {
                    Toast.makeText(context, R.string.enter_pass, Toast.LENGTH_SHORT).show();
                } else if (AppUtils.isNetworkAvailable(context)) {
                    List<NameValuePair> pairs = new ArrayList<>();
                    pairs.add(new BasicNameValuePair("phone", phone));
                    pairs.add(new BasicNameValuePair("password", password));
                    // The result arrives through onPostRequestSucess or onPostRequestFailed on
                    // this activity, as its ListenerPostData.
                    new AsyncPostDataResponse(context, 1, pairs, getString(R.string.url_base) + getString(R.string.url_login));
                }
            }
        });
    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        try {
            // The expected answer is
            // {"commandResult":{"success":1,"data":{"user":{"Id":…,"name":…},"token":…,"cartcount":n}}}.
            // Any other value of success shows the message instead.
            JSONObject commandResult = new JSONObject(response).getJSONObject("commandResult");
            if (commandResult.getInt("success") == 1) {
                JSONObject data = commandResult.getJSONObject("data");
                // The key is "Id" with a capital I. The values are stored one by one, so if a
                // later key is missing, the earlier ones are already saved.
                AppUtils.setUserId(context, data.getJSONObject("user").getString("Id"));
                AppUtils.setUsername(context, data.getJSONObject("user").getString("name"));
                AppUtils.setLoginToken(context, data.getString("token"));
                // cartcount must be an integer or a numeric string, otherwise getInt throws before
                // the toast and finish run.
                AppUtils.setCartCount(context, data.getInt("cartcount"));
                Toast.makeText(context, "Login successfully", Toast.LENGTH_SHORT).show();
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
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
