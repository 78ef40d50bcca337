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
import com.localmafiyacore.Models.ModelShopList;

import java.util.ArrayList;

/**
 * Favourite shops: the image, the name and the location. A tap reports (position, 1).
 */
public class AdapterFavouriteList extends RecyclerView.Adapter<AdapterFavouriteList.CustomViewHolder> {

    Context mContext;
    ArrayList<ModelShopList> detail;
    OnCustomItemClicListener listener;

    public AdapterFavouriteList(Context context, OnCustomItemClicListener listenr, ArrayList<ModelShopList> detail) {
        this.detail = detail;
        mContext = context;
        listener = listenr;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_merchant, parent, false);
        return new CustomViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + detail.get(position).getBackgroundimage()).into(holder.imgShop);
        holder.txtShopName.setText(detail.get(position).getShopname());
        holder.txtDetail.setText(detail.get(position).getLocationname());
        holder.llRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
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
