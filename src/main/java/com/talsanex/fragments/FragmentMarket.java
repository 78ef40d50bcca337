/*
 * Shows a searchable list of markets parsed from the market JSON that FragmentLocality stores for
 * the chosen locality, and lets the user pick or clear one. onViewCreated parses that JSON once
 * into jsonArray. setMarketData turns any array of it into ModelMarket rows, checks the row
 * matching the stored market id and sets a fresh AdapterMarket. Typing filters jsonArray by market
 * name and redraws, and a click updates the stored market and reports filter option 4 to the
 * activity. getMarketData is the server path, posting a locality id with its reply read in
 * onPostRequestSucess.
 */
package com.talsanex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.talsanex.R;
import com.talsanex.adapter.AdapterMarket;
import com.talsanex.listener.OnCustomItemClicListener;
import com.talsanex.utils.AppUtils;
import com.localmafiyacore.Models.ModelMarket;
import com.localmafiyacore.asyntask.AsyncPostDataFragmentNoProgress;
import com.localmafiyacore.listener.ListenerPostData;
import com.localmafiyacore.listener.OnFilterOptionSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMarket extends Fragment implements ListenerPostData, OnCustomItemClicListener {

    /**
     * Root view from onCreateView, needed by init to find the search box and list.
     */
    View view;

    Context context;
    RecyclerView rvMarket;
    LinearLayoutManager linearLayoutManager;
    /**
     * Rows currently on screen, refilled by each redraw and indexed by click position.
     */
    ArrayList<ModelMarket> marketList = new ArrayList<>();
    AdapterMarket adapterMarket;
    EditText edtSearch;
    /**
     * Unfiltered market array. It is the source for both search and click redraws, and it stays
     * null if the stored JSON cannot be parsed.
     */
    JSONArray jsonArray;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        view = layoutInflater.inflate(R.layout.fragment_market, viewGroup, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        setHasOptionsMenu(true);
        init();
        try {
            // The market data is whatever FragmentLocality last stored, so opening this screen
            // after a new locality is picked shows that locality's markets.
            jsonArray = new JSONArray(AppUtils.getMarketData(context));
            setMarketData(jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setListener();
    }

    private void init() {
        edtSearch = (EditText) view.findViewById(R.id.edtSearch);
        rvMarket = (RecyclerView) view.findViewById(R.id.rvMarket);
        linearLayoutManager = new LinearLayoutManager(context);
        rvMarket.setLayoutManager(linearLayoutManager);
    }

    private void setListener() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims the text and matches it anywhere in market_name, ignoring case. For
                // example "ma" matches "Main Market" because "main market".indexOf("ma") is 0.
                String str = s.toString().trim();
                try {
                    JSONArray filteredArray = new JSONArray();
                    if (str.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String lowerName = jsonObject.getString("market_name").toLowerCase();
                            if (lowerName.indexOf(str.toLowerCase()) > -1) {
                                filteredArray.put(jsonObject);
                            }
                        }
                        setMarketData(filteredArray);
                    } else {
                        // Blank text restores the full list.
                        setMarketData(jsonArray);
                    }
                } catch (Exception e) {
                    // A missing market_name or an unset jsonArray is caught here, and the list
                    // stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sends the locality id as the "locality" field to url_base plus url_getmarket under request
     * id 1. Nothing is sent when the network is unavailable.
     */
    private void getMarketData(String localityID) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("locality", localityID));
                String url = getString(R.string.url_base) + getString(R.string.url_getmarket);
                new AsyncPostDataFragmentNoProgress(context, FragmentMarket.this, 1, params, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestSucess(int requestId, String result) {
        if (requestId == 1) {
            try {
                JSONObject object = new JSONObject(result);
                JSONObject jsonObject = object.getJSONObject("commandResult");
                // Only a success value of "1", case ignored, rebuilds the list. Otherwise the
                // commandResult message is shown.
                if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                    marketList.clear();
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        ModelMarket modelMarket = new ModelMarket();
                        // Server rows are built the same way as in setMarketData, with the check
                        // mark taken from the stored market id.
                        modelMarket.setId(dataObject.getString("Id"));
                        modelMarket.setMarket_name(dataObject.getString("market_name"));
                        modelMarket.setMarket_code(dataObject.getString("market_code"));

                        if (AppUtils.getSelectedMarket(context).equalsIgnoreCase(dataObject.getString("Id")))
                            modelMarket.setIsChecked("1");
                        else
                            modelMarket.setIsChecked("0");

                        marketList.add(modelMarket);
                    }
                    adapterMarket = new AdapterMarket(context, FragmentMarket.this, marketList);
                    rvMarket.setAdapter(adapterMarket);
                } else {
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int requestId, String errResult) {
        // The failure text is shown for any request id.
        Toast.makeText(context, errResult, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClickListener(int position, int flag) {
        // Clicking the checked row clears the stored market and reports empty id and name.
        // Clicking any other row stores its id and reports its id and name. Both cases send filter
        // option 4.
        if (marketList.get(position).getIsChecked().equalsIgnoreCase("1")) {
            marketList.get(position).setIsChecked("0");
            AppUtils.setSelectedMarket(context, "");
            adapterMarket.notifyDataSetChanged();
            ((OnFilterOptionSelectListener) getActivity()).onFilterOptionSelectListener(4, "", "");
        } else {
            marketList.get(position).setIsChecked("1");
            AppUtils.setSelectedMarket(context, marketList.get(position).getId());
            adapterMarket.notifyDataSetChanged();
            ((OnFilterOptionSelectListener) getActivity()).onFilterOptionSelectListener(4, marketList.get(position).getId(), marketList.get(position).getMarket_name());
        }
        // Rebuilds from the full array so the mark follows the stored id. Any active search filter
        // is replaced by the whole list.
        setMarketData(jsonArray);
    }

    /**
     * Each entry must have Id, market_name and market_code, or getString throws and the redraw
     * stops.
     */
    private void setMarketData(JSONArray jsonArray) {
        try {
            marketList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ModelMarket modelMarket = new ModelMarket();
                modelMarket.setId(jsonObject.getString("Id"));
                modelMarket.setMarket_name(jsonObject.getString("market_name"));
                modelMarket.setMarket_code(jsonObject.getString("market_code"));

                // The Id comparison ignores case. An empty stored market checks no row that has a
                // non-empty Id.
                if (AppUtils.getSelectedMarket(context).equalsIgnoreCase(jsonObject.getString("Id")))
                    modelMarket.setIsChecked("1");
                else
                    modelMarket.setIsChecked("0");

                marketList.add(modelMarket);
            }
            // A fresh adapter replaces the old one on every redraw.
            adapterMarket = new AdapterMarket(context, FragmentMarket.this, marketList);
            rvMarket.setAdapter(adapterMarket);
        } catch (Exception e) {
            // After a bad entry, the earlier rows remain in marketList and the adapter is not
            // replaced.
            e.printStackTrace();
        }
    }
}
