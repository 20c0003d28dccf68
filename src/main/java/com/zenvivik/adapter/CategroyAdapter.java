/*
 * Lists Category names as text rows and reports a tapped row's name, id and position to the
 * onCategoryListener. The shown list is the one given to the constructor until updateList replaces
 * it. Counts and binds always read the current list.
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
import com.zenvivik.modelClass.Category;

import java.util.ArrayList;
import java.util.List;

public class CategroyAdapter extends RecyclerView.Adapter<CategroyAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Category> categoryArrayList;
    private onCategoryListener onCategoryListener;
    List<Category> filteredList ;

    /**
     * Keeps the given list by reference and does not copy it.
     */
    public CategroyAdapter(Context context, ArrayList<Category> categoryArrayList, com.zenvivik.listener.onCategoryListener onCategoryListener) {
        this.context = context;
        this.categoryArrayList = categoryArrayList;
        this.onCategoryListener = onCategoryListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Category category = categoryArrayList.get(position);
        // Each row shows only the category's name.
        holder.txtCategory.setText(category.getCategory());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCategoryListener.onCategoryItemListener(category.getCategory(),category.getId(), position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return categoryArrayList.size();
    }

    /**
     * Swaps in the new list by reference and rebinds every row, so counts and clicks use the new
     * list from then on. For example, passing a filtered list of 2 items makes getItemCount return
     * 2.
     */
    public void updateList(ArrayList<Category> categoryList) {
          categoryArrayList = categoryList;
          notifyDataSetChanged();

    }

    /**
     * Holds the single text view of a category row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView txtCategory;

        public ViewHolder(View itemView) {
            super(itemView);
            txtCategory = itemView.findViewById(R.id.txtCategory);
        }
    }
}
