/*
 * Shows a hire history with one row per order: order number, start date, tool name, day count,
 * status, address, image and a price block that depends on the discount. Only rows whose status is
 * "Pending", in any letter case, show Accept and Reject controls. A tap on either sends the hire
 * id, the row position and the word "Accept" or "Reject" to the tool listener. The adapter holds
 * the caller's list by reference and never changes it itself.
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
import com.zenvivik.modelClass.Hire;

import java.util.ArrayList;

public class HireHistoryTool extends RecyclerView.Adapter<HireHistoryTool.ViewHolder> {

    private Context context;
    private ArrayList<Hire> hireArrayList;
    private onToolListener onToolListener;

    public HireHistoryTool(Context context, ArrayList<Hire> hireArrayList, com.zenvivik.listener.onToolListener onToolListener) {
        this.context = context;
        this.hireArrayList = hireArrayList;
        this.onToolListener = onToolListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hire_history_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Hire hire = hireArrayList.get(position);

        // Each label gets a fixed prefix or suffix. For example, order id 57 shows as "#57" and
        // total days 3 shows as "Total Days : 3 Days".
        holder.txtOrderID.setText("#" + hire.getOrder_id());
        holder.txtDate.setText("Date : " + hire.getFrom_date());
        holder.txtName.setText(hire.getPro_name());
        holder.txtTotalDays.setText("Total Days : " + hire.getTotal_days() + " Days");
        holder.txtStatus.setText(hire.getOrder_status());
        holder.txtAddress.setText("@" + hire.getAddress());
        // An exact "0" hides the badge, and any other text, even "0.0", shows as for example "15%
        // OFF". Visibility is set in both branches so a recycled holder does not carry over a
        // previous row's state.
        if (hire.getDiscount().equalsIgnoreCase("0")) {
            holder.txtDiscount.setVisibility(View.GONE);
        } else {
            holder.txtDiscount.setVisibility(View.VISIBLE);
            holder.txtDiscount.setText(hire.getDiscount() + "% OFF");
        }
        // Without a discount, the mrp price stands alone as the current price. With one, the mrp
        // price is struck through and the discounted price is shown beside it.
        if (hire.getDiscount().equalsIgnoreCase("0")) {
            holder.txtOldPrice.setVisibility(View.GONE);
            holder.txtNewPrice.setText("$" + hire.getMrp_price());
        } else {
            holder.txtOldPrice.setVisibility(View.VISIBLE);
            holder.txtOldPrice.setPaintFlags(holder.txtOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtOldPrice.setText("$" + hire.getMrp_price());
            holder.txtNewPrice.setText("$" + hire.getPrice());
        }

        // The comparison ignores case, so "pending" and "PENDING" also show the buttons. The
        // status must be non-null for this call.
        if(hire.getOrder_status().equalsIgnoreCase("Pending")){
            holder.txtAccept.setVisibility(View.VISIBLE);
            holder.txtReject.setVisibility(View.VISIBLE);
        } else {
            holder.txtAccept.setVisibility(View.GONE);
            holder.txtReject.setVisibility(View.GONE);
        }

        // The launcher icon is the placeholder while the image loads and the fallback if loading
        // fails.
        Glide.with(context).load(hire.getImage()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.imgTool);
        // The listener fires on each tap, but the adapter neither hides the buttons nor changes
        // the status. The row stays as it is until the data changes and the adapter is notified.
        holder.txtAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured when this row was last bound.
                onToolListener.onToolItemListener(hire.getId(), position,"Accept");
            }
        });
        holder.txtReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onToolListener.onToolItemListener(hire.getId(), position,"Reject");
            }
        });
    }

    @Override
    public int getItemCount() {
        return hireArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView imgTool;
        private AppCompatTextView txtAddress, txtDiscount, txtNewPrice, txtNeedDate, txtName, txtOrderID, txtDate, txtTotalDays, txtStatus, txtOldPrice, txtAccept, txtReject;

        public ViewHolder(View view) {
            super(view);
            imgTool = view.findViewById(R.id.imgTool);
            txtAddress = view.findViewById(R.id.txtAddress);
            txtName = view.findViewById(R.id.txtName);
            txtOrderID = view.findViewById(R.id.txtOrderID);
            txtDate = view.findViewById(R.id.txtDate);
            txtTotalDays = view.findViewById(R.id.txtTotalDays);
            txtStatus = view.findViewById(R.id.txtStatus);
            txtNewPrice = view.findViewById(R.id.txtNewPrice);
            txtOldPrice = view.findViewById(R.id.txtOldPrice);
            txtDiscount = view.findViewById(R.id.txtDiscount);
            txtAccept = view.findViewById(R.id.txtAccept);
            txtReject = view.findViewById(R.id.txtReject);
        }
    }
}
