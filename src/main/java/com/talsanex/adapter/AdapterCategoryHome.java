/*
 * Binds category models into row_category_home cells. Each bind sets the name, sets the icon
 * view's visibility from the icon path, and attaches a click listener that reports the bound
 * position with code 5. The list is kept by reference, and its current size is the row count.
 */
package com.talsanex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talsanex.R;
import com.talsanex.listener.OnCustomItemClicListener;
import com.localmafiyacore.Models.ModelCategoryFilter;

import java.util.ArrayList;

/**
 * The home category row: each category's name, with its icon when it has one. A tap reports
 * (position, 5).
 */
public class AdapterCategoryHome extends RecyclerView.Adapter<AdapterCategoryHome.CustomViewHolder> {

    Context mContext;
    ArrayList<ModelCategoryFilter> detail;
    OnCustomItemClicListener listener;

    public AdapterCategoryHome(Context context, OnCustomItemClicListener listenr, ArrayList<ModelCategoryFilter> detail) {
        this.detail = detail;
        mContext = context;
        listener = listenr;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_home, parent, false);
        return new CustomViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        holder.txtCategory.setText(detail.get(position).getName());
        // An empty icon path hides the image. Both branches set the visibility because a recycled
        // holder keeps the state of its last row, so a hidden icon would otherwise stay hidden for
        // a category that has one.
        if (detail.get(position).getIcon().equalsIgnoreCase("")) {
            holder.imgIcon.setVisibility(View.GONE);
        } else {
            holder.imgIcon.setVisibility(View.VISIBLE);
            // Loads the base-url string resource followed by the icon path, with no separator
            // added between them.
            Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + detail.get(position).getIcon()).into(holder.imgIcon);
        }
        holder.llCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 5);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; its views are
     * looked up once per inflated row.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txtCategory;
        ImageView imgIcon;
        LinearLayout llCategory;

        public CustomViewHolder(View itemView) {
            super(itemView);
            llCategory = (LinearLayout) itemView.findViewById(R.id.llCategory);
            imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
        }
    }
}
