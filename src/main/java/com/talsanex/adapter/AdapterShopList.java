/*
 * Renders shop cards in a RecyclerView. Each row loads the shop's background image with Picasso,
 * shows the shop name and a combined likes and comments line, and turns taps into numeric action
 * codes sent to the listener. Direct taps cover the image (1), call (2) and chat (4). The share
 * icon opens a popup menu that reuses call (2) and chat (4) and adds share (3), location (6) and
 * favourite (7). The listener decides what each code does, so changing a code here changes which
 * caller action runs.
 */
package com.talsanex.adapter;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanex.R;
import com.talsanex.listener.OnCustomItemClicListener;
import com.localmafiyacore.Models.ModelShopList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterShopList extends RecyclerView.Adapter<AdapterShopList.CustomViewHolder>{

    Context mContext;
    ArrayList<ModelShopList> detail;
    OnCustomItemClicListener listener;

    public AdapterShopList(Context context, OnCustomItemClicListener listenr, ArrayList<ModelShopList> detail) {
        this.detail = detail;
        mContext = context;
        listener = listenr;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false lets the row take its layout params
        // from the RecyclerView without adding it now, because the RecyclerView attaches it
        // itself.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shoplist_new, parent, false);
        CustomViewHolder holder = new CustomViewHolder(convertView);

        return holder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder,final int position) {

        // The image URL is the base string resource followed directly by the shop's background
        // image path; for example a base ending in a slash plus "shop1.jpg" gives the full
        // address, and Picasso loads it into the reused ImageView.
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + detail.get(position).getBackgroundimage()).into(customViewHolder.imgShop);
        customViewHolder.txtShopName.setText(detail.get(position).getShopname());
        // The two counts are joined as text, so 12 likes and 3 comments show as "12 Likes 3
        // Comments".
        customViewHolder.tv_likesComments.setText(detail.get(position).getLikecount()+" Likes "+
                detail.get(position).getCommentcount()+" Comments");


        //shop image click
        customViewHolder.imgShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position,1);
            }
        });

        //CALL CLICK
        customViewHolder.rlCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position,2);
            }
        });


        //     CHAT CLICK
        customViewHolder.rlChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position,4);
            }
        });

        customViewHolder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap and anchored to the share icon, so no menu
                // state carries over between rows.
                PopupMenu menu = new PopupMenu(mContext, customViewHolder.imgShare);
                menu.inflate(R.menu.menu_options);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Where menu ids overlap the direct buttons they send the same codes, so
                        // call and chat act the same from either place; any other id sends
                        // nothing.
                        switch (item.getItemId())
                        {
                            case R.id.menuCall:
                                listener.onItemClickListener(position,2);
                                break;
                            case R.id.menuChat:
                                listener.onItemClickListener(position,4);
                                break;
                            case R.id.menuFav:
                                listener.onItemClickListener(position,7);
                                break;
                            case R.id.menuLocation:
                                listener.onItemClickListener(position,6);
                                break;
                            case R.id.menuShare:
                                listener.onItemClickListener(position,3);
                                break;
                            default:
                                break;
                        }
                        // Returning false marks the menu click as not consumed by this listener;
                        // by this point the action code has already been sent.
                        return false;
                    }
                });
                menu.show();

            }
        });

    }

    @Override
    public int getItemCount() {

        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder{
        TextView txtShopName,tv_likesComments,tv_call;
        ImageView imgShop,imgShare;
        RelativeLayout rlCall,rlChat;


        public CustomViewHolder(View itemView) {
            super(itemView);

            txtShopName=    (TextView)itemView.findViewById(R.id.txtShopName);
            tv_likesComments=   (TextView)itemView.findViewById(R.id.tv_likesComments);
            imgShop             =   (ImageView)itemView.findViewById(R.id.imgShop);
            imgShare            =   (ImageView)itemView.findViewById(R.id.imgShare);
            rlCall              =   (RelativeLayout)itemView.findViewById(R.id.rlCall);
            rlChat              =   (RelativeLayout)itemView.findViewById(R.id.rlChat);

        }

    }


}
