/*
 * Shows the signed-in user's cart and keeps it in step with the server. Loading, applying or
 * removing a coupon, and deleting a row each build a Retrofit call with the stored user_id and
 * token and pass it to cartFromServer. A successful reply replaces the row list and cartDetails
 * through setData. Checkout reads those two fields, saves the totals to prefs and opens
 * DeliveryAddressActivity. A reply whose token status is not "true" clears the stored login and
 * returns to LoginActivity.
 */
package com.zenvivik.activity.cart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivik.R;
import com.zenvivik.activity.deliveryAddress.DeliveryAddressActivity;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.adapter.CartAdapter;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.listener.onCartDeleteListener;
import com.zenvivik.modelClass.CartDetails;
import com.zenvivik.modelClass.CartList;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;
import com.zenvivik.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's cart: its rows, a coupon to apply or remove, and the totals that checkout stores under
 * "total_amt" and "total_days" for PaymentOptionActivity.
 */
public class CartActivity extends AppCompatActivity implements View.OnClickListener, onCartDeleteListener {
    private AppCompatImageView imgBack;
    private RecyclerView recyclerCart;
    private LinearLayoutCompat linearNoData;
    private AppCompatEditText edtCoupon;
    private AppCompatButton btnApply, btnRemove, btnCheckout;
    private AppCompatTextView txtPromoCode, txtTotalDays, txtTotalAmnt;
    private ProgressDialog progressDialog;
    /**
     * Starts empty and is replaced, not appended to, by each successful reply; checkout treats
     * size zero as an empty cart.
     */
    private ArrayList<CartList> cartListArrayList = new ArrayList<>();
    /**
     * Null until the first successful reply, which is why checkout checks it before reading the
     * totals.
     */
    private CartDetails cartDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        findView();
        cartFromServer(RetrofitClient.getRetrofitClient().create(ApiInterface.class).CartListing(userParam()));
    }

    private void findView() {
        imgBack = findViewById(R.id.imgBack);
        recyclerCart = findViewById(R.id.recyclerCart);
        linearNoData = findViewById(R.id.linearNoData);
        edtCoupon = findViewById(R.id.edtCoupon);
        btnApply = findViewById(R.id.btnApply);
        btnRemove = findViewById(R.id.btnRemove);
        btnCheckout = findViewById(R.id.btnCheckout);
        txtPromoCode = findViewById(R.id.txtPromoCode);
        txtTotalDays = findViewById(R.id.txtTotalDays);
        txtTotalAmnt = findViewById(R.id.txtTotalAmnt);
        imgBack.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        btnRemove.setOnClickListener(this);
        btnCheckout.setOnClickListener(this);
        recyclerCart.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
    }

    /**
     * Returns a fresh map each time, so callers can add keys such as coupon_code or id without
     * affecting other requests.
     */
    private HashMap<String, String> userParam() {
        HashMap<String, String> param = new HashMap<>();
        param.put("user_id", BMSPrefs.getString(getApplicationContext(), "user_id"));
        param.put("token", BMSPrefs.getString(getApplicationContext(), "token"));
        return param;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.btnApply:
                CommonMethod.hideKeyBoard(this);
                // Trimmed, so a code of only spaces counts as empty and nothing is sent.
                String coupon = edtCoupon.getText().toString().trim();
                if (coupon.isEmpty()) {
                    CommonMethod.showToastShort("Please enter a coupon code", getApplicationContext());
                } else {
                    HashMap<String, String> param = userParam();
                    param.put("coupon_code", coupon);
                    // Uses the same handler as the first load, so a valid coupon shows up in
                    // txtPromoCode and the totals.
                    cartFromServer(RetrofitClient.getRetrofitClient().create(ApiInterface.class).ApplyCoupon(param));
                }
                break;
            case R.id.btnRemove:
                cartFromServer(RetrofitClient.getRetrofitClient().create(ApiInterface.class).RemoveCoupon(userParam()));
                break;
            case R.id.btnCheckout:
                // Both values come from the last successful reply, so a cart that failed to load
                // or came back empty stays on this screen.
                if (cartListArrayList.size() > 0 && cartDetails != null) {
                    // Stored as strings for later screens; AddCardAct reads these keys back to
                    // show the amount and to send the order.
                    BMSPrefs.putString(getApplicationContext(), "total_amt", cartDetails.getTotalAmt());
                    BMSPrefs.putString(getApplicationContext(), "total_days", cartDetails.getTotalDays());
                    CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), DeliveryAddressActivity.class));
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                } else {
                    CommonMethod.showToastShort("Your cart is empty", getApplicationContext());
                }
                break;
        }
    }

    @Override
    public void onDeleteItemListener(String id, int index, String action) {
        HashMap<String, String> param = userParam();
        param.put("id", id);
        cartFromServer(RetrofitClient.getRetrofitClient().create(ApiInterface.class).DeleteCart(param));
    }

    /** Every cart call answers with the rows and totals, so each one refreshes the whole screen. */
    private void cartFromServer(Call<MainResponse> call) {
        // Checked before the dialog is shown, so with no connection nothing is sent and the screen
        // keeps its last data.
        if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
            return;
        }
        progressDialog = CommonMethod.showProgressDialog(progressDialog, this, getString(R.string.please_wait));
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()) {
                    // Token status is tested before success, so a reply whose token status is not
                    // "true" logs out whatever its success flag says.
                    if (!response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                        logout();
                    } else if (response.body().getSuccess().equalsIgnoreCase("true")) {
                        setData(response.body());
                    } else {
                        // A rejected request only shows the server's error text, and the current
                        // rows and totals stay as they were.
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                    }
                } else {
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

    private void setData(MainResponse body) {
        // Both fields are replaced together, so checkout always sees rows and totals from the same
        // reply.
        cartListArrayList = body.getCartList();
        cartDetails = body.getCartDetails();
        // A new adapter is built on every reply with the latest list and this activity as its
        // onCartDeleteListener.
        recyclerCart.setAdapter(new CartAdapter(getApplicationContext(), cartListArrayList, this));
        // For example, a reply with zero rows hides the list and shows linearNoData, and any row
        // reverses that.
        boolean empty = cartListArrayList.size() == 0;
        recyclerCart.setVisibility(empty ? View.GONE : View.VISIBLE);
        linearNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
        txtPromoCode.setText(cartDetails.getPromoCode());
        // Values are shown as sent: a total of "3" days and "45.00" display as "3 Days" and
        // "$45.00".
        txtTotalDays.setText(cartDetails.getTotalDays() + " Days");
        txtTotalAmnt.setText("$" + cartDetails.getTotalAmt());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        }
    }

    /**
     * Blanks user_id and token so userParam no longer carries the old login, then opens
     * LoginActivity and finishes this activity.
     */
    private void logout() {
        BMSPrefs.putString(getApplicationContext(), "user_id", "");
        BMSPrefs.putString(getApplicationContext(), "token", "");
        CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), LoginActivity.class));
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        finish();
    }
}
