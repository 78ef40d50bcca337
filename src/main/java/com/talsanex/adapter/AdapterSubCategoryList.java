/*
 * Shows subcategory names in a RecyclerView, one row per model in the caller's list, and sends the
 * tapped row's position to the listener with action code 1. The list is kept by reference, so the
 * caller changes it and then notifies the adapter. The listener reads the chosen subcategory from
 * that same list by the position it receives.
 */
package com.talsanex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanex.R;
import com.talsanex.listener.OnCustomItemClicListener;
import com.localmafiyacore.Models.ModelSubCategory;

import java.util.ArrayList;

public class AdapterSubCategoryList extends RecyclerView.Adapter<AdapterSubCategoryList.CustomViewHolder>{

    Context mContext;
    ArrayList<ModelSubCategory> detail;
    OnCustomItemClicListener listener;

    public AdapterSubCategoryList(Context context, OnCustomItemClicListener listenr, ArrayList<ModelSubCategory> detail) {
        this.detail = detail;
        mContext = context;
        listener = listenr;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false keeps row_category's layout params sized to
        // the RecyclerView, while attaching the row is left to the RecyclerView.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false);
        CustomViewHolder holder = new CustomViewHolder(convertView);

        return holder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder,final int position) {

        holder.txtCategory.setText(detail.get(position).getName());
        holder.rlCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed at bind time, so it stays correct only until the list
                // changes and the rows are rebound.
                listener.onItemClickListener(position,1);
            }
        });

    }

    @Override
    public int getItemCount() {

        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder{
        TextView txtCategory;
        RelativeLayout rlCategory;
        public CustomViewHolder(View itemView) {
            super(itemView);

            txtCategory=    (TextView)itemView.findViewById(R.id.txtCategory);
            rlCategory=    (RelativeLayout)itemView.findViewById(R.id.rlCategory);

        }

    }

}
