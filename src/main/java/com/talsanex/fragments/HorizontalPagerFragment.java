/*
 * Shows an infinite-cycle horizontal pager filled by HorizontalPagerAdapter and starts it
 * scrolling on its own once the view exists.
 */
package com.talsanex.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.talsanex.R;
import com.talsanex.adapter.HorizontalPagerAdapter;

public class HorizontalPagerFragment extends Fragment {

    HorizontalInfiniteCycleViewPager horizontalInfiniteCycleViewPager;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_horizontal, viewGroup, false);
    }

    /**
     * The pager is set up here and not in onCreateView because findViewById needs the inflated
     * view.
     */
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        horizontalInfiniteCycleViewPager =
                (HorizontalInfiniteCycleViewPager) view.findViewById(R.id.hicvp);

        // getContext is non-null here because the fragment is attached while its view is being
        // created.
        horizontalInfiniteCycleViewPager.setAdapter(new HorizontalPagerAdapter(getContext()));
        horizontalInfiniteCycleViewPager.startAutoScroll(true);

        horizontalInfiniteCycleViewPager.setScrollDuration(2500);
    }
}
