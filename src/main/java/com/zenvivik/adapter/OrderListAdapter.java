/*
 * Turns a list of Order records into rows of the order_history_adapter layout for a RecyclerView,
 * which calls onCreateViewHolder to inflate a row and cache its views in ViewHolder, then
 * onBindViewHolder to fill that row for a position. Each row shows the order number, dates, day
 * count, status and category, plus a price block that changes with the discount. The product image
 * is loaded asynchronously by Glide. The adapter keeps the caller's list by reference, so it reads
 * whatever that list holds when a row is bound.
 */
package com.zenvivik.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvivik.R;
import com.zenvivik.modelClass.Order;

import java.util.ArrayList;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {
    /**
     * Used only as the Glide request context when loading row images.
     */
    private Context context;
    private ArrayList<Order> orderArrayList;

    public OrderListAdapter(Context context, ArrayList<Order> orderArrayList) {
        this.context = context;
        this.orderArrayList = orderArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing the parent with attach set to false gives the row layout params from the
        // RecyclerView without adding it; the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_adapter,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final Order order = orderArrayList.get(position);

        // The id is shown with a leading hash, so an order id of 57 reads "#57".
        holder.txtOrderID.setText("#"+order.getOrder_id());
        holder.txtDate.setText("Date : "+order.getFrom_date());

        holder.txtName.setText(order.getPro_name());
        holder.txtNeedDate.setText("Need Date : "+order.getAdd_date());
        holder.txtTotalDays.setText("Total Days : "+order.getTotal_days()+" Days");
        holder.txtStatus.setText(order.getOrder_status());
        // The txtAddress view holds the category here, with its label.
        holder.txtAddress.setText("Category : "+order.getCategory());


        // Only the exact string "0" counts as no discount, and getDiscount must not return null.
        // Rows are recycled, so both branches set visibility to keep a reused row from showing the
        // previous item's badge.
        if (order.getDiscount().equalsIgnoreCase("0")) {
            holder.txtDiscount.setVisibility(View.GONE);
        } else {
            holder.txtDiscount.setVisibility(View.VISIBLE);
            holder.txtDiscount.setText(order.getDiscount() + "% OFF");
        }

        // For discount "10", MRP "100" and price "90", the row shows "$100" struck through, "$90"
        // and "10% OFF". With "0", only "$100" shows as the new price.
        if (order.getDiscount().equalsIgnoreCase("0")) {
            holder.txtOldPrice.setVisibility(View.GONE);
            holder.txtNewPrice.setText("$" + order.getMrp_price());
        } else {
            holder.txtOldPrice.setVisibility(View.VISIBLE);
            // OR-ing keeps the view's other paint flags. The strike flag stays set on a recycled
            // row, but that row's old-price view is hidden whenever the discount is "0".
            holder.txtOldPrice.setPaintFlags(holder.txtOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtOldPrice.setText("$" + order.getMrp_price());
            holder.txtNewPrice.setText("$" + order.getPrice());

        }

        // Shows the launcher icon while the image loads and also if the load fails.
        Glide.with(context)
                .load(order.getImage())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(holder.imgTool);

    }

    @Override
    public int getItemCount() {
        return orderArrayList.size();
    }

    /**
     * Looks up each child view once per inflated row, so later binds of the same row need no
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView txtOldPrice,txtOrderID,txtDate,txtName,txtNeedDate,txtTotalDays,txtStatus,txtAddress;
        private AppCompatImageView imgTool;
        private AppCompatTextView txtNewPrice;
        private AppCompatTextView txtDiscount;

        public ViewHolder(View view) {
            super(view);

            imgTool = view.findViewById(R.id.imgTool);
            txtAddress = view.findViewById(R.id.txtAddress);
            txtName = view.findViewById(R.id.txtName);
            txtOrderID = view.findViewById(R.id.txtOrderID);
            txtDate = view.findViewById(R.id.txtDate);
            txtNeedDate = view.findViewById(R.id.txtNeedDate);
            txtTotalDays = view.findViewById(R.id.txtTotalDays);
            txtStatus = view.findViewById(R.id.txtStatus);
            txtNewPrice = view.findViewById(R.id.txtNewPrice);
            txtOldPrice = view.findViewById(R.id.txtOldPrice);
            txtDiscount = view.findViewById(R.id.txtDiscount);

        }
    }
}
