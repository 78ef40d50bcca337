/*
 * Shows the user's referral earnings, passed in as a JSON string, as a list and lets them share a
 * reminder message from any row. onCreate parses the "earnings" extra into jsonArray, and
 * prepareData turns each entry into a ModelReferalDetails carrying a prebuilt reminder text. The
 * adapter then displays referalList, and row taps come back through onItemClickListener, which
 * reads the same list by position.
 */
package com.talsanex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.talsanex.Models.ModelReferalDetails;
import com.talsanex.R;
import com.talsanex.adapter.AdapterReferalDetails;
import com.talsanex.listener.OnCustomItemClicListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferalDetailsActivity extends AppCompatActivity implements OnCustomItemClicListener {
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    AdapterReferalDetails adapterReferalDetails;
    JSONArray jsonArray;
    Context context;


    /**
     * Filled by prepareData before the adapter is built. The adapter and the click handler both
     * index into this same list instance.
     */
    ArrayList<ModelReferalDetails> referalList;
    String refermsg;

    public ReferalDetailsActivity() {
        referalList = new ArrayList<ModelReferalDetails>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referal_details);
        context = this;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String earnings = extras.getString("earnings");
                // If the extra is missing, getString returns null and this call throws, and the
                // outer catch absorbs it. An empty string leaves jsonArray null, so prepareData's
                // loop fails inside its own catch and the list stays empty.
                if (!earnings.equalsIgnoreCase("")) {
                    jsonArray = new JSONArray(earnings);
                }
                prepareData();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Built even when parsing failed, so the screen shows an empty list.
        adapterReferalDetails = new AdapterReferalDetails(context, this, referalList);
        recyclerView.setAdapter(adapterReferalDetails);


    }

    private void prepareData() {
        try {
            // An entry missing name, earning_amount or created_on throws and ends the loop, but
            // entries already added are kept. For example, an amount of "50" is shown as "Rs.50".
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("name");
                String amount = jsonObject.getString("earning_amount");
                String date = jsonObject.getString("created_on");

                refermsg = "Hey " + name + ", You have not shop through TalsaNex since long. Shop now and get Extra 3%+2% Discount. " + getString(R.string.playstore);

                ModelReferalDetails modelReferalDetails = new ModelReferalDetails("" + name, "Rs." + amount, date, refermsg);
                referalList.add(modelReferalDetails);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemClickListener(int position, int flag) {
        // Only flag 1 is handled. An empty reminder shows a toast instead of opening the share
        // chooser.
        if (flag == 1) {
            if (!referalList.get(position).getRemindMsg().equalsIgnoreCase("")) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareSub = "Reminder";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, referalList.get(position).getRemindMsg());
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
            } else {
                Toast.makeText(context, "You are not allowed.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
