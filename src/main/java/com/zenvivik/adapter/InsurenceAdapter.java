/*
 * Lists insurance options as buttons labelled with a name and a percentage. Tapping one reports
 * the option's id, the row position and the percentage through a delete-listener callback. The
 * adapter holds the given list by reference and only reads it.
 */
package com.zenvivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivik.R;
import com.zenvivik.listener.onCartDeleteListener;
import com.zenvivik.modelClass.InsuranceList;

import java.util.ArrayList;

public class InsurenceAdapter extends RecyclerView.Adapter<InsurenceAdapter.ViewHolder> {

    private Context context;
    private ArrayList<InsuranceList> insuranceListArrayList;
    private onCartDeleteListener onCartDeleteListener;

    public InsurenceAdapter(Context context, ArrayList<InsuranceList> insuranceListArrayList, onCartDeleteListener onDeleteListener) {
        this.context = context;
        this.insuranceListArrayList = insuranceListArrayList;
        this.onCartDeleteListener = onDeleteListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.protection_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final InsuranceList insuranceList = insuranceListArrayList.get(position);

        // Joins the name and percent with a space and a percent sign, so "Basic" and "5" give
        // "Basic 5%".
        holder.btnInsuranceName.setText(insuranceList.getInsurance()+" "+insuranceList.getPercent()+"%");

        // Every bind replaces the click listener, so a recycled button always reports the option
        // it currently shows.
        holder.btnInsuranceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The percent string is passed on unchanged as the third argument. The adapter
                // itself removes nothing from its list.
                onCartDeleteListener.onDeleteItemListener(insuranceList.getId(), position,insuranceList.getPercent());
            }
        });
    }

    @Override
    public int getItemCount() {
        return insuranceListArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatButton btnInsuranceName;

        public ViewHolder(View view) {
            super(view);

            btnInsuranceName = view.findViewById(R.id.btnInsuranceName);
        }
    }
}
