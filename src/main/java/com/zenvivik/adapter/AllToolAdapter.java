/*
 * Shows Trending records as product cells, each sized to half the screen width, with a name, an
 * address, prices and an image loaded by Glide. The list passed to the constructor is kept by
 * reference and read on every bind and count, so a caller that changes it must notify the adapter.
 * A discount of exactly "0", with case ignored, hides the discount badge and the struck old price
 * and shows the MRP as the only price. A tap sends the product id, the row position and an empty
 * action string to the onToolListener.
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
import com.zenvivik.modelClass.Trending;

import java.util.ArrayList;

/**
 * Keeps no selection state, so each cell's look comes from its Trending record alone.
 */
public class AllToolAdapter extends RecyclerView.Adapter<AllToolAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Trending> trendingArrayList;
    private onToolListener onToolListener;

    public AllToolAdapter(Context context, ArrayList<Trending> trendingArrayList, com.zenvivik.listener.onToolListener onToolListener) {
        this.context = context;
        this.trendingArrayList = trendingArrayList;
        this.onToolListener = onToolListener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_tool_adapter, parent, false);
        // The new width is half the display width, so two cells fit side by side: a 1080-pixel
        // display gives 540-pixel cells. This works because inflating with the parent gives the
        // view layout params.
        view.getLayoutParams().width = getScreenWidth() / 2;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Trending trending = trendingArrayList.get(position);
        holder.txtProductName.setText(trending.getName());
        holder.txtAddress.setText(trending.getAddress());
        // Both branches set the visibility, because a recycled holder may still show the state of
        // an earlier row.
        if (trending.getDiscount().equalsIgnoreCase("0")) {
            holder.txtDiscount.setVisibility(View.GONE);
        } else {
            holder.txtDiscount.setVisibility(View.VISIBLE);
            holder.txtDiscount.setText(trending.getDiscount() + "% OFF");
        }

        // With no discount the MRP is the price shown. Otherwise the MRP is struck through as the
        // old price and getPrice is the new one: discount "20", MRP 50 and price 40 give a struck
        // "$50" and "$40".
        if (trending.getDiscount().equalsIgnoreCase("0")) {

            holder.txtOldPrice.setVisibility(View.GONE);
            holder.txtNewPrice.setText("$" + trending.getMrp_price());

        } else {
            holder.txtOldPrice.setVisibility(View.VISIBLE);
            // The strike-through flag is ORed into the current flags, so the other paint flags are
            // kept.
            holder.txtOldPrice.setPaintFlags(holder.txtOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtOldPrice.setText("$" + trending.getMrp_price());
            holder.txtNewPrice.setText("$" + trending.getPrice());
        }
        // Glide shows the launcher icon while the image loads and also when the load fails.
        Glide.with(context).load(trending.getImage())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(holder.imgTool);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolListener.onToolItemListener(trending.getPro_id(), position, "");
            }
        });


    }

    @Override
    public int getItemCount() {
        return trendingArrayList.size();
    }


    /**
     * Gets the default display through the WindowManager of the constructor's context and returns
     * its width in pixels. It is called once for each view holder created.
     */
    public int getScreenWidth() {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Finds the row's views once, when the holder is created, so later binds don't search the
     * layout again.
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
}
