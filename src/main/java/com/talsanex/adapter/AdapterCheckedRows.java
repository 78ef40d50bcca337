/*
 * Base for picker lists whose models differ only in where the name and the checked text come from.
 * Subclasses must be in this package, since getName and getIsChecked are package-private. Binding
 * inflates row_state, writes the name and swaps the check image, and a tap reports the bound
 * position with code 1. The checked state is read from the model on every bind; the adapter never
 * changes it itself.
 */
package com.talsanex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanex.R;
import com.talsanex.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * Picker rows like AdapterStates: each entry's name, and a green tick when its isChecked is "1". A
 * tap reports (position, 1).
 */
public abstract class AdapterCheckedRows<T> extends RecyclerView.Adapter<AdapterCheckedRows.CustomViewHolder> {

    ArrayList<T> detail;
    OnCustomItemClicListener listener;

    AdapterCheckedRows(OnCustomItemClicListener listenr, ArrayList<T> detail) {
        this.detail = detail;
        listener = listenr;
    }

    abstract String getName(T item);

    abstract String getIsChecked(T item);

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
        holder.txtState.setText(getName(detail.get(position)));
        // Compared as text, so "1" shows the tick and anything else, such as "0" or "", shows the
        // empty circle. Both branches set the image, so a recycled row never keeps an old tick.
        if (getIsChecked(detail.get(position)).equalsIgnoreCase("1")) {
            holder.imgCheck.setImageResource(R.drawable.green_tick);
        } else {
            holder.imgCheck.setImageResource(R.drawable.unselected_circle);
        }
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder {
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
