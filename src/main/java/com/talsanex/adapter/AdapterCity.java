package com.talsanex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanex.R;
import com.talsanex.listener.OnCustomItemClicListener;
import com.localmafiyacore.Models.ModelCity;

import java.util.ArrayList;

/**
 * City picker rows, like AdapterStates: a green tick marks entries whose isChecked is "1", and a
 * tap reports (position, 1).
 */
public class AdapterCity extends RecyclerView.Adapter<AdapterCity.CustomViewHolder> {

    Context mContext;
    ArrayList<ModelCity> detail;
    OnCustomItemClicListener listener;

    public AdapterCity(Context context, OnCustomItemClicListener listenr, ArrayList<ModelCity> detail) {
        this.detail = detail;
        mContext = context;
        listener = listenr;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_state, parent, false);
        return new CustomViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 1);
            }
        });
        holder.txtState.setText(detail.get(position).getCity_name());
        if (detail.get(position).getIsChecked().equalsIgnoreCase("1")) {
            holder.imgCheck.setImageResource(R.drawable.green_tick);
        } else {
            holder.imgCheck.setImageResource(R.drawable.unselected_circle);
        }
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txtState;
        RelativeLayout rlContent;
        ImageView imgCheck;

        public CustomViewHolder(View itemView) {
            super(itemView);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rlContent);
            imgCheck = (ImageView) itemView.findViewById(R.id.imgCheck);
            txtState = (TextView) itemView.findViewById(R.id.txtState);
        }
    }
}
