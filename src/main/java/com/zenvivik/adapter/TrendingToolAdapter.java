/*
 * Shows Trending items as half-width cards, using the trending_tool_adapter layout, in a
 * RecyclerView, in the same way as TopProductAdapter. onCreateViewHolder sizes each new card from
 * the display width, onBindViewHolder fills the text and price block and starts a Glide load, and
 * a card click hands the product id and position to onToolListener. The Trending list is the
 * caller's own, read by position.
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
import com.zenvivik.modelClass.Trending;

import java.util.ArrayList;

public class TrendingToolAdapter extends RecyclerView.Adapter<TrendingToolAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Trending> trendingArrayList;
    private onToolListener onToolListener;

    public TrendingToolAdapter(Context context, ArrayList<Trending> trendingArrayList, final onToolListener onToolListener) {
        this.context = context;
        this.trendingArrayList = trendingArrayList;
        this.onToolListener = onToolListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with the parent, without attaching, ensures the layout params exist for the
        // width change below. For example, a 720 px display gives 360 px cards.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trending_tool_adapter,
                parent, false);
        view.getLayoutParams().width = getScreenWidth()/2;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final Trending trending = trendingArrayList.get(position);

        holder.txtProductName.setText(trending.getName());
        holder.txtAddress.setText(trending.getAddress());

        // The discount string is compared with "0" exactly, so null is not allowed. Visibility is
        // set in both branches so a recycled card does not keep the previous item's badge.
        if (trending.getDiscount().equalsIgnoreCase("0")) {
            holder.txtDiscount.setVisibility(View.GONE);
        } else {
            holder.txtDiscount.setVisibility(View.VISIBLE);
            holder.txtDiscount.setText(trending.getDiscount() + "% OFF");
        }

        // For discount "0", MRP "50" becomes the only price shown. For discount "20", MRP "50" and
        // price "40", the card shows "$50" struck through beside "$40".
        if (trending.getDiscount().equalsIgnoreCase("0")) {
            holder.txtOldPrice.setVisibility(View.GONE);
            holder.txtNewPrice.setText("$" + trending.getMrp_price());
        } else {
            holder.txtOldPrice.setVisibility(View.VISIBLE);
            // The strike flag is added on top of the existing flags and never removed. The view it
            // marks is hidden whenever there is no discount.
            holder.txtOldPrice.setPaintFlags(holder.txtOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtOldPrice.setText("$" + trending.getMrp_price());
            holder.txtNewPrice.setText("$" + trending.getPrice());

        }

        // Uses the launcher icon as the placeholder and the error image.
        Glide.with(context)
                .load(trending.getImage())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(holder.imgTool);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener identifies the clicked card by product id and by its bind-time
                // position, and receives an empty third argument.
                onToolListener.onToolItemListener(trending.getPro_id(),position,"");
            }
        });
    }

    @Override
    public int getItemCount() {
        return trendingArrayList.size();
    }

    /**
     * Holds the card's views, found once per inflated card.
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
            imgTool = view.findViewById(R.id.imgTool);
            txtAddress = view.findViewById(R.id.txtAddress);
            txtProductName = view.findViewById(R.id.txtProductName);
            txtNewPrice = view.findViewById(R.id.txtNewPrice);
            txtDiscount = view.findViewById(R.id.txtDiscount);
        }
    }

    /**
     * Returns the default display's width in pixels, taken from the window manager. It is used
     * only when a card is created.
     */
    public int getScreenWidth() {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }
}
