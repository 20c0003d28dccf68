/*
 * Shows TopRental records in the same half-screen-width cell layout as the all-tools list, with a
 * name, an address, prices, a discount badge and a Glide image. The adapter reads the list passed
 * to its constructor directly and keeps no copy, so changes made by the caller appear only after a
 * notify call. A discount string equal to "0", with case ignored, means no discount. Each cell's
 * click sends the rental's product id and bound position to the onToolListener, with an empty
 * action string.
 */
package com.zenvivik.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvivik.R;
import com.zenvivik.listener.onToolListener;
import com.zenvivik.modelClass.TopRental;

import java.util.ArrayList;

public class AllTopRentalAdapter extends RecyclerView.Adapter<AllTopRentalAdapter.ViewHolder> {

    private Context context;
    private onToolListener onToolListener;
    private ArrayList<TopRental> topRentalArrayList;

    public AllTopRentalAdapter(Context context, ArrayList<TopRental> topRentalArrayList, onToolListener onToolListener) {
        this.context = context;
        this.onToolListener = onToolListener;
        this.topRentalArrayList = topRentalArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_tool_adapter, parent, false);
        // Setting the width on the inflated view's layout params makes each cell half the display
        // width. On a 720-pixel-wide screen each cell is 360 pixels.
        view.getLayoutParams().width = getScreenWidth() / 2;

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TopRental topRental = topRentalArrayList.get(position);
        holder.txtProductName.setText(topRental.getName());
        holder.txtAddress.setText(topRental.getAddress());

        // The visibility is set in both branches because holders are reused, and a holder may
        // still hide or show the badge from its last row.
        if (topRental.getDiscount().equalsIgnoreCase("0")) {
            holder.txtDiscount.setVisibility(View.GONE);
        } else {
            holder.txtDiscount.setVisibility(View.VISIBLE);
            // A discount of "15" is shown as "15% OFF".
            holder.txtDiscount.setText(topRental.getDiscount() + "% OFF");
        }
        // When there is no discount only the MRP is shown. Otherwise the MRP becomes the
        // struck-through old price next to the selling price from getPrice.
        if (topRental.getDiscount().equalsIgnoreCase("0")) {

            holder.txtOldPrice.setVisibility(View.GONE);
            holder.txtNewPrice.setText("$" + topRental.getMrp_price());

        } else {
            holder.txtOldPrice.setVisibility(View.VISIBLE);
            // ORing the flag in keeps whatever paint flags the text view already has.
            holder.txtOldPrice.setPaintFlags(holder.txtOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtOldPrice.setText("$" + topRental.getMrp_price());
            holder.txtNewPrice.setText("$" + topRental.getPrice());
        }
        // The launcher icon is the placeholder during loading and the image used on error.
        Glide.with(context).load(topRental.getImage())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(holder.imgTool);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the product id and the position captured at bind time. The empty string
                // fills the action argument.
                onToolListener.onToolItemListener(topRental.getPro_id(), position, "");
            }
        });


    }

    @Override
    public int getItemCount() {
        return topRentalArrayList.size();
    }

    /**
     * Looks up the cell's views once, when it is created, for use in every later bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView txtOldPrice;
        private AppCompatImageView imgTool;
        private AppCompatTextView txtAddress;
        private AppCompatTextView txtProductName;
        private AppCompatTextView txtNewPrice;
        private AppCompatTextView txtDiscount;

        public ViewHolder(View itemView) {
            super(itemView);
            txtOldPrice = itemView.findViewById(R.id.txtOldPrice);
            txtOldPrice = itemView.findViewById(R.id.txtOldPrice);
            imgTool = itemView.findViewById(R.id.imgTool);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtNewPrice = itemView.findViewById(R.id.txtNewPrice);
            txtDiscount = itemView.findViewById(R.id.txtDiscount);


        }
    }

    /**
     * Measures the default display through the context's WindowManager and returns the width in
     * pixels. It is called for each newly created holder.
     */
    public int getScreenWidth() {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

}
