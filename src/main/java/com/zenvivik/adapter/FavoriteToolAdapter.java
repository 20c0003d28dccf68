/*
 * Shows a list of favourite tools as rows with name, address, image and a price block that changes
 * with the discount. The adapter keeps a reference to the list it was given, so the removal done
 * on a favourite-icon tap also changes the caller's list. Each tap goes out through one listener
 * call that carries an id, the row position and a string action code: "1" for the favourite icon
 * and "2" for the rent button.
 */
package com.zenvivik.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvivik.R;
import com.zenvivik.listener.onToolListener;
import com.zenvivik.modelClass.FavouriteTools;

import java.util.ArrayList;

public class FavoriteToolAdapter extends RecyclerView.Adapter<FavoriteToolAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so the removal in the favourite-icon handler changes the list
     * the caller passed in.
     */
    private ArrayList<FavouriteTools> favouriteToolsArrayList;
    private onToolListener onToolListener;

    public FavoriteToolAdapter(Context context, ArrayList<FavouriteTools> favouriteToolsArrayList, onToolListener onToolListener) {
        this.context = context;
        this.favouriteToolsArrayList = favouriteToolsArrayList;
        this.onToolListener = onToolListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The position is the adapter position at bind time, and the click lambdas below capture
        // it.
        FavouriteTools favouriteTools = favouriteToolsArrayList.get(position);


        holder.txtAddress.setText(favouriteTools.getAddress());
        holder.txtName.setText(favouriteTools.getName());
        // Only the exact string "0" counts as no discount, so "0.0" would still show a badge, and
        // a null discount throws here. Both branches set visibility because holders are recycled
        // and would otherwise keep the state of an earlier row.
        if (favouriteTools.getDiscount().equalsIgnoreCase("0")) {
            holder.txtDiscount.setVisibility(View.GONE);
        } else {
            holder.txtDiscount.setVisibility(View.VISIBLE);
            holder.txtDiscount.setText(favouriteTools.getDiscount() + "% OFF");
        }

        // With discount "10", mrp "200" and price "180", the old price shows a struck-through
        // "$200" and the new price shows "$180". With "0", only "$" plus the mrp price is shown.
        if (favouriteTools.getDiscount().equalsIgnoreCase("0")) {
            holder.txtOldPrice.setVisibility(View.GONE);
            holder.txtNewPrice.setText("$" + favouriteTools.getMrp_price());
        } else {
            holder.txtOldPrice.setVisibility(View.VISIBLE);
            // OR-ing keeps any existing paint flags. The strike flag is never cleared, which has
            // no visible effect because this view is hidden when there is no discount.
            holder.txtOldPrice.setPaintFlags(holder.txtOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtOldPrice.setText("$" + favouriteTools.getMrp_price());
            holder.txtNewPrice.setText("$" + favouriteTools.getPrice());
        }

        // The launcher icon shows while the image loads and stays if loading fails.
        Glide.with(context).load(favouriteTools.getImage()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.imgTool);

// The listener is told first, while the row is still in the list. notifyDataSetChanged then
// rebinds every row, so the positions captured by later rows shift down by one.
holder.imgFav.setOnClickListener(view -> {
    onToolListener.onToolItemListener(favouriteTools.getPro_id(), position, "1");
    favouriteToolsArrayList.remove(position);
    this.notifyDataSetChanged();
});

        holder.btnRentNow.setOnClickListener(view -> {
            // Passes an empty id, so the receiver gets only the position to identify the row.
            onToolListener.onToolItemListener("", position, "2");
        });
    }

    @Override
    public int getItemCount() {
        return favouriteToolsArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView imgTool, imgFav;
        private AppCompatTextView txtAddress, txtName, txtOldPrice, txtDiscount, txtNewPrice;
        private AppCompatButton btnRentNow;

        public ViewHolder(View view) {
            super(view);

            btnRentNow = view.findViewById(R.id.btnRentNow);
            txtAddress = view.findViewById(R.id.txtAddress);
            txtName = view.findViewById(R.id.txtName);
            txtNewPrice = view.findViewById(R.id.txtNewPrice);
            txtDiscount = view.findViewById(R.id.txtDiscount);
            txtOldPrice = view.findViewById(R.id.txtOldPrice);
            imgTool = view.findViewById(R.id.imgTool);
            imgFav = view.findViewById(R.id.imgFav);
        }
    }
}
