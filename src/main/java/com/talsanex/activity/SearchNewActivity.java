/*
 * Gives search suggestions as the user types, combining matches from locally cached master data
 * with suggestions fetched from the server. onCreate flattens categories, subcategories and brands
 * into localsearchArray. The text watcher debounces typing and then runs searchLocal, which
 * rebuilds listSearchProducts from local matches and may start a server request. Server replies
 * are appended to the same list only if their id matches latestRequestId. Tapping a suggestion
 * opens either the product or the shop results screen, depending on the selected tab held in type.
 */
package com.talsanex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talsanex.R;
import com.talsanex.adapter.AdapterSearchProductsMafiya;
import com.talsanex.utils.AppUtils;
import com.localmafiyacore.Models.ModelSearchProducts;
import com.localmafiyacore.activity.SearchedProductActivity;
import com.localmafiyacore.asyntask.AsyncPostDataResponseNoProgress;
import com.localmafiyacore.listener.ListenerPostData;
import com.localmafiyacore.listener.OnCustomItemClicListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchNewActivity extends AppCompatActivity implements OnCustomItemClicListener,
        ListenerPostData {


    AdapterSearchProductsMafiya adapterSearchProducts;
    /**
     * The adapter keeps a reference to listSearchProducts, so the code clears and refills that one
     * list in place instead of replacing it.
     */
    ArrayList<ModelSearchProducts> listSearchProductsFilter = new ArrayList<>();

    AsyncPostDataResponseNoProgress resObj;
    ArrayList<String> listSearchProducts = new ArrayList<>();
    int latestRequestId = 0;

    Context context;
    /**
     * An empty string means the products tab and "vendors" means the shops tab. The value is sent
     * to the server and also decides which screen a tapped suggestion opens.
     */
    String type = "";
    Toolbar toolbar;
    EditText edtSearch;
    ImageView imgShops, imgProducts, imgSearch;
    RelativeLayout rlShops, rlProducts;
    RecyclerView rvSearch;
    LinearLayoutManager linearLayoutManager;

    String strEnteredQuery = "";
    /**
     * Time of the latest qualifying edit. input_finish_checker compares it against delay, in
     * milliseconds.
     */
    long last_text_edit = 0;
    long delay = 300;
    Handler handler = new Handler();
    private static final int SPEECH_REQUEST_CODE = 0;

    /**
     * Flat list of JSON objects with a "name" field, searched by searchLocal. Its order is parent
     * categories, then subcategories, then brands.
     */
    JSONArray localsearchArray = new JSONArray();

    private BroadcastReceiver broadcastReceiver;
    JSONObject masterdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_new);

        context = this;


        init();

        try {
            masterdata = new JSONObject(AppUtils.getMasterData(context));

            JSONArray parentarray = masterdata.getJSONArray("categoryFilterTree");
            JSONArray brandsarray = masterdata.getJSONArray("brands");

            JSONArray subcatarray = new JSONArray();

            for (int i = 0; i < parentarray.length(); i++) {
                JSONObject jsonObject = parentarray.getJSONObject(i);
                localsearchArray.put(jsonObject);

                JSONArray jsoncatarray = jsonObject.getJSONArray("Productsubcategory");

                // Starts at 1, so the first subcategory of each parent category is never added to
                // the local search set.
                for (int j = 1; j < jsoncatarray.length(); j++) {
                    JSONObject json = jsoncatarray.getJSONObject(j);
                    subcatarray.put(json);
                }

            }

            for (int i = 0; i < subcatarray.length(); i++) {
                localsearchArray.put(subcatarray.getJSONObject(i));
            }

            for (int i = 0; i < brandsarray.length(); i++) {

                localsearchArray.put(brandsarray.getJSONObject(i));

            }
        } catch (Exception ex) {
            // A failure here keeps whatever entries were already added to localsearchArray. Local
            // search then works on that partial set.
            ex.printStackTrace();
        }


        addTextListener();

        setListener();
    }

    private void init() {
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        edtSearch = (EditText) findViewById(R.id.edtSearch);

        rlShops = (RelativeLayout) findViewById(R.id.rlShops);
        rlProducts = (RelativeLayout) findViewById(R.id.rlProducts);

        imgShops = (ImageView) findViewById(R.id.imgShops);
        imgProducts = (ImageView) findViewById(R.id.imgProducts);

        rvSearch = (RecyclerView) findViewById(R.id.rvSearch);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSearch.setLayoutManager(linearLayoutManager);

        IntentFilter filter = new IntentFilter();
        // Any component that broadcasts this action closes the screen. The receiver registered
        // here must be removed in onDestroy.
        filter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, filter);
    }

    private void setListener() {

        rlProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with length 0. That clears the
                // suggestions and invalidates any pending reply before the tab changes.
                edtSearch.setText("");
                imgShops.setVisibility(View.GONE);
                imgProducts.setVisibility(View.VISIBLE);
                type = "";
            }
        });

        rlShops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
                imgShops.setVisibility(View.VISIBLE);
                imgProducts.setVisibility(View.GONE);
                type = "vendors";
            }
        });

        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recognizer's result comes back in onActivityResult under
                // SPEECH_REQUEST_CODE.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                startActivityForResult(intent, SPEECH_REQUEST_CODE);
            }
        });
    }


    /**
     * Sends the query and the current tab to the suggestions endpoint. Without a network
     * connection it only shows a toast and leaves latestRequestId unchanged.
     */
    private void getSearchProductsData(String strKey) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                // Each request takes the next id. onPostRequestSucess drops any reply whose id
                // differs, so only the latest request's reply is shown.
                latestRequestId++;
                List<NameValuePair> data = new ArrayList<>();
                data.add(new BasicNameValuePair("query", strKey));
                data.add(new BasicNameValuePair("type", type));
                data.add(new BasicNameValuePair("merchantid", ""));
                data.add(new BasicNameValuePair("smart", "1"));

                // The id passed here is what the reply is checked against. Requests made before it
                // become stale once it is issued.
                resObj = new AsyncPostDataResponseNoProgress(context,
                        latestRequestId, data, getString(R.string.url_base) +
                        getString(R.string.url_mobile_search_suggestions));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    public void addTextListener() {

        edtSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Single-character queries are not searched. Deleting down to one character clears
                // the list instead.
                if (s.length() > 1) {
                    strEnteredQuery = s.toString();
                    last_text_edit = System.currentTimeMillis();
                    // onTextChanged removes any pending run first, so only the last edit within
                    // 300 ms schedules a search that actually runs.
                    handler.postDelayed(input_finish_checker, delay);

                } else {
                    // A reply still pending is for the query that was cleared.
                    latestRequestId++;
                    listSearchProducts.clear();
                    if (adapterSearchProducts != null) {
                        adapterSearchProducts.notifyDataSetChanged();
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(final CharSequence s, int start,
                                      int before, int count) {
                // Drop any pending search while the user keeps typing
                handler.removeCallbacks(input_finish_checker);

            }

        });
    }

    @Override
    public void onItemClickListener(int position, int flag) {
        if (flag == 1) {
            try {
                // An empty type opens product results and "vendors" opens shop results. Any other
                // value does nothing.
                if (type.equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, SearchedProductActivity.class);
                    intent.putExtra("search", listSearchProducts.get(position));
                    intent.putExtra("type", type);
                    intent.putExtra("isvendor", "");
                    startActivity(intent);
                } else if (type.equalsIgnoreCase("vendors")) {
                    Intent intent = new Intent(context, SearchedShopsActivity.class);
                    intent.putExtra("search", listSearchProducts.get(position));
                    intent.putExtra("type", type);
                    intent.putExtra("isvendor", "");
                    startActivity(intent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            // With delay at 300, the threshold is the last edit time minus 200 ms, which any later
            // time exceeds. So once the runnable runs, it always searches, and the debounce comes
            // only from removeCallbacks.
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                searchLocal();
            }
        }
    };

    /**
     * Rebuilds listSearchProducts from the typed text plus local name matches, then decides
     * whether to also ask the server.
     */
    public void searchLocal() {

        try {

            if (adapterSearchProducts != null) {
                listSearchProducts.clear();
                adapterSearchProducts.notifyDataSetChanged();
            }
            // The typed text itself is offered as a suggestion, ahead of the local matches.
            listSearchProducts.add(strEnteredQuery);
            for (int i = 0; i < localsearchArray.length(); i++) {
                JSONObject jsonObject = localsearchArray.getJSONObject(i);
                String name = jsonObject.getString("name");

                // Case-insensitive substring match. For example, "ric" matches "Rice" and "Brick
                // Oven".
                if (name.toLowerCase().indexOf(strEnteredQuery.toLowerCase()) > -1) {
                    listSearchProducts.add(name.trim());
                }
            }


            // Removes duplicate names, but a HashSet does not keep order, so the typed query is
            // not guaranteed to stay first.
            Set<String> hs = new HashSet<>();
            hs.addAll(listSearchProducts);
            listSearchProducts.clear();
            listSearchProducts.addAll(hs);


            if (adapterSearchProducts == null) {
                adapterSearchProducts = new AdapterSearchProductsMafiya(context, this, listSearchProducts);
                rvSearch.setAdapter(adapterSearchProducts);
            } else {
                adapterSearchProducts.notifyDataSetChanged();
            }

            // The server is asked when local results are few or the query is long. For example,
            // "ri" with two local matches gives a size of 3, which is under 5, so a request is
            // sent. "bread" has length 5, so it always sends one.
            if (listSearchProducts.size() < 5 || strEnteredQuery.length() > 4) {
                getSearchProductsData(strEnteredQuery);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onPostRequestSucess(int requestId, String response) {
        try {
            // Replies to any request other than the latest are ignored.
            if (latestRequestId == requestId) {
                Log.e("SearchResponse", "***********" + response);

                // Expects a commandResult object whose success is 1, with a data array of objects
                // that each have a "value".
                JSONObject json = new JSONObject(response);
                JSONObject commandResult = json.getJSONObject("commandResult");
                int success = commandResult.getInt("success");
                if (success == 1) {
                    JSONArray dataArray = commandResult.getJSONArray("data");
                    try {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jsonObject = dataArray.getJSONObject(i);
                            // Server suggestions are appended after the local ones without
                            // removing duplicates.
                            listSearchProducts.add(jsonObject.getString("value").trim());
                        }

                        if (adapterSearchProducts == null) {
                            adapterSearchProducts = new AdapterSearchProductsMafiya(context, this, listSearchProducts);
                            rvSearch.setAdapter(adapterSearchProducts);
                        } else {
                            adapterSearchProducts.notifyDataSetChanged();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // Shown only for the latest request, because stale replies were already
                    // skipped above.
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int requestId, String response) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == RESULT_OK) {

            List<String> results = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
            // Takes the recognizer's first candidate.
            String spokenText = results.get(0);
            // setText also fires the text watcher, which schedules a local search that will issue
            // its own, newer request.
            edtSearch.setText(spokenText);

            // Sends the spoken text to the server right away, without waiting for the debounce.
            getSearchProductsData(spokenText);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
