/*
 * Shows nearby tools as rows with name, address, distance, a unique id, the date added, an image
 * and a price block that depends on the discount. The need-date label is always hidden in this
 * list. A tap anywhere on a row sends the product id and the row position, with an empty action
 * code, to the tool listener. The list is held by reference and only read.
 */
package com.zenvivik.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvivik.R;
import com.zenvivik.listener.onToolListener;
import com.zenvivik.modelClass.TopRental;

import java.util.ArrayList;

public class NearbyToolAdapter extends RecyclerView.Adapter<NearbyToolAdapter.ViewHolder> {

    private Context context;
    private ArrayList<TopRental> topRentalArrayList;
    private onToolListener onToolListener;

    public NearbyToolAdapter(Context context, ArrayList<TopRental> topRentalArrayList, onToolListener onToolListener) {
        this.context = context;
        this.topRentalArrayList = topRentalArrayList;
        this.onToolListener = onToolListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_tool_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final TopRental topRental = topRentalArrayList.get(position);

        // Hidden on every bind, so the label never appears in this list whatever the layout's
        // default is.
        holder.txtNeedDate.setVisibility(View.GONE);
        holder.txtProductName.setText(topRental.getName());
        holder.txtAddress.setText(topRental.getAddress());
        // The distance is shown as received with only a prefix, for example "Distance : 2.5".
        holder.txtDistance.setText("Distance : " + topRental.getDistance());
        holder.txtUnique.setText(topRental.getUniqueID());
        holder.txtDate.setText(topRental.getAdd_date());

        // Only the exact string "0" hides the badge, so "20" shows "20% OFF". The discount must be
        // non-null. Visibility is set in both branches because recycled holders keep the previous
        // row's state.
        if (topRental.getDiscount().equalsIgnoreCase("0")) {
            holder.txtDiscount.setVisibility(View.GONE);
        } else {
            holder.txtDiscount.setVisibility(View.VISIBLE);
            holder.txtDiscount.setText(topRental.getDiscount() + "% OFF");
        }

        // With no discount, the mrp price is the displayed price. Otherwise the mrp price is
        // struck through as the old price and getPrice is shown as the new one.
        if (topRental.getDiscount().equalsIgnoreCase("0")) {
            holder.txtOldPrice.setVisibility(View.GONE);
            holder.txtNewPrice.setText("$" + topRental.getMrp_price());
        } else {
            holder.txtOldPrice.setVisibility(View.VISIBLE);
            // OR-ing keeps the existing paint flags. The strike flag stays set on recycled
            // holders, but the view is hidden in the no-discount case.
            holder.txtOldPrice.setPaintFlags(holder.txtOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtOldPrice.setText("$" + topRental.getMrp_price());
            holder.txtNewPrice.setText("$" + topRental.getPrice());
        }

        // The launcher icon shows while the image loads and stays if loading fails.
        Glide.with(context).load(topRental.getImage()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.imgTool);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends an empty action code. The position is the one captured when the row was
                // bound.
                onToolListener.onToolItemListener(topRental.getPro_id(), position, "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return topRentalArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView imgTool;
        private AppCompatTextView txtAddress, txtDistance, txtDiscount, txtNewPrice, txtNeedDate, txtProductName, txtOldPrice, txtDate, txtUnique;

        public ViewHolder(View view) {
            super(view);

            txtOldPrice = view.findViewById(R.id.txtOldPrice);
            txtOldPrice = view.findViewById(R.id.txtOldPrice);
            imgTool = view.findViewById(R.id.imgTool);
            txtAddress = view.findViewById(R.id.txtAddress);
            txtProductName = view.findViewById(R.id.txtProductName);
            txtNewPrice = view.findViewById(R.id.txtNewPrice);
            txtDiscount = view.findViewById(R.id.txtDiscount);
            txtDistance = view.findViewById(R.id.txtDistance);
            txtNeedDate = view.findViewById(R.id.txtNeedDate);
            txtDate = view.findViewById(R.id.txtDate);
            txtUnique = view.findViewById(R.id.txtUnique);
        }
    }
}
