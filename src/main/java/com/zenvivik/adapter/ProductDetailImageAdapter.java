/*
 * Supplies a ViewPager with one page per Gallery entry, each page being an image_item layout whose
 * image Glide loads from the entry's URL. The pager asks instantiateItem for a page, then matches
 * it through isViewFromObject, and hands it back to destroyItem when the page leaves its range.
 */
package com.zenvivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zenvivik.R;
import com.zenvivik.modelClass.Gallery;

import java.util.ArrayList;

public class ProductDetailImageAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    ArrayList<Gallery> galleries;

    public ProductDetailImageAdapter(Context context, ArrayList<Gallery> galleries) {
        this.mContext = context;
        this.galleries = galleries;
        // Fetched once from the context and reused for every page.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return galleries.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Uses identity comparison, because the key object returned by instantiateItem is the page
        // view itself. The cast assumes image_item's root is a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view is inflated unattached and added below, because a PagerAdapter must put each
        // page into the container itself.
        View itemView = mLayoutInflater.inflate(R.layout.image_item, container, false);

        AppCompatImageView imgGallery = itemView.findViewById(R.id.imgGallery);
        Glide.with(mContext)
                .load(galleries.get(position).getImage())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(imgGallery);

        container.addView(itemView);

        // This view is the key the pager later passes back to isViewFromObject and destroyItem.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
