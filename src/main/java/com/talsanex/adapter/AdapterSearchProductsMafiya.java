/*
 * Lists plain search-result strings in a RecyclerView, one text row per entry, using the list
 * passed in by the caller without copying it. When a row's main layout is tapped, its position
 * goes to the listener with action code 1, and the listener is expected to look the string up in
 * the same list. The listener type here comes from the core listener package rather than the app's
 * own.
 */
package com.talsanex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsanex.R;
import com.localmafiyacore.listener.OnCustomItemClicListener;

import java.util.ArrayList;

public class AdapterSearchProductsMafiya extends RecyclerView.Adapter<AdapterSearchProductsMafiya.CustomViewHolder>{

    Context mContext;
    ArrayList<String> detail;
    OnCustomItemClicListener listener;
    ArrayList<String> badgeList= new ArrayList<>();

    public AdapterSearchProductsMafiya(Context context, OnCustomItemClicListener listenr, ArrayList<String> detail) {
        this.detail = detail;
        mContext = context;
        listener = listenr;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_data, null);
        return new CustomViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder,final int position) {

        // The row text is the raw string at this index, with no formatting applied.
        holder.txtValue.setText(detail.get(position));
        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position fixed at bind time with code 1; the caller maps it back to
                // its string list.
                listener.onItemClickListener(position,1);
            }
        });

    }

    @Override
    public int getItemCount() {

        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder{
        TextView txtValue;
        LinearLayout llMain;

        public CustomViewHolder(View itemView) {
            super(itemView);
            // Both views are resolved once here and reused each time this holder is rebound.
            llMain                 =    (LinearLayout) itemView.findViewById(R.id.llMain);
            txtValue               =     (TextView)itemView.findViewById(R.id.txtValue);
        }

    }

    public void removeItem(int position) {

    }

}
