/*
 * Shows notifications as read-only rows with a time, a type, a status and an image loaded through
 * Glide. There are no click handlers and no listener. The given list is held by reference and only
 * read.
 */
package com.zenvivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvivik.R;
import com.zenvivik.modelClass.Notification;

import java.util.ArrayList;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Notification> notificationArrayList;

    public NotificationListAdapter(Context context, ArrayList<Notification> notificationArrayList) {
        this.context = context;
        this.notificationArrayList = notificationArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Notification notification = notificationArrayList.get(position);

        // The date goes into the time label and the notification type into the address label. Each
        // value is shown as received, with no formatting.
        holder.txtTime.setText(notification.getDate());
        holder.txtAddress.setText(notification.getNotification_type());
        holder.txtStatus.setText(notification.getStatus());

        // The launcher icon shows while the image loads and stays if loading fails.
        Glide.with(context).load(notification.getImage()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.imgNotification);

    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so items added to the caller's list
        // appear once the adapter is notified.
        return notificationArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView imgNotification;
        private AppCompatTextView txtAddress, txtTime, txtStatus;

        /**
         * Views are looked up once per holder and reused on every bind of that holder.
         */
        public ViewHolder(View view) {
            super(view);

            imgNotification = view.findViewById(R.id.imgNotification);
            txtAddress = view.findViewById(R.id.txtAddress);
            txtTime = view.findViewById(R.id.txtTime);
            txtStatus = view.findViewById(R.id.txtStatus);
        }
    }

}
