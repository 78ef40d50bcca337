/*
 * Lists states in a RecyclerView with a tick or an empty circle showing whether each is selected,
 * and reports row taps to the listener with action code 1. Selection lives in each model's
 * isChecked string, not in the adapter, so the caller toggles that flag and notifies the adapter
 * to redraw the icon. removeItem drops an entry and rebinds every row.
 */
package com.talsanex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanex.R;
import com.talsanex.listener.OnCustomItemClicListener;
import com.localmafiyacore.Models.ModelState;

import java.util.ArrayList;

public class AdapterStates extends RecyclerView.Adapter<AdapterStates.CustomViewHolder>{

    Context mContext;
    ArrayList<ModelState> detail;
    OnCustomItemClicListener listener;
    int pos = 0;

    public AdapterStates(Context context, OnCustomItemClicListener listenr, ArrayList<ModelState> detail) {
        this.detail = detail;
        mContext = context;
        listener = listenr;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_state, null);
        return new CustomViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder,final int position) {

        // The listener gets the position captured here, so rows must be rebound after any list
        // change for that position to stay accurate.
        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position,1);
            }
        });
        holder.txtState.setText(detail.get(position).getState_name());
        // Only the string "1" counts as selected; every other value, including "0" or an empty
        // string, shows the unselected circle. The flag must be non-null.
        if(detail.get(position).getIsChecked().equalsIgnoreCase("1"))
        {
            holder.imgCheck.setImageResource(R.drawable.green_tick);
        }
        else
        {
            holder.imgCheck.setImageResource(R.drawable.unselected_circle);
        }

    }

    @Override
    public int getItemCount() {

        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder{
        TextView txtState;
        RelativeLayout rlContent;
        ImageView imgCheck;
        LinearLayout llRow;

        public CustomViewHolder(View itemView) {
            super(itemView);
            rlContent= (RelativeLayout)itemView.findViewById(R.id.rlContent);
            imgCheck    =   (ImageView)itemView.findViewById(R.id.imgCheck);
            txtState    =   (TextView)itemView.findViewById(R.id.txtState);
            llRow       =   (LinearLayout)itemView.findViewById(R.id.llRow);
        }
    }

    public void removeItem(int position) {
        detail.remove(position);
        // A full refresh rebinds every row so the click listeners pick up the shifted positions; a
        // position outside the list throws from remove.
        notifyDataSetChanged();
    }

}
