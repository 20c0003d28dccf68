/*
 * Lists Reviews in a RecyclerView using the review_adapter layout, one row per review. Binding
 * sets the reviewer name, date and text, turns the rating string into stars on a rating bar, tints
 * the filled stars, and has Glide load the reviewer picture into a circular image view. The list
 * passed in is held by reference and read by position.
 */
package com.zenvivik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvivik.R;
import com.zenvivik.modelClass.Reviews;
import com.zenvivik.utils.CircleImageView;

import java.util.ArrayList;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Reviews> reviewsArrayList;

    public ReviewAdapter(Context context, ArrayList<Reviews> reviewsArrayList) {
        this.context = context;
        this.reviewsArrayList = reviewsArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates without attaching; the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_adapter,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final Reviews reviews = reviewsArrayList.get(position);

        holder.txtName.setText(reviews.getUser_name());
        holder.txtDate.setText(reviews.getAdd_date());
        holder.txtReview.setText(reviews.getReview());
        // The rating string must parse as a float, so "4.5" gives four and a half stars. A null
        // value makes parseFloat throw NullPointerException, and text that is not a number makes
        // it throw NumberFormatException.
        holder.reviewRating.setRating(Float.parseFloat(reviews.getRating()));

        // The cast assumes the bar's progress drawable is layered. In the standard rating bar
        // layer list, index 2 is the filled-progress layer, so only the filled stars take the
        // tint. SRC_ATOP keeps each star's shape and replaces its colour.
        LayerDrawable stars = (LayerDrawable) holder.reviewRating.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor("#E5A449"), PorterDuff.Mode.SRC_ATOP);

        // Uses the place_holder image both while the picture loads and when the load fails.
        Glide.with(context)
                .load(reviews.getUser_image())
                .placeholder(R.mipmap.place_holder)
                .error(R.mipmap.place_holder)
                .into(holder.imgProfile);

    }

    @Override
    public int getItemCount() {
        return reviewsArrayList.size();
    }

    /**
     * Caches the row's child views, found once when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView txtName, txtDate, txtReview;
        private AppCompatRatingBar reviewRating;
        private CircleImageView imgProfile;

        public ViewHolder(View view) {
            super(view);

            imgProfile = view.findViewById(R.id.imgProfile);
            txtName = view.findViewById(R.id.txtName);
            txtDate = view.findViewById(R.id.txtDate);
            txtReview = view.findViewById(R.id.txtReview);
            reviewRating = view.findViewById(R.id.reviewRating);
        }
    }
}
