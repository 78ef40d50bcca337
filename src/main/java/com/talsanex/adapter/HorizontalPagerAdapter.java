package com.talsanex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsanex.R;
import com.talsanex.utils.AppUtils;

/**
 * The {@link PagerAdapter} showing one page per entry of {@link #LIBRARIES}.
 */
public class HorizontalPagerAdapter extends PagerAdapter {

    /**
     * Our collection of pages.
     */
    private final AppUtils.LibraryObject[] LIBRARIES = new AppUtils.LibraryObject[]{
            new AppUtils.LibraryObject(R.drawable.first, " \"Search Global Buy Local\" "),
            new AppUtils.LibraryObject(R.drawable.secound, "Get 3%+2% instant discount on every shopping!!"),
            new AppUtils.LibraryObject(R.drawable.third, "Refer to your friends & get 2% on every transaction of their shopping amount."),
    };

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public HorizontalPagerAdapter(Context context) {

        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The page count is fixed by the three entries in LIBRARIES.
        return LIBRARIES.length;
    }
    
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // attachToRoot is false because the view is added to the container below. A view that
        // already has a parent would make addView throw IllegalStateException.
        final View view = mLayoutInflater.inflate(R.layout.item, container, false);


        // Finally inflate the view / layout and set name / description
        AppUtils.setupItem(view, LIBRARIES[position]);

        // Add the newly created View to the ViewPager
        container.addView(view);

        // Return the View
        return view;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // instantiateItem returns the view itself as the page key, so comparing it to the view is
        // enough.
        return view.equals(object);
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The object is the view returned by instantiateItem, so removing it frees that page.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // To refresh adapter on pagerbase.notifyDataSetChanged
        return PagerAdapter.POSITION_NONE;
    }

    
}
