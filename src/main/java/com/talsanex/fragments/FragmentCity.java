/*
 * Shows the cities stored for the chosen state as a checkable list, narrows it as the user types,
 * and records the tapped city. The unfiltered JSON array is parsed once, when the view is created,
 * and kept. Each search and each tap rebuilds cityList and a fresh adapter, from either a filtered
 * copy or that array. A row's checked flag is recomputed on each build from the stored selected
 * city, so the check mark moves only when a new selection is stored and the list is rebuilt. A tap
 * also clears the locality and market choices that sit below the city, then tells the activity.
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

import com.talsanex.R;
import com.talsanex.adapter.AdapterCity;
import com.talsanex.listener.OnCustomItemClicListener;
import com.talsanex.utils.AppUtils;
import com.localmafiyacore.Models.ModelCity;
import com.localmafiyacore.listener.OnFilterOptionSelectListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lets the user pick one city of the chosen state, from the cities FragmentState stored, narrowed
 * by a search box.
 */
public class FragmentCity extends Fragment implements OnCustomItemClicListener {

    View view;
    Context context;
    RecyclerView rvCity;
    /**
     * Always holds the list currently bound to the adapter, so while a search is active a tapped
     * position refers to the filtered rows.
     */
    ArrayList<ModelCity> cityList = new ArrayList<>();
    AdapterCity adapterCity;
    EditText edtSearch;
    /**
     * Unfiltered city list; searches and rebuilds start from it.
     */
    JSONArray jsonArray;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        view = layoutInflater.inflate(R.layout.fragment_city, viewGroup, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        edtSearch = (EditText) view.findViewById(R.id.edtSearch);
        rvCity = (RecyclerView) view.findViewById(R.id.rvCity);
        rvCity.setLayoutManager(new LinearLayoutManager(context));
        try {
            // If the stored data fails to parse, jsonArray stays null and the list stays empty;
            // the exception is only printed.
            jsonArray = new JSONArray(AppUtils.getCityData(context));
            setCityData(jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setListener();
    }

    private void setListener() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Case-insensitive substring match on city_name; a blank query shows every city.
                String str = s.toString().trim();
                try {
                    JSONArray filteredArray = new JSONArray();
                    if (str.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Matching is a lowercase substring test, so typing new or NEW keeps
                            // New Delhi. A query of only whitespace is trimmed to empty and
                            // restores the full list.
                            if (jsonObject.getString("city_name").toLowerCase().indexOf(str.toLowerCase()) > -1) {
                                filteredArray.put(jsonObject);
                            }
                        }
                        setCityData(filteredArray);
                    } else {
                        setCityData(jsonArray);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Tapping the checked row clears the city and the locality and market below it; tapping another
     * clears them too, stores its localities for FragmentLocality and selects it. The activity hears
     * filter option 2.
     */
    @Override
    public void onItemClickListener(int position, int flag) {
        ModelCity city = cityList.get(position);
        // The flag is 1 only for the row whose Id equals the stored city, so this branch handles a
        // tap on the current selection and acts as a deselect.
        if (city.getIsChecked().equalsIgnoreCase("1")) {
            AppUtils.setSelectedCity(context, "");
            AppUtils.setSelectedLocality(context, "");
            AppUtils.setSelectedMarket(context, "");
            ((OnFilterOptionSelectListener) getActivity()).onFilterOptionSelectListener(2, "", "");
        } else {
            // Locality and market are cleared before the new city is stored, so no choice made
            // under the previous city survives the switch.
            AppUtils.setSelectedLocality(context, "");
            AppUtils.setSelectedMarket(context, "");
            // Stores the tapped city's locality JSON string for the locality picker to read later.
            AppUtils.setLocalityData(context, city.getLocality());
            AppUtils.setSelectedCity(context, city.getId());
            ((OnFilterOptionSelectListener) getActivity()).onFilterOptionSelectListener(2, city.getId(), city.getCity_name());
        }
        // Rebuilds from the full array rather than the filtered one, so the check marks reflect
        // the city stored just above.
        setCityData(jsonArray);
    }

    /**
     * Refills cityList and binds a new adapter; a row is checked when its Id is the stored city.
     */
    private void setCityData(JSONArray jsonArray) {
        try {
            cityList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ModelCity modelCity = new ModelCity();
                modelCity.setId(jsonObject.getString("Id"));
                modelCity.setCity_name(jsonObject.getString("city_name"));
                modelCity.setCity_code(jsonObject.getString("city_code"));
                modelCity.setLocality(jsonObject.getString("locality"));
                // The comparison ignores case; an empty stored city matches no row unless that
                // row's Id is also empty.
                modelCity.setIsChecked(AppUtils.getSelectedCity(context).equalsIgnoreCase(jsonObject.getString("Id")) ? "1" : "0");
                cityList.add(modelCity);
            }
            adapterCity = new AdapterCity(context, FragmentCity.this, cityList);
            rvCity.setAdapter(adapterCity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
