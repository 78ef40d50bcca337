/*
 * Supplies three pages to a ViewPager, each a new HorizontalPagerFragment.
 * FragmentStatePagerAdapter saves and destroys fragments that go off screen, and calls getItem
 * again when such a page returns.
 */
package com.talsanex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talsanex.fragments.HorizontalPagerFragment;

public class ViewPageAdapter extends FragmentStatePagerAdapter {

    /**
     * Constants for the types of pages.
     */
    private static final int HORIZONTAL = 0;
    private static final int TWO_WAY = 1;

    /**
     * The number of pages
     */
    private static final int COUNT = 3;

    public ViewPageAdapter(final FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(final int mode) {
        // The page index is ignored, so every page gets the same kind of fragment.
        return new HorizontalPagerFragment();
    }

    @Override
    public int getCount() {
        return COUNT;
    }
    
    
}
