/*
 * Shows a searchable list of localities built from the locality JSON held by AppUtils, and lets
 * the user pick or clear one. onViewCreated parses that JSON once into jsonArray. Every redraw
 * then goes through setLocalityData, which turns JSON objects into ModelLocality rows, checks the
 * row whose Id equals the stored selection and installs a fresh AdapterLocality. The search box
 * filters jsonArray by name into a temporary array and redraws from it, while a click writes the
 * selection back to AppUtils and tells the activity. getLocalityData can instead post a city id to
 * the server, and onPostRequestSucess handles the reply under request id 1.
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
import com.talsanex.adapter.AdapterLocality;
import com.talsanex.listener.OnCustomItemClicListener;
import com.talsanex.utils.AppUtils;
import com.localmafiyacore.Models.ModelLocality;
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

public class FragmentLocality extends Fragment implements ListenerPostData, OnCustomItemClicListener {

    /**
     * Root view kept from onCreateView, since init looks up the child views through it.
     */
    View view;

    Context context;
    RecyclerView rvLocality;
    LinearLayoutManager linearLayoutManager;
    /**
     * Rows the adapter shows. They are cleared and refilled on every redraw, and the click
     * position indexes into them.
     */
    ArrayList<ModelLocality> localityList = new ArrayList<>();
    AdapterLocality adapterLocality;
    EditText edtSearch;
    /**
     * Full parsed locality list. The search filter and the click handler both rebuild from it, and
     * it stays null if the stored JSON fails to parse.
     */
    JSONArray jsonArray;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        view = layoutInflater.inflate(R.layout.fragment_loality, viewGroup, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context must be set before init and setLocalityData, because both use it.
        context = getActivity();
        setHasOptionsMenu(true);
        init();
        try {
            // A parse failure here skips the first redraw but still reaches setListener below, so
            // the search box is wired even when the list is empty.
            jsonArray = new JSONArray(AppUtils.getLocalityData(context));
            setLocalityData(jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setListener();
    }

    private void init() {
        edtSearch = (EditText) view.findViewById(R.id.edtSearch);
        rvLocality = (RecyclerView) view.findViewById(R.id.rvLocality);
        linearLayoutManager = new LinearLayoutManager(context);
        rvLocality.setLayoutManager(linearLayoutManager);
    }

    private void setListener() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The match is a case-insensitive substring test on locality_name after trimming.
                // For input " ab " the needle is "ab", and "Cabin Road" matches because "cabin
                // road".indexOf("ab") is 1.
                String str = s.toString().trim();
                try {
                    JSONArray filteredArray = new JSONArray();
                    if (str.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String lowerName = jsonObject.getString("locality_name").toLowerCase();
                            if (lowerName.indexOf(str.toLowerCase()) > -1) {
                                filteredArray.put(jsonObject);
                            }
                        }
                        setLocalityData(filteredArray);
                    } else {
                        setLocalityData(jsonArray);
                    }
                } catch (Exception e) {
                    // A null jsonArray or an entry without locality_name ends up here, and the
                    // list stays as it was last drawn.
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Posts the city id as the "city" field to url_base plus url_getlocalities. With no network it
     * sends nothing and no callback follows. The 1 is the request id that onPostRequestSucess
     * checks.
     */
    private void getLocalityData(String cityID) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("city", cityID));
                String url = getString(R.string.url_base) + getString(R.string.url_getlocalities);
                new AsyncPostDataFragmentNoProgress(context, FragmentLocality.this, 1, params, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestSucess(int requestId, String result) {
        // Only request id 1 is handled, and other ids are ignored.
        if (requestId == 1) {
            try {
                JSONObject object = new JSONObject(result);
                JSONObject jsonObject = object.getJSONObject("commandResult");
                // success is compared case-insensitively with "1". Any other value shows the
                // server's message and leaves the list untouched.
                if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                    localityList.clear();
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        ModelLocality modelLocality = new ModelLocality();
                        // Rows built from the server reply carry Id, name and code but no market
                        // value, unlike the rows built in setLocalityData.
                        modelLocality.setId(dataObject.getString("Id"));
                        modelLocality.setLocality_name(dataObject.getString("locality_name"));
                        modelLocality.setLocality_code(dataObject.getString("locality_code"));

                        if (AppUtils.getSelectedLocality(context).equalsIgnoreCase(dataObject.getString("Id")))
                            modelLocality.setIsChecked("1");
                        else
                            modelLocality.setIsChecked("0");

                        localityList.add(modelLocality);
                    }
                    adapterLocality = new AdapterLocality(context, FragmentLocality.this, localityList);
                    rvLocality.setAdapter(adapterLocality);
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
        // Shows the error text whatever the request id.
        Toast.makeText(context, errResult, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clicking the checked row clears the locality and also the market selection that depends on
     * it. Clicking any other row selects it, clears the market of the earlier locality, and stores
     * its market JSON, which FragmentMarket reads back through getMarketData. Either way the
     * activity hears filter option 3, with empty id and name on clear.
     */
    @Override
    public void onItemClickListener(int position, int flag) {
        if (localityList.get(position).getIsChecked().equalsIgnoreCase("1")) {
            localityList.get(position).setIsChecked("0");
            AppUtils.setSelectedLocality(context, "");
            AppUtils.setSelectedMarket(context, "");
            adapterLocality.notifyDataSetChanged();
            ((OnFilterOptionSelectListener) getActivity()).onFilterOptionSelectListener(3, "", "");
        } else {
            localityList.get(position).setIsChecked("1");
            AppUtils.setSelectedMarket(context, "");
            AppUtils.setMarketData(context, localityList.get(position).getMarket());
            AppUtils.setSelectedLocality(context, localityList.get(position).getId());
            adapterLocality.notifyDataSetChanged();
            ((OnFilterOptionSelectListener) getActivity()).onFilterOptionSelectListener(3, localityList.get(position).getId(), localityList.get(position).getLocality_name());
        }
        // Redraws from the full jsonArray, so the check mark is recomputed from the locality just
        // stored. Any search filter in effect is replaced by the whole list, while the search text
        // stays in the box.
        setLocalityData(jsonArray);
    }

    /**
     * Accepts either the full array or a filtered copy. Every entry needs Id, locality_name,
     * locality_code and market, because getString throws on a missing key.
     */
    private void setLocalityData(JSONArray jsonArray) {
        try {
            localityList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ModelLocality modelLocality = new ModelLocality();
                modelLocality.setId(jsonObject.getString("Id"));
                modelLocality.setLocality_name(jsonObject.getString("locality_name"));
                modelLocality.setLocality_code(jsonObject.getString("locality_code"));
                modelLocality.setMarket(jsonObject.getString("market"));

                // The selection matches on Id, ignoring case. After a clear the stored value is
                // empty, so no row with a non-empty Id is checked.
                if (AppUtils.getSelectedLocality(context).equalsIgnoreCase(jsonObject.getString("Id")))
                    modelLocality.setIsChecked("1");
                else
                    modelLocality.setIsChecked("0");

                localityList.add(modelLocality);
            }
            // Each redraw sets a new adapter instead of notifying the old one.
            adapterLocality = new AdapterLocality(context, FragmentLocality.this, localityList);
            rvLocality.setAdapter(adapterLocality);
        } catch (Exception e) {
            // On a bad entry, the rows before it stay in localityList and no new adapter is
            // installed.
            e.printStackTrace();
        }
    }
}
