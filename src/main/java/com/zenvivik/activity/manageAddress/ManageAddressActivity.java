/*
 * Shows the signed-in user's saved delivery addresses and lets them add, edit or delete one. Each
 * onResume checks connectivity and calls getAdressRequestFromServer, which posts the stored
 * user_id and token, replaces addressListArrayList with the server's list and rebuilds the
 * RecyclerView adapter, or shows the no-data panel when the list is empty. The adapter calls back
 * into onToolItemListener, which either sends a delete request or opens EditAddressActivity with
 * the tapped row. Any response whose token status is not "true" clears the stored credentials
 * through logout and returns to LoginActivity.
 */
package com.zenvivik.activity.manageAddress;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.zenvivik.R;
import com.zenvivik.activity.addAddress.AddDeliveryAddress;
import com.zenvivik.activity.addAddress.EditAddressActivity;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.adapter.DeliverAddressAdapter;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.listener.onCartDeleteListener;
import com.zenvivik.listener.onToolListener;
import com.zenvivik.modelClass.AddressList;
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

public class ManageAddressActivity extends AppCompatActivity implements View.OnClickListener, onCartDeleteListener, onToolListener {

    private AppCompatButton buttonAddAddress;
    private AppCompatImageView imgBack;
    private RecyclerView reyclerAddress;

    private DeliverAddressAdapter deliverAddressAdapter;

    /**
     * Starts empty and is replaced, not appended to, by each successful fetch; onToolItemListener
     * indexes into it with adapter positions, so it has to be the same list the adapter was built
     * from.
     */
    private ArrayList<AddressList> addressListArrayList = new ArrayList<>();

    private LinearLayoutCompat linearNoData;

    /**
     * Placeholder animation for while the list loads: started on resume and on each fetch, stopped
     * on pause and when a response or failure arrives, and hidden only after a successful HTTP
     * response.
     */
    private ShimmerFrameLayout mShimmerViewContainer;
    private NestedScrollView scrollView;

    /** Checked again in onResume and in onToolItemListener. */
    private boolean isInternetPresent = false;

