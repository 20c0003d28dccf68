/*
 * Shows images from local file paths, decoding each path into a bitmap when its row is bound.
 * There is no click handling, and the list of paths is held by reference and only read.
 */
package com.zenvivik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivik.R;

import java.util.ArrayList;

public class MultipleImageAdapter extends RecyclerView.Adapter<MultipleImageAdapter.ViewHolder> {

    private Context context;
    /**
     * Each entry is a filesystem path passed straight to BitmapFactory.decodeFile.
     */
    private ArrayList<String> mResults;

    public MultipleImageAdapter(Context context, ArrayList<String> results) {
        this.context = context;
        this.mResults = results;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.multipleimage_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        try {
            // decodeFile returns null when the file is missing or cannot be decoded as an image,
            // and the row then shows no image instead of failing. The whole file is decoded again
            // on every bind, with no caching.
            Bitmap bitmap = BitmapFactory.decodeFile(mResults.get(position));
            holder.img_product.setImageBitmap(bitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return mResults.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView img_product;

        public ViewHolder(View itemView) {
            super(itemView);

            img_product = itemView.findViewById(R.id.img_product);

        }
    }
}
