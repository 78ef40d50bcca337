/*
 * Feeds a ViewPager with remote images, one page per path in the given list. Each page inflates
 * the dashboard layout and loads the base URL plus that path through Picasso. instantiateItem adds
 * the page view to the container and returns that view as the page key, which isViewFromObject
 * compares against and destroyItem removes.
 */
package com.talsanex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsanex.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DashboardPagerAdapter extends PagerAdapter {

    private ArrayList<String> image_resource;
    private Context context;
    private LayoutInflater layoutInflater;

public DashboardPagerAdapter(Context context, ArrayList<String> image_resource){
        this.context = context;
        this.image_resource = image_resource;
        }
        @Override
        public int getCount() {
        return image_resource.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object o) {
        // The key is cast to LinearLayout, so the root of the page layout must be a LinearLayout
        // or this cast throws.
        return view == ((LinearLayout)o);
        }
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dashboard_viewpager_layout, container, false);
        ImageView imageView = (ImageView)view.findViewById(R.id.dashboard_image);
            // The path is appended directly to the base URL string with no separator added; for
            // example "banner.png" comes right after the base.
            Picasso.with(context).load(context.getResources().getString(R.string.url_base_image)+image_resource.get(position)).into(imageView);
        container.addView(view);
        return view;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            container.invalidate();
        }
}
