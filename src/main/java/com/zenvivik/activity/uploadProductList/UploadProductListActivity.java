/*
 * Lists the signed-in user's uploaded products from the server in a vertical RecyclerView and lets
 * the user delete one. onCreate sets up the views and an empty adapter, then posts the list
 * request if the connectivity check done in findView passed; the asynchronous callback replaces
 * productListArrayList and rebuilds the adapter. Row deletions arrive through
 * onCartDeleteListener, recheck connectivity and post a delete request. Both requests send user_id
 * and token from BMSPrefs, and any response whose token status is not "true" clears those two
 * preferences and sends the user to LoginActivity.
 */
package com.zenvivik.activity.uploadProductList;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivik.R;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.adapter.UploadToolAdapter;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.listener.onCartDeleteListener;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.modelClass.ProductList;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;
import com.zenvivik.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadProductListActivity extends AppCompatActivity implements View.OnClickListener, onCartDeleteListener {
    private AppCompatImageView imgBack;

    private ConnectionDetector connectionDetector;
    /**
     * Set by findView and refreshed before each delete; onCreate reads it only after findView has
     * run, so the order of those two calls matters.
     */
    private boolean isInternetPresent = false;

    private ProgressDialog progressDialog;

    /**
     * Starts empty so the first adapter has a list to bind; the list request later swaps in a new
     * list object rather than adding to this one.
     */
    private ArrayList<ProductList> productListArrayList = new ArrayList<>();
    private UploadToolAdapter uploadToolAdapter;
    private RecyclerView reyclerTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_product_list);
        findView();
        if (isInternetPresent) {
            uploadToolListFromServer();
        } else {
            CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
        }
    }

    private void findView() {
        connectionDetector = new ConnectionDetector(getApplicationContext());
        isInternetPresent = connectionDetector.isConnectingToInternet();
        imgBack = findViewById(R.id.imgBack);
        reyclerTool = findViewById(R.id.reyclerTool);
        imgBack.setOnClickListener(this);
        // Binding an adapter right away gives the RecyclerView an empty list to show while the
        // request is in flight.
        setAdapter();
    }

    /**
     * Builds a new adapter around whatever list object the field holds at call time. The adapter
     * keeps that reference, so after the field is reassigned this must run again for the new rows
     * to appear.
     */
    private void setAdapter() {
        uploadToolAdapter = new UploadToolAdapter(getApplicationContext(), productListArrayList, this);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        reyclerTool.setLayoutManager(layoutManager);
        reyclerTool.setAdapter(uploadToolAdapter);
    }

    @Override
    public void onDeleteItemListener(String toolId, int delPos, String isType) {
        connectionDetector = new ConnectionDetector(getApplicationContext());
        isInternetPresent = connectionDetector.isConnectingToInternet();
        if (isInternetPresent) {
            deleteProductListFromServer(toolId);
        } else {
            CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else {
            super.onBackPressed();
        }
    }

    private void uploadToolListFromServer() {
        progressDialog = CommonMethod.showProgressDialog(progressDialog, this, getString(R.string.please_wait));
        HashMap<String, String> rvParam = new HashMap<>();
        rvParam.put("user_id", BMSPrefs.getString(getApplicationContext(), "user_id"));
        rvParam.put("token", BMSPrefs.getString(getApplicationContext(), "token"));
        // Only page 1 is requested, so the list holds whatever the server returns for the first
        // page.
        rvParam.put("page", "1");
        // the session token is kept out of the log
        HashMap<String, String> logParam = new HashMap<>(rvParam);
        logParam.remove("token");
        Log.d("uploadToolListParam", logParam.toString());
        Call<MainResponse> myCall = RetrofitClient.getRetrofitClient().create(ApiInterface.class).ProductList(rvParam);
        myCall.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()) {
                    // The three checks below are separate ifs, not else branches. With success
                    // "false" and token status "true", one error toast shows; with both "false",
                    // the error toast shows twice and logout runs.
                    if (response.body().getSuccess().equalsIgnoreCase("true") && response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        // The returned list replaces the field outright, which is why setAdapter
                        // is called next. An empty result keeps the previous adapter and only
                        // shows a toast.
                        productListArrayList = response.body().getProductList();
                        if (productListArrayList.size() > 0) {
                            setAdapter();
                        } else {
                            CommonMethod.showToastShort("no data found", getApplicationContext());
                        }
                    }

                    if (!response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                        logout();
                    }

                    if (!response.body().getSuccess().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                    }
                } else {
                    // A non-2xx HTTP status lands here, whatever the body holds.
                    CommonMethod.showToastShort(getString(R.string.server_error), getApplicationContext());
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // The list is left as it was.
                CommonMethod.hideProgressDialog(progressDialog);
                CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
            }
        });
    }

    private void deleteProductListFromServer(String proId) {
        // The same progressDialog field is passed in and reassigned, so a delete and the list load
        // share one dialog reference.
        progressDialog = CommonMethod.showProgressDialog(progressDialog, this, getString(R.string.please_wait));
        HashMap<String, String> rvParam = new HashMap<>();
        rvParam.put("user_id", BMSPrefs.getString(getApplicationContext(), "user_id"));
        rvParam.put("token", BMSPrefs.getString(getApplicationContext(), "token"));
        rvParam.put("pro_id", proId);
        // the session token is kept out of the log
        HashMap<String, String> logParam = new HashMap<>(rvParam);
        logParam.remove("token");
        Log.d("deleteToolListParam", logParam.toString());
        Call<MainResponse> myCall = RetrofitClient.getRetrofitClient().create(ApiInterface.class).DeleteProduct(rvParam);
        myCall.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()) {
                    // On success the message shown comes from the body's error field, and this
                    // callback leaves the local list and adapter unchanged.
                    if (response.body().getSuccess().equalsIgnoreCase("true") && response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                    }

                    if (!response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                        logout();
                    }

                    if (!response.body().getSuccess().equalsIgnoreCase("true")) {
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

    /**
     * Blanks the stored user_id and token so later requests from this class carry no session,
     * opens LoginActivity and finishes this screen. The two branches differ only in the left-slide
     * transition, which is applied only from Lollipop on.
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
