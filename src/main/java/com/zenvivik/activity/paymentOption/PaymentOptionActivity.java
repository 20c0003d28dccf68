/*
 * Shows a total amount and day count read from preferences, makes the user pick one of three
 * payment radio buttons, and loads an insurance list from the server when the screen opens with a
 * connection. Pay Now opens a protection dialog with that list and this activity as its listener.
 * When the dialog reports a chosen insurance, its id and percent are saved to preferences and
 * AddCardAct is started. The list is fetched once, so a dialog opened before the reply arrives
 * gets the initial empty list.
 */
package com.zenvivik.activity.paymentOption;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenvivik.R;
import com.zenvivik.activity.stripe.AddCardAct;
import com.zenvivik.dialog.ProtectionDialod;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.listener.onCartDeleteListener;
import com.zenvivik.modelClass.InsuranceList;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;
import com.zenvivik.utils.ConnectionDetector;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentOptionActivity extends AppCompatActivity implements View.OnClickListener, onCartDeleteListener {

    private AppCompatImageView imgBack;
    private AppCompatButton buttonPayNow;
    private AppCompatTextView txtTotalAmnt, txtTotalDays;
    private RadioButton radioCredit, radioDebit, radioOnline;
    /**
     * Set to true once any radio button is checked and never reset, so Pay Now only checks that
     * some choice was made, not which one.
     */
    private boolean paymentOption = false;
    private ConnectionDetector connectionDetector;
    /**
     * Read once in findView; connectivity is not rechecked later, so a lost connection shows up
     * only through the request's failure callback.
     */
    private boolean isInternetpresent = false;
    /**
     * Starts empty and is replaced, not filled, by a successful insurance response.
     */
    private ArrayList<InsuranceList> insuranceListArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_option);
        // findView must run before setData, which writes to the text views it looks up, and before
        // the isInternetpresent check below, which it sets.
        findView();
        setData();

        if (isInternetpresent) {
            insuranceList();
        } else {
            CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
        }

    }

    private void findView() {
        connectionDetector = new ConnectionDetector(getApplicationContext());
        isInternetpresent = connectionDetector.isConnectingToInternet();

        buttonPayNow = findViewById(R.id.buttonPayNow);
        imgBack = findViewById(R.id.imgBack);
        txtTotalAmnt = findViewById(R.id.txtTotalAmnt);
        txtTotalDays = findViewById(R.id.txtTotalDays);
        radioCredit = findViewById(R.id.radioCredit);
        radioDebit = findViewById(R.id.radioDebit);
        radioOnline = findViewById(R.id.radioOnline);

        buttonPayNow.setOnClickListener(this);
        imgBack.setOnClickListener(this);

        radioCredit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the checked event acts. Unchecking the other two buttons calls their
                // listeners again with b false, which do nothing, so the manual exclusion ends
                // after one pass.
                if (b) {
                    radioCredit.setChecked(true);
                    radioDebit.setChecked(false);
                    radioOnline.setChecked(false);
                    paymentOption = true;
                }
            }
        });

        radioDebit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    radioCredit.setChecked(false);
                    radioDebit.setChecked(true);
                    radioOnline.setChecked(false);
                    paymentOption = true;
                }
            }
        });

        radioOnline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    radioCredit.setChecked(false);
                    radioDebit.setChecked(false);
                    radioOnline.setChecked(true);
                    paymentOption = true;
                }
            }
        });
    }

    private void setData() {
        // Both values are shown as stored, e.g. total_amt "120" and total_days "3" display as
        // "$120" and "3 Days".
        txtTotalAmnt.setText("$" + BMSPrefs.getString(getApplicationContext(), "total_amt"));
        txtTotalDays.setText(BMSPrefs.getString(getApplicationContext(), "total_days") + " Days");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.buttonPayNow:
                if (paymentOption){

                    // The dialog gets whatever list object the field holds at click time, so a
                    // later response does not update an already open dialog.
                    ProtectionDialod cdd = new ProtectionDialod(PaymentOptionActivity.this, insuranceListArrayList , this);
                    // Makes the window background transparent so only the dialog's own layout is
                    // drawn.
                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cdd.show();

                }else{
                    CommonMethod.showToastShort("please select payment option", getApplicationContext());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Both branches finish the activity through super; only API 21 and above also get the
        // slide-out-right animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
            PaymentOptionActivity.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else {
            super.onBackPressed();
        }
    }

    private void insuranceList() {
        RetrofitClient.getRetrofitClient()
                .create(ApiInterface.class)
                .GetInsurance().enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                if (response.isSuccessful()) {
                    // Success is compared case-insensitively with "true", so "True" also counts;
                    // any other value shows the server's error text and leaves the list empty.
                    if (response.body().getSuccess().equalsIgnoreCase("true")) {
                        insuranceListArrayList = response.body().getInsuranceList();
                    } else {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                    }
                } else {
                    // A non-2xx HTTP response shows the generic server error instead of reading
                    // the body.
                    CommonMethod.showToastShort(getString(R.string.server_error), getApplicationContext());
                }
            }

            // Network failures leave the list unchanged.
            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
            }
        });
    }

    @Override
    public void onDeleteItemListener(String insuranceId , int position , String percent) {
        BMSPrefs.putString(getApplicationContext() , "insurance_id" , insuranceId);
        BMSPrefs.putString(getApplicationContext() , "percent" , percent);
        CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), AddCardAct.class));
    }

}
