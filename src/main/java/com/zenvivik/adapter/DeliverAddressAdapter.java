/*
 * Shows saved AddressList entries as rows that can be picked with a radio button, edited or
 * deleted. lastCheckedPosition holds the only selected row, or -1 when no row is selected. Binding
 * checks the radio button only on that row, and selecting a row rebinds all rows, so at most one
 * button is checked. The onToolListener receives delete and edit actions. The onCartDeleteListener
 * receives the chosen address's id, or an empty id with position -1 when the choice is cleared.
 */
package com.zenvivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivik.R;
import com.zenvivik.listener.onCartDeleteListener;
import com.zenvivik.listener.onToolListener;
import com.zenvivik.modelClass.AddressList;

import java.util.ArrayList;

public class DeliverAddressAdapter extends RecyclerView.Adapter<DeliverAddressAdapter.ViewHolder> {
    private Context context;
    private ArrayList<AddressList> addressListArrayList;
    private onToolListener onToolListener;
    private onCartDeleteListener onCartDeleteListener;
    /**
     * -1 means no address is selected. Otherwise it is an index into addressListArrayList.
     */
    private int lastCheckedPosition = -1;

    public DeliverAddressAdapter(Context context, ArrayList<AddressList> addressListArrayList, com.zenvivik.listener.onToolListener onToolListener, onCartDeleteListener onCartDeleteListener) {
        this.context = context;
        this.addressListArrayList = addressListArrayList;
        this.onToolListener = onToolListener;
        this.onCartDeleteListener = onCartDeleteListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_address_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final AddressList addressList = addressListArrayList.get(position);
        // The checked state is set on every bind, because a recycled holder may still show the
        // check from another row.
        if (lastCheckedPosition == position) {
            holder.radioSelectAddress.setChecked(true);
        } else {
            holder.radioSelectAddress.setChecked(false);
        }
        holder.txtName.setText(addressList.getName());
        holder.txtPhone.setText(addressList.getMobile());
        holder.txtAddress_1.setText(addressList.getAddress1());
        // The second address line joins state, city and zip with commas. State X, city Y and zip
        // 12345 give "X, Y, 12345".
        holder.txtAddress_2.setText(addressList.getState()+", "+addressList.getCity()+", "+ addressList.getZipcode());

        holder.imgDeleteAddress.setOnClickListener(view -> {
            // Action code "1" means delete and "2" means edit. The row is then removed from the
            // list passed to the constructor, and the checked position follows its address; a
            // deleted checked address is reported as no choice.
            onToolListener.onToolItemListener(addressList.getId(), position, "1");
            addressListArrayList.remove(position);
            if (lastCheckedPosition == position) {
                lastCheckedPosition = -1;
                onCartDeleteListener.onDeleteItemListener("", -1, "");
            } else if (lastCheckedPosition > position) {
                lastCheckedPosition--;
            }
            notifyDataSetChanged();
        });
        holder.imgEditAddress.setOnClickListener(view -> onToolListener.onToolItemListener(addressList.getId(), position, "2"));
        holder.radioSelectAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastCheckedPosition = position;
                // Checks the button right away. The full rebind below then clears the check on the
                // row that was selected before.
                holder.radioSelectAddress.setChecked(true);
                // Sends the selected address's id and position. The empty string fills the action
                // argument.
                onCartDeleteListener.onDeleteItemListener(addressList.getId(), position, "");
                notifyDataSetChanged();

            }
        });

    }

    @Override
    public int getItemCount() {
        return addressListArrayList.size();
    }

    /**
     * Finds the row's text views, its edit and delete icons and its radio button once, when the
     * holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView txtName;
        private AppCompatTextView txtPhone;
        private AppCompatTextView txtAddress_1;
        private AppCompatTextView txtAddress_2;
        private AppCompatImageView imgDeleteAddress;
        private AppCompatImageView imgEditAddress;
        private RadioButton radioSelectAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtPhone = itemView.findViewById(R.id.txtPhone);
            txtAddress_1 = itemView.findViewById(R.id.txtAddress_1);
            txtAddress_2 = itemView.findViewById(R.id.txtAddress_2);
            imgDeleteAddress = itemView.findViewById(R.id.imgDeleteAddress);
            imgEditAddress = itemView.findViewById(R.id.imgEditAddress);
            radioSelectAddress = itemView.findViewById(R.id.radioSelectAddress);
        }
    }
}
