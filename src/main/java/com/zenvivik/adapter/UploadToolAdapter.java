/*
 * Lists ProductList items with the upload_tool_adapter layout in a RecyclerView, showing name,
 * address, date, condition, available quantity, a discount-dependent price block and a
 * Glide-loaded image. A click on a row's address text removes that row: the adapter first reports
 * the product id and position to onCartDeleteListener, then removes the item from the list it
 * shares with the caller and redraws. Because the list is held by reference, the removal is also
 * visible to whoever supplied it.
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
import com.zenvivik.listener.onCartDeleteListener;
import com.zenvivik.modelClass.ProductList;

import java.util.ArrayList;

public class UploadToolAdapter extends RecyclerView.Adapter<UploadToolAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ProductList> productListArrayList;
    /**
     * Told about each removal before the item leaves the list.
     */
    private onCartDeleteListener onCartDeleteListener;

    public UploadToolAdapter(Context context, ArrayList<ProductList> productListArrayList,final onCartDeleteListener onCartDeleteListener) {
        this.context = context;
        this.productListArrayList = productListArrayList;
        this.onCartDeleteListener = onCartDeleteListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_tool_adapter,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final ProductList productList = productListArrayList.get(position);

        holder.txtName.setText(productList.getName());
        holder.txtAddress.setText(productList.getAddress());
        holder.txtDate.setText(productList.getAdd_date());
        // The labels are prefixed here, so a condition of "Good" reads "Condition : Good" and an
        // availability of "3" reads "Available Qty : 3".
        holder.txtCondition.setText("Condition : "+productList.getConditions());
        holder.txtQty.setText("Available Qty : "+productList.getAvailability());


        // Only a discount of exactly "0" hides the badge; getDiscount must not return null. Both
        // branches set visibility because rows are reused.
        if (productList.getDiscount().equalsIgnoreCase("0")) {
            holder.txtDiscount.setVisibility(View.GONE);
        } else {
            holder.txtDiscount.setVisibility(View.VISIBLE);
            holder.txtDiscount.setText(productList.getDiscount() + "% OFF");
        }

        // With MRP "80", price "60" and discount "25", the row shows "$80" struck through, "$60"
        // and "25% OFF". With "0", only "$80" shows.
        if (productList.getDiscount().equalsIgnoreCase("0")) {
            holder.txtOldPrice.setVisibility(View.GONE);
            holder.txtNewPrice.setText("$" + productList.getMrp_price());
        } else {
            holder.txtOldPrice.setVisibility(View.VISIBLE);
            // The strike flag is OR-ed onto the existing flags and never cleared, but the view it
            // marks is hidden when there is no discount.
            holder.txtOldPrice.setPaintFlags(holder.txtOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtOldPrice.setText("$" + productList.getMrp_price());
            holder.txtNewPrice.setText("$" + productList.getPrice());

        }

        // The launcher icon stands in while the image loads and when the load fails.
        Glide.with(context)
                .load(productList.getImage())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(holder.imgTool);

        // Only the address text, not the whole row, starts the removal.
        holder.txtAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called while the item is still in the list, with the product id
                // and the position captured when the row was bound.
                onCartDeleteListener.onDeleteItemListener(productList.getPro_id(),position,"");
                // Removing by index shifts later items up by one. For example, removing position 1
                // from five items moves the items at positions 2 to 4 down to 1 to 3.
                productListArrayList.remove(position);
                // A full refresh rebinds every row, so the positions captured by the other rows'
                // click handlers match the shortened list. Without it, the RecyclerView's item
                // count would be out of step with the list.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return productListArrayList.size();
    }

    /**
     * Holds the row's views, each found once when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView txtName,txtAddress,txtOldPrice,txtCondition,txtQty,txtDate;
        private AppCompatImageView imgTool;
        private AppCompatTextView txtNewPrice;
        private AppCompatTextView txtDiscount;

        public ViewHolder(View view) {
            super(view);

            imgTool = view.findViewById(R.id.imgTool);
            txtName = view.findViewById(R.id.txtName);
            txtNewPrice = view.findViewById(R.id.txtNewPrice);
            txtOldPrice = view.findViewById(R.id.txtOldPrice);
            txtDiscount = view.findViewById(R.id.txtDiscount);
            txtAddress = view.findViewById(R.id.txtAddress);
            txtCondition = view.findViewById(R.id.txtCondition);
            txtQty = view.findViewById(R.id.txtQty);
            txtDate = view.findViewById(R.id.txtDate);
        }
    }
}
