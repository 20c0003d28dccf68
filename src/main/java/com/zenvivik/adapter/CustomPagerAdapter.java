/*
 * Pages Slider images in a ViewPager. Each page inflates pager_item, loads its image with Glide
 * into a RoundedImageView and uses the slide image as placeholder and on error. The inflated root
 * view is the key object for a page.
 */
package com.zenvivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zenvivik.R;
import com.zenvivik.modelClass.Slider;

import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    ArrayList<Slider> sliders;

    public CustomPagerAdapter(Context context, ArrayList<Slider> sliders) {
        mContext = context;
        this.sliders = sliders;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return sliders.size();

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page's root view itself, so the match is by identity. The cast
        // means the pager_item root must be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is not attached when inflated (false), because it is added to the container
        // just below.
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        RoundedImageView imageView = itemView.findViewById(R.id.imgSlider);
        Glide.with(mContext).load(sliders.get(position).getImage())
                .placeholder(R.mipmap.slide)
                .error(R.mipmap.slide)
                .into(imageView);


        container.addView(itemView);

        // Returning the view makes it the key that the pager later passes to isViewFromObject and
        // destroyItem.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added.
        container.removeView((LinearLayout) object);
    }
}
