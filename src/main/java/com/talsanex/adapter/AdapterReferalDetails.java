/*
 * Shows referral detail records in a RecyclerView, one row per entry, with name, earnings and
 * last-update text taken from each model. The adapter keeps the caller's list reference rather
 * than a copy, so getItemCount and binding always read the current contents of that same list.
 * Tapping a row's remind area hands its position and action code 1 back to the listener, which
 * does the actual reminding.
 */
package com.talsanex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanex.Models.ModelReferalDetails;
import com.talsanex.R;
import com.talsanex.listener.OnCustomItemClicListener;

import java.util.ArrayList;

public class AdapterReferalDetails extends RecyclerView.Adapter<AdapterReferalDetails.CustomViewHolder>{

    Context mContext;
    /**
     * Held by reference from the constructor; after changing it the caller must call a notify
     * method so the visible rows match the list.
     */
    ArrayList<ModelReferalDetails> referalDetailList;
    OnCustomItemClicListener listener;
    int pos = 0;

    public AdapterReferalDetails(Context context, OnCustomItemClicListener listenr, ArrayList<ModelReferalDetails> detail) {
        referalDetailList = detail;
        mContext = context;
        listener = listenr;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_referal_details, null);
        return new CustomViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder,final int position) {

        holder.txtName.setText(referalDetailList.get(position).getName());
        holder.txtEarningAmount.setText(referalDetailList.get(position).getEarnings());
        holder.txtLastUpdate.setText(referalDetailList.get(position).getLastUpdation());

        //send remind
        holder.rlRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured when this row was bound, with code 1, the only
                // action this row reports.
                listener.onItemClickListener(position,1);
            }
        });

    }

    @Override
    public int getItemCount() {

        // The row count follows the shared list's current size, so an empty list shows no rows.
        return referalDetailList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder{
        TextView txtName,txtLastUpdate,txtEarningAmount;
        RelativeLayout rlRemind;

        public CustomViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and then reused every time this recycled row is
            // rebound.
            rlRemind    =   (RelativeLayout)itemView.findViewById(R.id.rlRemind) ;
            txtName     =   (TextView)itemView.findViewById(R.id.txtName);
            txtLastUpdate     =   (TextView)itemView.findViewById(R.id.txtLastUpdate);
            txtEarningAmount     =   (TextView)itemView.findViewById(R.id.txtEarningAmount);
        }
    }
}
