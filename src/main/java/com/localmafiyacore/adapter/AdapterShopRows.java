/*
 * Base adapter for shop lists that differ only in which model fields feed a row. Subclasses answer
 * getImage, getName and getDetail for one item, and onBindViewHolder calls each of them for the
 * item at the bound position. The holder looks up the four row views once, when row_merchant is
 * inflated. The list is kept by reference, so its size at each getItemCount call sets the row
 * count.
 */
package com.localmafiyacore.adapter;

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
import com.localmafiyacore.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * One row per shop: its image, its name and a detail. A tap reports (position, 1).
 */
public abstract class AdapterShopRows<T> extends RecyclerView.Adapter<AdapterShopRows.CustomViewHolder> {

    Context mContext;
    ArrayList<T> detail;
    OnCustomItemClicListener listener;

    protected AdapterShopRows(Context context, OnCustomItemClicListener listenr, ArrayList<T> detail) {
        this.detail = detail;
        mContext = context;
        listener = listenr;
    }

    /**
     * Returns a path that is appended to the url_base_image string to form the url Picasso loads.
     */
    protected abstract String getImage(T item);

    protected abstract String getName(T item);

    protected abstract String getDetail(T item);

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_merchant, parent, false);
        return new CustomViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // The url is the base-url string resource with the item's path appended directly; no
        // separator is added between the two.
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + getImage(detail.get(position))).into(holder.imgShop);
        holder.txtShopName.setText(getName(detail.get(position)));
        holder.txtDetail.setText(getDetail(detail.get(position)));
        // The listener captures the position at bind time, so a tap reports that index with the
        // fixed code 1.
        holder.llRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the held list directly; items added to it show only after the adapter is notified.
        return detail.size();
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txtShopName, txtDetail;
        ImageView imgShop;
        LinearLayout llRow;

        public CustomViewHolder(View itemView) {
            super(itemView);
            llRow = (LinearLayout) itemView.findViewById(R.id.llRow);
            imgShop = (ImageView) itemView.findViewById(R.id.imgShop);
            txtShopName = (TextView) itemView.findViewById(R.id.txtShopName);
            txtDetail = (TextView) itemView.findViewById(R.id.txtDetail);
        }
    }
}
