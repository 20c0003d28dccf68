/*
 * Shows an order confirmation screen filled from values stored in BMSPrefs under order_id,
 * order_date, amount and order_days, so whatever places the order must save them before starting
 * this screen. The back image and the home button both route into onBackPressed. On API 21 and
 * above it finishes this screen and hands a MainActivity intent to
 * CommonMethod.callActivityFinish; below that it hands the intent to CommonMethod.callActivity
 * instead.
 */
package com.zenvivik.activity.thanku;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenvivik.R;
import com.zenvivik.activity.mainActivity.MainActivity;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;

public class ThankuActivity extends AppCompatActivity implements View.OnClickListener {
    private AppCompatImageView imgBack;
    private AppCompatButton buttonHome;
    private AppCompatTextView txtOrderID,txtDate,txtPrice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanku);
        findView();
    }
    private void findView() {
        imgBack = findViewById(R.id.imgBack);
        buttonHome = findViewById(R.id.buttonHome);
        txtOrderID = findViewById(R.id.txtOrderID);
        txtDate = findViewById(R.id.txtDate);
        txtPrice = findViewById(R.id.txtPrice);
        imgBack.setOnClickListener(this);
        buttonHome.setOnClickListener(this);
        txtOrderID.setText(BMSPrefs.getString(getApplicationContext(), "order_id"));
        txtDate.setText(BMSPrefs.getString(getApplicationContext(), "order_date"));
        // Price and duration share one label: for amount 9.99 and order_days 30 the text reads
        // "$9.99 - 30 Days".
        txtPrice.setText("$"+BMSPrefs.getString(getApplicationContext(), "amount")
                +" - "
                +BMSPrefs.getString(getApplicationContext(), "order_days")+" Days" );
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.buttonHome:
                onBackPressed();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Only this branch calls super.onBackPressed before the MainActivity intent is handed off,
        // and only this branch applies the left-slide animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
            CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), MainActivity.class));
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), MainActivity.class));
        }
    }

}
