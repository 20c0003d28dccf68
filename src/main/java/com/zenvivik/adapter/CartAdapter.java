/*
 * Shows the CartList entries of a cart, each with a product image, name, address, rental dates,
 * day count, prices and a discount badge. The list given to the constructor is shared with the
 * caller and changed in place: tapping a row's delete icon reports the entry's id to the
 * onCartDeleteListener and then removes the entry from that list. A discount of exactly "0", with
 * case ignored, hides both the old price and the badge and shows the MRP as the price.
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
import com.zenvivik.listener.onCartDeleteListener;
import com.zenvivik.modelClass.CartList;

import java.util.ArrayList;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {
    private Context context;
    private ArrayList<CartList> cartListArrayList;
    private onCartDeleteListener onCartDeleteListener;

    public CartAdapter(Context context, ArrayList<CartList> cartListArrayList, com.zenvivik.listener.onCartDeleteListener onCartDeleteListener) {
        this.context = context;
        this.cartListArrayList = cartListArrayList;
        this.onCartDeleteListener = onCartDeleteListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CartList cartList = cartListArrayList.get(position);


        holder.txtAdddress.setText(cartList.getAddress());
        holder.txtName.setText(cartList.getName());
        holder.txtFrom.setText(cartList.getFrom_date());
        holder.txtTo.setText(cartList.getTo_date());
        // The day count gets a suffix, so "3" is shown as "3 days".
        holder.txtTotalDays.setText(cartList.getTotal_days() + " days");
        // Without a discount the MRP is the only price. With one, the MRP is struck through as the
        // old price and getPrice is the new price: MRP 100 and price 80 show a struck "$100" and
        // "$80".
        if (cartList.getDiscount().equalsIgnoreCase("0")) {

            holder.txtOldPrice.setVisibility(View.GONE);
            holder.txtNewPrice.setText("$" + cartList.getMrp_price());

        } else {
            holder.txtOldPrice.setVisibility(View.VISIBLE);
            // ORing in STRIKE_THRU_TEXT_FLAG keeps the text view's other paint flags.
            holder.txtOldPrice.setPaintFlags(holder.txtOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtOldPrice.setText("$" + cartList.getMrp_price());
            holder.txtNewPrice.setText("$" + cartList.getPrice());
        }

        // Both branches set the visibility, because recycled holders keep the state of their last
        // row.
        if (cartList.getDiscount().equalsIgnoreCase("0")) {
            holder.txtDiscount.setVisibility(View.GONE);
        } else {
            holder.txtDiscount.setVisibility(View.VISIBLE);
            holder.txtDiscount.setText(cartList.getDiscount() + "% OFF");
        }
        // Glide puts the launcher icon in place while loading and when loading fails.
        Glide.with(context).load(cartList.getImage())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(holder.imgProduct);
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before the entry is removed, so it runs while the list
                // still holds the item.
                onCartDeleteListener.onDeleteItemListener(cartList.getId(), position, "");
                cartListArrayList.remove(position);
                // Rebinding every row after the removal refreshes the positions captured by each
                // row's click listener. For example, after removing row 0, the old row 1 is bound
                // again as row 0.
                notifyDataSetChanged();

            }
        });


    }

    @Override
    public int getItemCount() {
        return cartListArrayList.size();
    }

    /**
     * Finds all ten views once, at creation, for reuse on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView imgProduct;
        private AppCompatImageView imgDelete;
        private AppCompatTextView txtAdddress;
        private AppCompatTextView txtName;
        private AppCompatTextView txtOldPrice;
        private AppCompatTextView txtNewPrice;
        private AppCompatTextView txtDiscount;
        private AppCompatTextView txtFrom;
        private AppCompatTextView txtTo;
        private AppCompatTextView txtTotalDays;

        public ViewHolder(View itemView) {
            super(itemView);
            imgProduct = itemView.findViewById(R.id.imgProduct);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            txtAdddress = itemView.findViewById(R.id.txtAdddress);
            txtName = itemView.findViewById(R.id.txtName);
            txtOldPrice = itemView.findViewById(R.id.txtOldPrice);
            txtNewPrice = itemView.findViewById(R.id.txtNewPrice);
            txtDiscount = itemView.findViewById(R.id.txtDiscount);
            txtFrom = itemView.findViewById(R.id.txtFrom);
            txtTo = itemView.findViewById(R.id.txtTo);
            txtTotalDays = itemView.findViewById(R.id.txtTotalDays);


        }
    }
}
