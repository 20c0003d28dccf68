/*
 * Shows manufacturer names as one-text rows using the category row layout. Taps are reported to a
 * category listener with the name, the id and the row position. The whole list can be swapped
 * through updateList, and after that the row count and all bindings come from the new list.
 */
package com.zenvivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivik.R;
import com.zenvivik.listener.onCategoryListener;
import com.zenvivik.modelClass.Manufacturer;

import java.util.ArrayList;
import java.util.List;

public class ManufactureAdapter extends RecyclerView.Adapter<ManufactureAdapter.ViewHolder> {

    private Context context;
    /**
     * Not final, because updateList replaces it. getItemCount and onBindViewHolder always read the
     * current list.
     */
    private ArrayList<Manufacturer> manufacturerArrayList;
    private onCategoryListener onCategoryListener;

    List<Manufacturer> filteredList;

    public ManufactureAdapter(Context context, ArrayList<Manufacturer> manufacturerArrayList, onCategoryListener onCategoryListener) {
        this.context = context;
        this.manufacturerArrayList = manufacturerArrayList;
        this.onCategoryListener = onCategoryListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Manufacturer manufacturer = manufacturerArrayList.get(position);

        holder.txtCategory.setText(manufacturer.getManufacturer());


        // The listener is set on the whole row, not only the text, so a tap anywhere in the row
        // counts.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name comes first, then the id, then the position captured when the row was
                // bound.
                onCategoryListener.onCategoryItemListener(manufacturer.getManufacturer(), manufacturer.getId(),position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return manufacturerArrayList.size();
    }

    /**
     * Replaces the reference instead of copying the items, so later changes to the passed list
     * show up on the next rebind. notifyDataSetChanged makes the view rebind every row against the
     * new size.
     */
    public void updateList(ArrayList<Manufacturer> manufacturerArrayList) {
        this.manufacturerArrayList = manufacturerArrayList;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView txtCategory;

        public ViewHolder(View view) {
            super(view);

            txtCategory = view.findViewById(R.id.txtCategory);
        }


    }
}
