/*
 * Shows TopRental items as cards, using the trending_tool_adapter layout, in a RecyclerView. Each
 * card is sized to half the display width when it is created. Binding fills the name, address and
 * a discount-dependent price block, and starts a Glide image load. A click on a card is passed to
 * onToolListener with the product id and position. The caller's list is read by reference.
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvivik.R;
import com.zenvivik.listener.onToolListener;
import com.zenvivik.modelClass.TopRental;

import java.util.ArrayList;

public class TopProductAdapter extends RecyclerView.Adapter<TopProductAdapter.ViewHolder> {
    private Context context;
    private ArrayList<TopRental> topRentalArrayList;
    private onToolListener onToolListener;

    public TopProductAdapter(Context context, ArrayList<TopRental> topRentalArrayList, final onToolListener onToolListener) {
        this.context = context;
        this.topRentalArrayList = topRentalArrayList;
        this.onToolListener = onToolListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The layout params are not null because the view was inflated with the parent. On a
        // display 1080 px wide, each card is set to 540 px, so two cards fill the width.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trending_tool_adapter,
                parent, false);
        view.getLayoutParams().width = getScreenWidth()/2;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final TopRental topRental = topRentalArrayList.get(position);

        holder.txtProductName.setText(topRental.getName());
        holder.txtAddress.setText(topRental.getAddress());

        // Only a discount of exactly "0" hides the badge, and getDiscount must not return null.
        // Both branches set visibility because rows are recycled.
        if (topRental.getDiscount().equalsIgnoreCase("0")) {
            holder.txtDiscount.setVisibility(View.GONE);
        } else {
            holder.txtDiscount.setVisibility(View.VISIBLE);
            holder.txtDiscount.setText(topRental.getDiscount() + "% OFF");
        }

        // For MRP "200", price "150" and discount "25", the card shows "$200" struck through,
        // "$150" and "25% OFF". With "0", only "$200" shows.
        if (topRental.getDiscount().equalsIgnoreCase("0")) {
            holder.txtOldPrice.setVisibility(View.GONE);
            holder.txtNewPrice.setText("$" + topRental.getMrp_price());
        } else {
            holder.txtOldPrice.setVisibility(View.VISIBLE);
            // OR-ing keeps the existing flags. The strike flag is never cleared, but the old-price
            // view is gone in the no-discount branch.
            holder.txtOldPrice.setPaintFlags(holder.txtOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtOldPrice.setText("$" + topRental.getMrp_price());
            holder.txtNewPrice.setText("$" + topRental.getPrice());

        }

        // The launcher icon fills the image while the load is pending and if it fails.
        Glide.with(context)
                .load(topRental.getImage())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(holder.imgTool);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read from the item captured at bind time, and the position is the one
                // at bind time. The third argument is always empty here.
                onToolListener.onToolItemListener(topRental.getPro_id(),position,"");
            }
        });
    }

    @Override
    public int getItemCount() {
        return topRentalArrayList.size();
    }

    /**
     * Child views are looked up once per inflated card and reused on every rebind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView txtOldPrice,txtProductName;
        private AppCompatImageView imgTool;
        private AppCompatTextView txtNewPrice;
        private AppCompatTextView txtAddress;
        private AppCompatTextView txtDiscount;

        public ViewHolder(View view) {
            super(view);

            txtOldPrice = view.findViewById(R.id.txtOldPrice);
            txtOldPrice = view.findViewById(R.id.txtOldPrice);
            imgTool = view.findViewById(R.id.imgTool);
            txtAddress = view.findViewById(R.id.txtAddress);
            txtProductName = view.findViewById(R.id.txtProductName);
            txtNewPrice = view.findViewById(R.id.txtNewPrice);
            txtDiscount = view.findViewById(R.id.txtDiscount);
        }
    }

    /**
     * Asks the window manager for the default display and returns its width in pixels. It is
     * called once for each created card, not for each bind.
     */
    public int getScreenWidth() {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }
}
