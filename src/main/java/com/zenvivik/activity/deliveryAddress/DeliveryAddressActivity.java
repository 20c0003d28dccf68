/*
 * Shows the user's saved delivery addresses and lets them add, edit, delete or choose one before
 * moving on to payment. Each onResume reloads the list from the server into a RecyclerView,
 * showing a shimmer placeholder while loading and an empty-state view when none come back. The
 * adapter calls back through two listener interfaces: onDeleteItemListener records the chosen
 * address id, and onToolItemListener either deletes an address or opens the editor. The deliver
 * button needs a recorded id; it saves that id to BMSPrefs, asks the server to make it the default
 * and opens the payment screen on success. A reply with an invalid token clears the stored user id
 * and token and returns to login.
 */
package com.zenvivik.activity.deliveryAddress;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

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
import com.zenvivik.activity.paymentOption.PaymentOptionActivity;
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

public class DeliveryAddressActivity extends AppCompatActivity implements View.OnClickListener, onToolListener, onCartDeleteListener {

    private ShimmerFrameLayout mShimmerViewContainer;
    private ConnectionDetector connectionDetector;
    private boolean isInternetPresent = false;
    private ProgressDialog progressDialog;
    /**
     * Holds the list from the last successful load. The adapter is built from this same list, so
     * the positions its callbacks report are used directly as indexes into it.
     */
    private ArrayList<AddressList> addressListArrayList = new ArrayList<>();
    /**
     * The id recorded by onDeleteItemListener. It stays empty until that callback runs, and while
     * it is empty the deliver button only shows a toast. Reloading or deleting does not reset it.
     */
    private String address_id = "";
    private NestedScrollView scrollView;
    private LinearLayoutCompat linearNoData;
    private AppCompatButton buttonAddAddress, buttonDelivered;
    private AppCompatImageView imgBack;
    private RecyclerView reyclerAddress;
    private DeliverAddressAdapter deliverAddressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address);
        findView();
    }

    private void findView() {
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        connectionDetector = new ConnectionDetector(getApplicationContext());
        // Checked again in onResume and by the click handlers.
        isInternetPresent = connectionDetector.isConnectingToInternet();
        buttonAddAddress = findViewById(R.id.buttonAddAddress);
        imgBack = findViewById(R.id.imgBack);
        reyclerAddress = findViewById(R.id.reyclerAddress);
        buttonDelivered = findViewById(R.id.buttonDelivered);
        linearNoData = findViewById(R.id.linearNoData);
        scrollView = findViewById(R.id.scrollView);

        imgBack.setOnClickListener(this);
        buttonAddAddress.setOnClickListener(this);
        buttonDelivered.setOnClickListener(this);

    }

    /**
     * Loading here rather than in onCreate refreshes the list every time the user returns, for
     * example after adding an address in AddDeliveryAddress or saving one in EditAddressActivity.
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

    /**
     * Stops the placeholder animation while the screen is not in front; onResume starts it again.
     */
    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    /**
     * Builds a new adapter and layout manager on every successful non-empty load instead of
     * updating an existing one. This activity is passed for both listener arguments.
     */
    private void setDeliverAddressAdapter(ArrayList<AddressList> addressLists) {
        deliverAddressAdapter = new DeliverAddressAdapter(getApplicationContext(), addressLists, this, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        reyclerAddress.setLayoutManager(linearLayoutManager);
        reyclerAddress.setAdapter(deliverAddressAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The add screen opens without finishing this one, so going back returns here and
            // onResume reloads the list.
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
            case R.id.buttonDelivered:
                // The id is written to prefs before the connectivity check, so it is stored even
                // when the request is not sent.
                if (!TextUtils.isEmpty(address_id)) {
                    BMSPrefs.putString(getApplicationContext(), "address_id", address_id);
                    connectionDetector = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = connectionDetector.isConnectingToInternet();
                    if (isInternetPresent) {
                        setAdressRequestFromServer(address_id);
                    } else {
                        CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
                    }
                } else
                    Toast.makeText(getApplicationContext(), "please select address", Toast.LENGTH_SHORT).show();


                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else
            super.onBackPressed();
    }

    @Override
    public void onToolItemListener(String addressId, int position, String notifyType) {
        // notifyType "1" means delete the address addressId. Any other value opens
        // the editor for the item at position.
        if (notifyType.equalsIgnoreCase("1")) {
            connectionDetector = new ConnectionDetector(getApplicationContext());
            isInternetPresent = connectionDetector.isConnectingToInternet();
            if (isInternetPresent) {
                deleteAdressRequestFromServer(addressId);
            } else {
                CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
            }
        } else {
            // position comes from the adapter and indexes addressListArrayList, the list the
            // adapter was built from. The whole AddressList is passed to the editor as a
            // Parcelable under "addressList".
            AddressList addressList = addressListArrayList.get(position);
            Intent intent = new Intent(this, EditAddressActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("addressList", addressList);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        }
    }

    /**
     * Only records id as the address to deliver to; position and action are not used.
     */
    @Override
    public void onDeleteItemListener(String id, int position, String action) {
        address_id = id;
    }

    private void getAdressRequestFromServer() {
        // Starts the shimmer here as well, even though onResume has already started it.
        mShimmerViewContainer.startShimmerAnimation();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("user_id", BMSPrefs.getString(getApplicationContext(), "user_id"));
        param.put("token", BMSPrefs.getString(getApplicationContext(), "token"));

        // Only the key names are logged, not the user id or token.
        Log.d("getAddressParam", param.keySet().toString());

        Call<MainResponse> call = RetrofitClient.getRetrofitClient().create(ApiInterface.class).DeliveryAddress(param);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                mShimmerViewContainer.stopShimmerAnimation();
                if (response.isSuccessful()) {
                    // The placeholder is hidden only after an HTTP-successful reply. After a
                    // non-2xx reply or a transport failure it stops animating but stays visible.
                    mShimmerViewContainer.setVisibility(View.GONE);
                    // The checks after a 2xx reply are separate ifs. Success with a valid token
                    // fills the list or shows the empty state, an invalid token signs out, and
                    // success false shows the server's error. A reply with success false leaves
                    // the previous list on screen.
                    if (response.body().getSuccess().equalsIgnoreCase("true") && response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        addressListArrayList = response.body().getAddressList();

                        // For example, an empty array shows linearNoData and hides the scroll view
                        // and the list, while three addresses show the list and build a fresh
                        // adapter over them.
                        if (addressListArrayList.size() > 0) {
                            scrollView.setVisibility(View.VISIBLE);
                            linearNoData.setVisibility(View.GONE);
                            reyclerAddress.setVisibility(View.VISIBLE);

                            setDeliverAddressAdapter(addressListArrayList);
                        } else {
                            scrollView.setVisibility(View.GONE);
                            linearNoData.setVisibility(View.VISIBLE);
                            reyclerAddress.setVisibility(View.GONE);
                        }
                    }

                    // Performs the same sign-out as logout(), written inline: both stored user id
                    // and token are cleared before LoginActivity opens.
                    if (response.body().getTokenStatus().equalsIgnoreCase("true") == false) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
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

                    if (response.body().getSuccess().equalsIgnoreCase("true") == false) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                    }
                } else
                    CommonMethod.showToastShort(getString(R.string.server_error), getApplicationContext());
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                mShimmerViewContainer.stopShimmerAnimation();
                CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
            }
        });
    }

    /**
     * Deletes the address with the given id. On success it only shows the server's message; the
     * list on screen is not reloaded here and is refreshed on the next onResume.
     */
    private void deleteAdressRequestFromServer(String id) {
        progressDialog = CommonMethod.showProgressDialog(progressDialog, DeliveryAddressActivity.this, getString(R.string.please_wait));
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("user_id", BMSPrefs.getString(getApplicationContext(), "user_id"));
        param.put("token", BMSPrefs.getString(getApplicationContext(), "token"));
        param.put("id", id);

        // Only the key names are logged.
        Log.d("delAddressParam", param.keySet().toString());

        Call<MainResponse> call = RetrofitClient.getRetrofitClient().create(ApiInterface.class).DeleteAddress(param);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);

                if (response.isSuccessful()) {
                    // The three checks below are independent ifs, as in the list request, so a
                    // reply with an invalid token and success false both signs out and shows the
                    // error.
                    if (response.body().getSuccess().equalsIgnoreCase("true") && response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());

                    }

                    if (response.body().getTokenStatus().equalsIgnoreCase("true") == false) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                        logout();
                    }

                    if (response.body().getSuccess().equalsIgnoreCase("true") == false) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                    }
                } else
                    CommonMethod.showToastShort(getString(R.string.server_error), getApplicationContext());
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                CommonMethod.hideProgressDialog(progressDialog);
                CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
            }
        });
    }

    /**
     * Asks the server to make the address the default. On success it opens PaymentOptionActivity
     * without finishing this screen, so going back returns here and triggers a reload in onResume.
     */
    private void setAdressRequestFromServer(String id) {
        progressDialog = CommonMethod.showProgressDialog(progressDialog, DeliveryAddressActivity.this, getString(R.string.please_wait));
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("user_id", BMSPrefs.getString(getApplicationContext(), "user_id"));
        param.put("token", BMSPrefs.getString(getApplicationContext(), "token"));
        param.put("id", id);

        Log.d("setAddressAddressParam", param.keySet().toString());

        Call<MainResponse> call = RetrofitClient.getRetrofitClient().create(ApiInterface.class).SetDefaultAddress(param);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);

                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("true") && response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        // The server's message arrives in the error field even on success.
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), PaymentOptionActivity.class));
                            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                        } else {
                            CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), PaymentOptionActivity.class));
                        }
                    }

                    // An invalid token signs out through logout(), whatever the success flag says.
                    if (response.body().getTokenStatus().equalsIgnoreCase("true") == false) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                        logout();
                    }

                    if (response.body().getSuccess().equalsIgnoreCase("true") == false) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                    }
                } else
                    CommonMethod.showToastShort(getString(R.string.server_error), getApplicationContext());
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                CommonMethod.hideProgressDialog(progressDialog);
                CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
            }
        });
    }


    /**
     * Clears both the stored user id and token, opens LoginActivity through callActivityFinish and
     * finishes this activity. The slide transition is applied only on API 21 and above; the
     * clearing and navigation are the same in both branches.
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
