/*
 * Shows a searchable list of states taken from the AreaFilterTree array inside the master data
 * JSON held by AppUtils. onViewCreated parses it into jsonArray, and setStateData turns that
 * array, or a name-filtered copy of it, into ModelState rows with the row matching the stored
 * state checked. A click stores the chosen state's cities JSON through AppUtils and reports filter
 * option 1 to the activity. getStateData is a server path whose reply arrives in
 * onPostRequestSucess under request id 1.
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
import com.talsanex.adapter.AdapterStates;
import com.talsanex.listener.OnCustomItemClicListener;
import com.talsanex.utils.AppUtils;
import com.localmafiyacore.Models.ModelState;
import com.localmafiyacore.asyntask.AsyncPostDataFragmentNoProgress;
import com.localmafiyacore.listener.ListenerPostData;
import com.localmafiyacore.listener.OnFilterOptionSelectListener;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentState extends Fragment implements ListenerPostData, OnCustomItemClicListener {

    /**
     * Set from getActivity in onViewCreated, before init and the first redraw use it.
     */
    Context context;
    View view;
    RecyclerView rvStates;
    LinearLayoutManager linearLayoutManager;
    ArrayList<ModelState> stateList = new ArrayList<>();
    AdapterStates adapterState;
    EditText edtSearch;
    /**
     * The full AreaFilterTree array. Search always filters from it, and it stays null if the
     * master data fails to parse.
     */
    JSONArray jsonArray;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        view = layoutInflater.inflate(R.layout.fragment_states, viewGroup, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        setHasOptionsMenu(true);
        init();
        try {
            // Master data must be a JSON object with an AreaFilterTree array, otherwise the
            // exception skips the first redraw.
            JSONObject jsonObject = new JSONObject(AppUtils.getMasterData(context));
            jsonArray = jsonObject.getJSONArray("AreaFilterTree");
            setStateData(jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setListener();
    }

    private void init() {
        rvStates = (RecyclerView) view.findViewById(R.id.rvStates);
        edtSearch = (EditText) view.findViewById(R.id.edtSearch);
        linearLayoutManager = new LinearLayoutManager(context);
        rvStates.setLayoutManager(linearLayoutManager);
    }

    private void setListener() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matches the trimmed text anywhere in state_name, ignoring case. For example "de"
                // matches "Uttar Pradesh" because "uttar pradesh".indexOf("de") is 10.
                String str = s.toString().trim();
                try {
                    JSONArray filteredArray = new JSONArray();
                    if (str.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String lowerName = jsonObject.getString("state_name").toLowerCase();
                            if (lowerName.indexOf(str.toLowerCase()) > -1) {
                                filteredArray.put(jsonObject);
                            }
                        }
                        setStateData(filteredArray);
                    } else {
                        // An empty search shows every state again.
                        setStateData(jsonArray);
                    }
                } catch (Exception e) {
                    // An unset jsonArray or a missing state_name is caught here, and the list
                    // stays unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Posts an empty parameter list to url_base plus url_getstate as request 1. Without a network
     * nothing is sent.
     */
    private void getStateData() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                String url = getString(R.string.url_base) + getString(R.string.url_getstate);
                new AsyncPostDataFragmentNoProgress(context, FragmentState.this, 1, params, url);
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
                // A success value of "1", case ignored, rebuilds the list from data.
                if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                    stateList.clear();
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        ModelState modelState = new ModelState();
                        modelState.setId(dataObject.getString("Id"));
                        modelState.setState_name(dataObject.getString("state_name"));
                        modelState.setState_code(dataObject.getString("state_code"));

                        if (AppUtils.getSelectedState(context).equalsIgnoreCase(dataObject.getString("Id")))
                            modelState.setIsChecked("1");
                        else
                            modelState.setIsChecked("0");

                        stateList.add(modelState);
                    }
                    adapterState = new AdapterStates(context, FragmentState.this, stateList);
                    rvStates.setAdapter(adapterState);
                } else {
                    // On failure the message is read from the top-level object, not from
                    // commandResult.
                    Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int requestId, String errResult) {
        // Shows the failure text for any request id.
        Toast.makeText(context, errResult, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClickListener(int position, int flag) {
        // Stores the row's cities JSON and then reports the state id and name as option 1. Unlike
        // the other lists, it changes no check mark and does not redraw.
        AppUtils.setCityData(context, stateList.get(position).getCities());
        ((OnFilterOptionSelectListener) getActivity()).onFilterOptionSelectListener(1, stateList.get(position).getId(), stateList.get(position).getState_name());
    }

    /**
     * Each entry needs Id, state_name, state_code and cities. A missing key throws, and the loop
     * stops.
     */
    private void setStateData(JSONArray jsonArray) {
        try {
            stateList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ModelState modelState = new ModelState();
                modelState.setId(jsonObject.getString("Id"));
                modelState.setState_name(jsonObject.getString("state_name"));
                modelState.setState_code(jsonObject.getString("state_code"));
                modelState.setCities(jsonObject.getString("cities"));

                // The check mark comes from the stored state id, compared with case ignored.
                if (AppUtils.getSelectedState(context).equalsIgnoreCase(jsonObject.getString("Id")))
                    modelState.setIsChecked("1");
                else
                    modelState.setIsChecked("0");

                stateList.add(modelState);
            }
            // A new adapter is set on each redraw.
            adapterState = new AdapterStates(context, FragmentState.this, stateList);
            rvStates.setAdapter(adapterState);
        } catch (Exception e) {
            // Rows before a bad entry stay in stateList, and the adapter is not replaced.
            e.printStackTrace();
        }
    }
}
