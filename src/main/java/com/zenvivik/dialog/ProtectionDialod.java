/*
 * Shows the insurance options supplied by the caller in a vertical list, with two exits besides
 * closing: a link to a more-info screen and a payment button. The rows are built by
 * InsurenceAdapter, which receives the caller's list and listener as they were passed in. The
 * payment path resets the saved insurance values before opening the card entry screen.
 */
package com.zenvivik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivik.R;
import com.zenvivik.activity.moreInfo.MoreInfoActivity;
import com.zenvivik.activity.stripe.AddCardAct;
import com.zenvivik.adapter.InsurenceAdapter;
import com.zenvivik.listener.onCartDeleteListener;
import com.zenvivik.modelClass.InsuranceList;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;

import java.util.ArrayList;

public class ProtectionDialod extends Dialog implements View.OnClickListener {

    private AppCompatImageView imgClose;
    private AppCompatTextView txtMoreInfo;
    private RecyclerView recyclerProtection;
    private AppCompatButton btnPayment;
    private ArrayList<InsuranceList> insuranceListArrayList;
    private InsurenceAdapter InsurenceAdapter;
    private onCartDeleteListener onCartDeleteListener;


    /**
     * The list and listener are only stored here; they reach the adapter once onCreate runs.
     */
    public ProtectionDialod(Context context, ArrayList<InsuranceList> insuranceListArrayList, onCartDeleteListener onCartDeleteListener) {
        super(context);
        this.insuranceListArrayList = insuranceListArrayList;
        this.onCartDeleteListener = onCartDeleteListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protection_dialog);

        findView();
        // findView must run first, so recyclerProtection is bound before the adapter is attached.
        setAdapter();
    }

    private void findView() {
        imgClose = findViewById(R.id.imgClose);
        txtMoreInfo = findViewById(R.id.txtMoreInfo);
        recyclerProtection = findViewById(R.id.recyclerProtection);
        btnPayment = findViewById(R.id.btnPayment);

        imgClose.setOnClickListener(v -> {
            dismiss();
        });
        txtMoreInfo.setOnClickListener(this);
        btnPayment.setOnClickListener(this);
    }

    private void setAdapter() {
        InsurenceAdapter = new InsurenceAdapter(getContext(), insuranceListArrayList, onCartDeleteListener);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerProtection.setLayoutManager(manager);
        recyclerProtection.setAdapter(InsurenceAdapter);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the two views registered with this listener; the close icon
        // has its own lambda.
        switch (v.getId()) {
            case R.id.txtMoreInfo:
                CommonMethod.callActivity(getContext(),new Intent(getContext(), MoreInfoActivity.class));
                break;
            case R.id.btnPayment:
                // Both saved keys are reset to empty strings before the card screen opens,
                // dropping any earlier insurance values.
                BMSPrefs.putString(getContext(),"insurance_id","");
                BMSPrefs.putString(getContext(),"percent","");
                CommonMethod.callActivity(getContext(),new Intent(getContext(), AddCardAct.class));
                // Dismissed after the launch, so the dialog is no longer shown when the user comes
                // back.
                dismiss();
                break;
        }
    }
}
