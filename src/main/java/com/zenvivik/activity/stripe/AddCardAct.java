/*
 * Collects card details, checks their format locally, and sends them with stored checkout values
 * as one PlaceOrder request. It reads user_id, token, address_id, insurance_id, percent,
 * total_days and total_amt from prefs. onCreate shows the amount and days, and btnPay runs
 * validateCardForm and then placeOrder. A successful reply stores order_id, order_date, amount and
 * order_days before opening ThankuActivity and finishing. A reply whose token status is not "true"
 * clears the login and returns to LoginActivity.
 */
package com.zenvivik.activity.stripe;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.zenvivik.R;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.activity.thanku.ThankuActivity;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.modelClass.OrderStaus;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;
import com.zenvivik.utils.ConnectionDetector;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Card form of the checkout. It places the order (PlaceOrder) with the address, protection plan and
 * totals stored by the earlier screens, and on success keeps the order's values for ThankuActivity.
 */
public class AddCardAct extends AppCompatActivity implements View.OnClickListener {
    private AppCompatImageView imgBack;
    private AppCompatTextView txtAmount;
    private TextInputEditText edtCardNumber, edtExpiry, edtCvc;
    private AppCompatButton btnPay;
    private ProgressDialog progressDialog;
    /**
     * Filled by validateCardForm and read by placeOrder, so placeOrder must run only after a
     * successful validation.
     */
    private String cardNumber, expiry, cvc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        imgBack = findViewById(R.id.imgBack);
        txtAmount = findViewById(R.id.txtAmount);
        edtCardNumber = findViewById(R.id.edtCardNumber);
        edtExpiry = findViewById(R.id.edtExpiry);
        edtCvc = findViewById(R.id.edtCvc);
        btnPay = findViewById(R.id.btnPay);
        imgBack.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        // For total_amt "45.00" and total_days "3" this reads "$45.00 - 3 Days".
        txtAmount.setText("$" + BMSPrefs.getString(getApplicationContext(), "total_amt")
                + " - " + BMSPrefs.getString(getApplicationContext(), "total_days") + " Days");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.btnPay:
                CommonMethod.hideKeyBoard(this);
                String result = validateCardForm();
                // validateCardForm returns either "success" or the message to show, so any other
                // string is displayed as the error.
                if (!result.equalsIgnoreCase("success")) {
                    Snackbar.make(v, result, Snackbar.LENGTH_LONG)
                            .setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                } else if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                    placeOrder(v);
                } else {
                    CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
                }
                break;
        }
    }

    private String validateCardForm() {
        // Spaces are removed, so "1234 5678 9012 3456" becomes 16 digits and passes; dashes or
        // other characters still fail.
        cardNumber = edtCardNumber.getText().toString().replace(" ", "");
        expiry = edtExpiry.getText().toString().trim();
        cvc = edtCvc.getText().toString().trim();
        // Checks run in field order and stop at the first failure, focusing that field. For the
        // number, only a count of 13 to 19 digits is checked.
        if (!cardNumber.matches("\\d{13,19}")) {
            edtCardNumber.requestFocus();
            return "Please enter a valid card number";
        } else if (!expiry.matches("(0[1-9]|1[0-2])/\\d{2}")) {
            edtExpiry.requestFocus();
            return "Please enter the expiry date as MM/YY";
        } else if (!cvc.matches("\\d{3,4}")) {
            edtCvc.requestFocus();
            return "Please enter a valid CVC";
        }
        return "success";
    }

    private void placeOrder(final View view) {
        progressDialog = CommonMethod.showProgressDialog(progressDialog, this, getString(R.string.please_wait));
        HashMap<String, String> param = new HashMap<>();
        // Each key is copied from prefs under the same name; the amount is the exception, stored
        // as total_amt but sent as amount.
        for (String key : new String[]{"user_id", "token", "address_id", "insurance_id", "percent", "total_days"}) {
            param.put(key, BMSPrefs.getString(getApplicationContext(), key));
        }
        param.put("amount", BMSPrefs.getString(getApplicationContext(), "total_amt"));
        param.put("card_number", cardNumber);
        // Validation fixed the MM/YY shape, so "07/27" splits by position into exp_month "07" and
        // exp_year "27".
        param.put("exp_month", expiry.substring(0, 2));
        param.put("exp_year", expiry.substring(3));
        param.put("cvc", cvc);
        Call<MainResponse> call = RetrofitClient.getRetrofitClient().create(ApiInterface.class).PlaceOrder(param);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()) {
                    // Token status is checked first, so a reply whose token status is not "true"
                    // logs out regardless of its success flag.
                    if (!response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                        logout();
                    } else if (response.body().getSuccess().equalsIgnoreCase("true")) {
                        OrderStaus order = response.body().getOrderStaus();
                        BMSPrefs.putString(getApplicationContext(), "order_id", order.getOrder_id());
                        BMSPrefs.putString(getApplicationContext(), "order_date", order.getDate());
                        // The prefs key "amount" is filled from the order's price_hrs, not from
                        // total_amt.
                        BMSPrefs.putString(getApplicationContext(), "amount", order.getPrice_hrs());
                        BMSPrefs.putString(getApplicationContext(), "order_days", order.getTotalDays());
                        // Finishing here removes the card form, so Back from ThankuActivity does
                        // not return to it.
                        CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), ThankuActivity.class));
                        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                        finish();
                    } else {
                        // A rejected order shows the server's message in a Snackbar and keeps the
                        // entered card details for another try.
                        Snackbar.make(view, response.body().getError(), Snackbar.LENGTH_LONG)
                                .setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                    }
                } else {
                    // Non-2xx replies show a generic server error without reading a body.
                    CommonMethod.showToastShort(getString(R.string.server_error), getApplicationContext());
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                CommonMethod.hideProgressDialog(progressDialog);
                CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        }
    }

    /**
     * Blanks user_id and token, opens LoginActivity and finishes, the same sign-out the cart
     * screen performs.
     */
    private void logout() {
        BMSPrefs.putString(getApplicationContext(), "user_id", "");
        BMSPrefs.putString(getApplicationContext(), "token", "");
        CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), LoginActivity.class));
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        finish();
    }
}
