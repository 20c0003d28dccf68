/*
 * Shows product names from a ProductList list as search result rows. A click on a row is reported
 * to the supplied onToolListener. The adapter reads the caller's list by reference.
 */
package com.zenvivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivik.R;
import com.zenvivik.listener.onToolListener;
import com.zenvivik.modelClass.ProductList;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ProductList> productLists;
    /**
     * Receives row clicks. The field has the same name as its type.
     */
    private onToolListener onToolListener;

    public SearchAdapter(Context context, ArrayList<ProductList> productLists, final onToolListener onToolListener) {
        this.context = context;
        this.productLists = productLists;
        this.onToolListener = onToolListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_adapter,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Only the product name is shown. No other product field is read here.
        holder.txt_data.setText(productLists.get(position).getName());


        // Each bind replaces the row's previous click listener, so a recycled row reports its
        // current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets only the position captured when this row was bound, with empty
                // strings for the other two arguments, so it must find the product by its index in
                // the list.
                onToolListener.onToolItemListener("",position,"");
            }
        });
    }

    @Override
    public int getItemCount() {
        return productLists.size();
    }

    /**
     * Holds the one text view, found once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_data;

        public ViewHolder(View view) {
            super(view);

            txt_data = view.findViewById(R.id.txt_data);
        }
    }
}
