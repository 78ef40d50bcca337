/*
 * Loads the customer's wallet figures from a server and shows the balance, total earnings and
 * referral code. onCreate binds the views, attaches click handlers, then posts the stored user id.
 * The reply arrives in onPostRequestSucess under request code 1, which fills the views and keeps
 * the referral message and the earnings array for the two click handlers. Until a successful
 * reply, the share button toasts that there is no referral code and the details screen receives an
 * empty array. Without network, no request is made and nothing else happens.
 */
package com.talsanex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanex.R;
import com.talsanex.utils.AppUtils;
import com.localmafiyacore.asyntask.AsyncPostDataResponseNoProgress;
import com.localmafiyacore.listener.ListenerPostData;
import com.localmafiyacore.listener.OnCustomItemClicListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class WalletActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {

    Context context;
    RelativeLayout rlReferAndEarn, rlReferalDetails;
    TextView txtReferalCode, txtTotalEarning, txtBalance;
    String refermsg, referalcode;
    /**
     * Starts empty, so the details screen gets "[]" before a successful reply.
     */
    JSONArray referArray = new JSONArray();
    ProgressBar progressbar;
    ScrollView scMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        context = this;
        init();
        setListener();
        getEarnings();
    }

    private void init() {
        rlReferAndEarn = (RelativeLayout) findViewById(R.id.rlReferAndEarn);
        rlReferalDetails = (RelativeLayout) findViewById(R.id.rlReferalDetails);
        txtReferalCode = (TextView) findViewById(R.id.txtReferalCode);
        txtTotalEarning = (TextView) findViewById(R.id.txtTotalEarning);
        txtBalance = (TextView) findViewById(R.id.txtBalance);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        scMain = (ScrollView) findViewById(R.id.scMain);
    }

    private void setListener() {
        rlReferAndEarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty message means no share sheet, only the toast.
                if (refermsg != null && !refermsg.equalsIgnoreCase("")) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Refer and Earn");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, refermsg);
                    // The chooser makes the user pick an app for the shared text.
                    startActivity(Intent.createChooser(sendIntent, "Share using"));
                } else {
                    Toast.makeText(context, "You do not have a referal code", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rlReferalDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ReferalDetailsActivity.class);
                // The array is passed as its JSON string form.
                intent.putExtra("earnings", referArray.toString());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onItemClickListener(int position, int flag) {

    }

    private void getEarnings() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> listNameValuePair = new ArrayList<NameValuePair>();
                // Only the stored user id is sent; without network there is no request and no
                // toast.
                listNameValuePair.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                String url = getResources().getString(R.string.url_base) + getResources().getString(R.string.url_myearnings);
                new AsyncPostDataResponseNoProgress(context, 1, listNameValuePair, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestSucess(int requestCode, String message) {
        if (requestCode == 1) {
            try {
                // The spinner is hidden and content shown for every reply, malformed ones too.
                progressbar.setVisibility(View.GONE);
                scMain.setVisibility(View.VISIBLE);
                JSONObject commandResult = new JSONObject(message).getJSONObject("commandResult");
                if (commandResult.getInt("success") == 1) {
                    // The figures come from the nested data object.
                    setDataFromServer(commandResult.getJSONObject("data"));
                } else {
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each getString throws on a missing key, and every assignment after it is skipped. For
     * example, a missing refercode leaves refermsg set but the three texts and referArray
     * unchanged.
     */
    private void setDataFromServer(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                String balance = jsonObject.getString("walletamount");
                String totalearnings = jsonObject.getString("totalearnings");
                refermsg = jsonObject.getString("referMessage");
                referalcode = jsonObject.getString("refercode");

                // The amount is shown as the server sent it, so "150" becomes "Rs. 150".
                txtBalance.setText("Rs. " + balance);
                txtTotalEarning.setText("Total Earnings Rs. " + totalearnings);
                txtReferalCode.setText("Referal Code: " + referalcode);

                // Read last, so a missing earnings array still leaves the texts filled in.
                referArray = jsonObject.getJSONArray("referEarnings");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String message) {
        // Failures toast, and the content shows as after a refused reply.
        progressbar.setVisibility(View.GONE);
        scMain.setVisibility(View.VISIBLE);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