    private ConnectionDetector connectionDetector;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_address);
        findView();
    }

    /**
     * Runs on first start and again each time the user returns from the add or edit screens, so
     * the list is fetched anew after those screens close. While offline no fetch happens and
     * whatever was shown before stays on screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        mShimmerViewContainer.startShimmerAnimation();
        isInternetPresent = connectionDetector.isConnectingToInternet();
        if (isInternetPresent) {
            getAdressRequestFromServer();
        } else {
            CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
        }
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    /**
     * Must run before onResume uses mShimmerViewContainer and connectionDetector, which onCreate
     * ensures by calling it right after setContentView. The connectivity value read here is
     * overwritten in onResume before it is used.
     */
    private void findView() {
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        connectionDetector = new ConnectionDetector(getApplicationContext());
        isInternetPresent = connectionDetector.isConnectingToInternet();
        buttonAddAddress = findViewById(R.id.buttonAddAddress);
        imgBack = findViewById(R.id.imgBack);
        reyclerAddress = findViewById(R.id.reyclerAddress);
        linearNoData = findViewById(R.id.linearNoData);
        scrollView = findViewById(R.id.scrollView);

        imgBack.setOnClickListener(this);
        buttonAddAddress.setOnClickListener(this);
    }

    /**
     * Builds a new adapter on every call rather than updating the old one; the activity is passed
     * for both listener parameters, so row actions come back to this activity's listener methods.
     */
    private void setDeliverAddressAdapter(ArrayList<AddressList> addressListArrayList) {
        deliverAddressAdapter = new DeliverAddressAdapter(getApplicationContext(), addressListArrayList, this,this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        reyclerAddress.setLayoutManager(linearLayoutManager);
        reyclerAddress.setAdapter(deliverAddressAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Starts the add screen through CommonMethod.callActivity with the application
            // context; the slide animation is applied only on Lollipop and above, otherwise the
            // default transition runs.
            case R.id.buttonAddAddress:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), AddDeliveryAddress.class));
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                } else {
                    CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), AddDeliveryAddress.class));
                }
                break;

            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Back behaves the same on every API level; Lollipop and above add a slide-to-the-right
     * transition that mirrors the slide-left used when screens are opened.
     */
    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDeleteItemListener(String str, int pos, String type) {}

    @Override
    public void onToolItemListener(String addressId, int pos, String type) {
        // Type "1" means delete the address addressId. Any other type opens the edit
        // screen for the row at pos.
        if (type.equalsIgnoreCase("1")) {
            // The detector is rebuilt and connectivity read again at tap time, since the value
            // from onResume can be stale by the time the user deletes.
            connectionDetector = new ConnectionDetector(getApplicationContext());
            isInternetPresent = connectionDetector.isConnectingToInternet();
            if (isInternetPresent) {

                deleteAdressRequestFromServer(addressId);

            } else {
                CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
            }
        }
        else {
            // pos must be a valid index into addressListArrayList; for example a tap on the third
            // row gives pos 2, and that AddressList is sent as a Parcelable under the key
            // "addressList".
            AddressList addressList = addressListArrayList.get(pos);
            Intent intent = new Intent(ManageAddressActivity.this, EditAddressActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("addressList",addressList);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        }
    }

    private void getAdressRequestFromServer() {
        mShimmerViewContainer.startShimmerAnimation();
        HashMap<String, String> param = new HashMap<>();
        param.put("user_id", BMSPrefs.getString(getApplicationContext(), "user_id"));
        param.put("token", BMSPrefs.getString(getApplicationContext(), "token"));
        // Only the parameter names are logged, the token stays out of the log
        Log.d("getAddressParam", param.keySet().toString());

        RetrofitClient.getRetrofitClient().create(ApiInterface.class).DeliveryAddress(param).enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                mShimmerViewContainer.stopShimmerAnimation();
                if (response.isSuccessful()) {
                    mShimmerViewContainer.setVisibility(View.GONE);
                    // The list is shown only when success and token status are both "true"; the
                    // two checks below run independently, so a body with success "false" and token
                    // status "false" gives two toasts plus a logout.
                    if (response.body().getSuccess().equalsIgnoreCase("true") && response.body().getTokenStatus().equalsIgnoreCase("true")) {

                        addressListArrayList = response.body().getAddressList();

                        // An empty list hides the scroll view and recycler and shows linearNoData;
                        // the previous adapter is not replaced, only hidden.
                        if(addressListArrayList.size()>0){
                            scrollView.setVisibility(View.VISIBLE);
                            linearNoData.setVisibility(View.GONE);
                            reyclerAddress.setVisibility(View.VISIBLE);
                            setDeliverAddressAdapter(addressListArrayList);
                        }else{
                            scrollView.setVisibility(View.GONE);
                            linearNoData.setVisibility(View.VISIBLE);
                            reyclerAddress.setVisibility(View.GONE);
                        }
                    }

                    // An invalid token ends the session even when success was "true", and in that
                    // case no list is shown because the first check also needs token status
                    // "true".
                    if (!response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(),getApplicationContext());
                        logout();
                    }

                    if (!response.body().getSuccess().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(),getApplicationContext());
                    }
                } else {
                    CommonMethod.showToastShort(getString(R.string.server_error),getApplicationContext());
                }
            }

            // On a network or conversion failure the shimmer stops but stays visible, since only
            // onResponse hides it, and the list is left unchanged.
            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                mShimmerViewContainer.stopShimmerAnimation();
                CommonMethod.showToastShort(getString(R.string.internet_toast),getApplicationContext());
            }
        });
    }


    /**
     * Sends the address id with the user's credentials behind a progress dialog, which each
     * callback path hides first.
     */
    private void deleteAdressRequestFromServer(String addressId) {
        progressDialog = CommonMethod.showProgressDialog(progressDialog, this, getString(R.string.please_wait));
        final HashMap<String, String> param = new HashMap<>();
        param.put("user_id", BMSPrefs.getString(getApplicationContext(), "user_id"));
        param.put("token", BMSPrefs.getString(getApplicationContext(), "token"));
        param.put("id", addressId);
        // Only the parameter names are logged, the token stays out of the log
        Log.d("delAddressParam", param.keySet().toString());
        RetrofitClient.getRetrofitClient().create(ApiInterface.class).DeleteAddress(param).enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()) {
                    // On success the toast text comes from the error field of the body.
                    if (response.body().getSuccess().equalsIgnoreCase("true") && response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(),getApplicationContext());
                    }

                    if (!response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(),getApplicationContext());
                        logout();
                    }

                    if (!response.body().getSuccess().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(),getApplicationContext());
                    }
                } else {
                    CommonMethod.showToastShort(getString(R.string.server_error),getApplicationContext());
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                CommonMethod.hideProgressDialog(progressDialog);
                CommonMethod.showToastShort(getString(R.string.internet_toast),getApplicationContext());
            }
        });
    }

    /**
     * Clears the stored user_id and token so later requests send empty values, opens LoginActivity
     * through callActivityFinish and finishes this activity; the two branches differ only in the
     * slide animation used on Lollipop and above.
     */
    private void logout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BMSPrefs.putString(getApplicationContext(), "user_id", "");
            BMSPrefs.putString(getApplicationContext(), "token", "");
            CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), LoginActivity.class));
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            finish();
        } else {
            BMSPrefs.putString(getApplicationContext(), "user_id", "");
            BMSPrefs.putString(getApplicationContext(), "token", "");
            CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        }

    }

}
