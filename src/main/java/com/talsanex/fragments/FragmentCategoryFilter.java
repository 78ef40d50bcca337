/*
 * Builds the category list shown in the filter menu and reports the user's pick to the hosting
 * activity. The list starts with a fixed row that has an empty id. After it comes one row for each
 * entry of the master data's category tree. The adapter gets this fragment as its click listener,
 * so a tapped row's position indexes the same list to find the id and name that are sent on.
 */
package com.talsanex.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsanex.R;
import com.talsanex.adapter.AdapterCategoryHome;
import com.talsanex.listener.OnCustomItemClicListener;
import com.talsanex.utils.AppUtils;
import com.localmafiyacore.Models.ModelCategoryFilter;
import com.localmafiyacore.listener.OnFilterOptionSelectListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The category level of the filter menu: "All" (empty id), then the master data's categories. A
 * pick reports filter option 5 with its id and name.
 */
public class FragmentCategoryFilter extends Fragment implements OnCustomItemClicListener {

    /**
     * Adapter positions index this list directly: the fixed empty-id row is at position 0 and the
     * tree entries start at position 1.
     */
    ArrayList<ModelCategoryFilter> listCategory = new ArrayList<>();

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_category_filter, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ModelCategoryFilter all = new ModelCategoryFilter();
        all.setId("");
        all.setName("All");
        all.setIcon("");
        listCategory.add(all);
        try {
            // Any parse failure, such as absent master data or a missing key, ends the loop; the
            // rows added before it stay, and the list is still bound below.
            JSONArray jsonArr = new JSONObject(AppUtils.getMasterData(getActivity())).getJSONArray("categoryFilterTree");
            for (int j = 0; j < jsonArr.length(); j++) {
                ModelCategoryFilter model = new ModelCategoryFilter();
                model.setId(jsonArr.getJSONObject(j).getString("id"));
                model.setName(AppUtils.capitalizeFirstLetter(jsonArr.getJSONObject(j).getString("name")));
                model.setIcon(jsonArr.getJSONObject(j).getString("icon"));
                listCategory.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecyclerView rvCategoryFilter = (RecyclerView) view.findViewById(R.id.rvCategoryFilter);
        rvCategoryFilter.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCategoryFilter.setAdapter(new AdapterCategoryHome(getActivity(), this, listCategory));
    }

    /**
     * For example, position 3 sends the third tree entry's id and capitalized name, because the
     * fixed row takes position 0.
     */
    @Override
    public void onItemClickListener(int position, int flag) {
        ((OnFilterOptionSelectListener) getActivity()).onFilterOptionSelectListener(5, listCategory.get(position).getId(), listCategory.get(position).getName());
    }
}
