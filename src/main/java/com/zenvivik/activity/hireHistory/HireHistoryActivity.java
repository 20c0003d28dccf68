/*
 * Shows the signed-in user's hire orders for one of four tabs (New, Active, Cancelled, Completed)
 * and lets the list adapter change an order's status. order_type holds the current tab and starts
 * as "New", which onCreate loads once findView has recorded connectivity. Each tab tap rechecks
 * connectivity, restyles the four tab views and fetches page 1 for that type. An adapter callback
 * to onToolItemListener posts the new status, and on success reloads the current tab. Both
 * requests send user_id and token from BMSPrefs, and a reply whose token status is not "true"
 * clears both values and sends the user to LoginActivity.
 */
package com.zenvivik.activity.hireHistory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivik.R;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.adapter.HireHistoryTool;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.listener.onToolListener;
import com.zenvivik.modelClass.Hire;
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
 * onToolListener is implemented so the HireHistoryTool adapter, which receives this activity, can
 * report status changes back here.
 */
public class HireHistoryActivity extends AppCompatActivity implements View.OnClickListener, onToolListener {
    private RecyclerView reyclerHireHistory;
    private AppCompatImageView imgBack;
    private AppCompatTextView txtActive,txtNew,txtCancel,txtComplete;

    //below variable and object are used for AlertDialog
    private ProgressDialog progressDialog;

    //below variable and object are used as Networkcall
    private boolean isInternetPresent = false;
    private ConnectionDetector connectionDetector;

    //below variable and object are used as access layout
    private HireHistoryTool hireHistoryTool;
    /**
     * Each successful fetch replaces this list with the one from the response body.
     */
    private ArrayList<Hire> hireArrayList=new ArrayList<>();
    /**
     * order_type names the tab whose orders are shown and is sent as the order_type parameter; it
     * changes only when a tab is tapped while online.
     */
    private String order_type="New";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hire_history);
        findView();
        // isInternetPresent is set inside findView, so findView must run before this check.
        if (isInternetPresent){
            hireHistoryFromServer(order_type);
        }
        else {
            CommonMethod.showToastShort(getString(R.string.internet_toast),getApplicationContext());
        }
    }

    private void findView() {
        connectionDetector=new ConnectionDetector(getApplicationContext());
        isInternetPresent=connectionDetector.isConnectingToInternet();
        reyclerHireHistory=findViewById(R.id.reyclerHireHistory);
        imgBack=findViewById(R.id.imgBack);
        txtActive=findViewById(R.id.txtActive);
        txtNew=findViewById(R.id.txtNew);
        txtCancel=findViewById(R.id.txtCancel);
        txtComplete=findViewById(R.id.txtComplete);

        imgBack.setOnClickListener(this);
        txtActive.setOnClickListener(this);
        txtNew.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        txtComplete.setOnClickListener(this);
    }

    /**
     * A new adapter and layout manager are created on every successful fetch, which is how a
     * freshly fetched list reaches the RecyclerView.
     */
    private void setAdapter(){
        hireHistoryTool=new HireHistoryTool(getApplicationContext(),hireArrayList,this);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,false);
        reyclerHireHistory.setLayoutManager(linearLayoutManager);
        reyclerHireHistory.setAdapter(hireHistoryTool);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.txtActive:
                // Connectivity is rechecked on each tab tap rather than reusing the value from
                // onCreate.
                connectionDetector=new ConnectionDetector(getApplicationContext());
                isInternetPresent=connectionDetector.isConnectingToInternet();
                if (isInternetPresent){
                    // The tab, its styling and the fetch change only when online; an offline tap
                    // leaves the previous tab highlighted and its list on screen.
                    order_type="Active";
                    txtActive.setBackgroundResource(R.drawable.btn_gradiant);
                    // A resource id of 0 removes the background, leaving only the selected tab
                    // with the gradient.
                    txtNew.setBackgroundResource(0);
                    txtCancel.setBackgroundResource(0);
                    txtComplete.setBackgroundResource(0);
                    // The selected tab gets white text and the other three get the shared
                    // unselected colour; each of the other three cases repeats this pattern for
                    // its own tab.
                    txtActive.setTextColor(Color.parseColor("#ffffff"));
                    txtComplete.setTextColor(Color.parseColor("#323643"));
                    txtNew.setTextColor(Color.parseColor("#323643"));
                    txtCancel.setTextColor(Color.parseColor("#323643"));
                    hireHistoryFromServer(order_type);
                }
                else {
                    CommonMethod.showToastShort(getString(R.string.internet_toast),getApplicationContext());
                }
                break;
            case R.id.txtNew:
                connectionDetector=new ConnectionDetector(getApplicationContext());
                isInternetPresent=connectionDetector.isConnectingToInternet();
                if (isInternetPresent){
                    order_type="New";
                    txtNew.setBackgroundResource(R.drawable.btn_gradiant);
                    txtActive.setBackgroundResource(0);
                    txtCancel.setBackgroundResource(0);
                    txtComplete.setBackgroundResource(0);
                    txtNew.setTextColor(Color.parseColor("#ffffff"));
                    txtActive.setTextColor(Color.parseColor("#323643"));
                    txtCancel.setTextColor(Color.parseColor("#323643"));
                    txtComplete.setTextColor(Color.parseColor("#323643"));
                    hireHistoryFromServer(order_type);
                }
                else {
                    CommonMethod.showToastShort(getString(R.string.internet_toast),getApplicationContext());
                }
                break;
            case R.id.txtCancel:
                connectionDetector=new ConnectionDetector(getApplicationContext());
                isInternetPresent=connectionDetector.isConnectingToInternet();
                if (isInternetPresent){
                    order_type="Cancelled";
                    txtCancel.setBackgroundResource(R.drawable.btn_gradiant);
                    txtActive.setBackgroundResource(0);
                    txtNew.setBackgroundResource(0);
                    txtComplete.setBackgroundResource(0);
                    txtCancel.setTextColor(Color.parseColor("#ffffff"));
                    txtActive.setTextColor(Color.parseColor("#323643"));
                    txtNew.setTextColor(Color.parseColor("#323643"));
                    txtComplete.setTextColor(Color.parseColor("#323643"));
                    hireHistoryFromServer(order_type);
                }
                else {
                    CommonMethod.showToastShort(getString(R.string.internet_toast),getApplicationContext());
                }
                break;
            case R.id.txtComplete:
                connectionDetector=new ConnectionDetector(getApplicationContext());
                isInternetPresent=connectionDetector.isConnectingToInternet();
                if (isInternetPresent){
                    order_type="Completed";
                    txtComplete.setBackgroundResource(R.drawable.btn_gradiant);
                    txtActive.setBackgroundResource(0);
                    txtNew.setBackgroundResource(0);
                    txtCancel.setBackgroundResource(0);
                    txtComplete.setTextColor(Color.parseColor("#ffffff"));
                    txtActive.setTextColor(Color.parseColor("#323643"));
                    txtNew.setTextColor(Color.parseColor("#323643"));
                    txtCancel.setTextColor(Color.parseColor("#323643"));
                    hireHistoryFromServer(order_type);
                }
                else {
                    CommonMethod.showToastShort(getString(R.string.internet_toast),getApplicationContext());
                }
                break;
        }
    }



    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
        }
        else {
            super.onBackPressed();
        }
    }

    /***
     * this is override method of onToolListener
     * @param orderId
     * @param position
     * @param status
     */
    @Override
    public void onToolItemListener(String orderId, int position,String status) {
        // This fresh check also refreshes isInternetPresent, which the update callback reads
        // before reloading the list.
        connectionDetector=new ConnectionDetector(getApplicationContext());
        isInternetPresent=connectionDetector.isConnectingToInternet();
        if (isInternetPresent){
            // The status string from the adapter is sent unchanged as order_status.
            updateOrderFromServer(orderId,status);
        }
        else {
            CommonMethod.showToastShort(getString(R.string.internet_toast),getApplicationContext());
        }
    }

    private void hireHistoryFromServer(String status) {
        progressDialog=CommonMethod.showProgressDialog(progressDialog,HireHistoryActivity.this,getString(R.string.please_wait));
        HashMap<String,String> hireParam=new HashMap<>();
        hireParam.put("user_id", BMSPrefs.getString(getApplicationContext(),"user_id"));
        hireParam.put("token",BMSPrefs.getString(getApplicationContext(),"token"));
        hireParam.put("order_type",status);
        // Only page "1" is ever requested, so the list holds just the first page the server
        // returns.
        hireParam.put("page","1");
        Log.d("hireHistoryParam",hireParam.toString());
        Call<MainResponse> hireCall= RetrofitClient.getRetrofitClient().create(ApiInterface.class).HireHistory(hireParam);
        hireCall.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()){
                    // The list is replaced only when both the success and token flags are "true",
                    // compared case-insensitively.
                    if (response.body().getSuccess().equalsIgnoreCase("true")
                            && response.body().getTokenStatus().equalsIgnoreCase("true")){
                        // The old list is emptied before the field is pointed at the new one;
                        // setAdapter then binds the new list.
                        hireArrayList.clear();
                        hireArrayList=response.body().getHire();
                        // An empty result hides the RecyclerView and shows "no data found", e.g.
                        // zero Cancelled orders gives View.GONE plus the toast.
                        if (hireArrayList.size()>0){
                            reyclerHireHistory.setVisibility(View.VISIBLE);
                            setAdapter();
                        }
                        else {
                            reyclerHireHistory.setVisibility(View.GONE);
                            CommonMethod.showToastShort("no data found",getApplicationContext());
                        }
                    }
                    // The three checks are independent, so if both flags are "false" the error
                    // toast appears twice and logout also runs; if only the token flag is "false"
                    // one toast is shown and logout runs.
                    if (!response.body().getTokenStatus().equalsIgnoreCase("true")){
                        CommonMethod.showToastShort(response.body().getError(),getApplicationContext());
                        logout();
                    }
                    if (!response.body().getSuccess().equalsIgnoreCase("true")){
                        CommonMethod.showToastShort(response.body().getError(),getApplicationContext());
                    }
                }
                else {
                    // A non-2xx HTTP status shows the generic server_error toast and leaves the
                    // current list as it was.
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

    /***
     * this method sends the new order status to the UpdateOrder API
     */
    private void updateOrderFromServer(String orderId,String orderStatus) {
        // The update sends the order id and new status along with the stored user_id and token.
        progressDialog=CommonMethod.showProgressDialog(progressDialog,HireHistoryActivity.this,getString(R.string.please_wait));
        HashMap<String,String> updateOrderParam=new HashMap<>();
        updateOrderParam.put("user_id", BMSPrefs.getString(getApplicationContext(),"user_id"));
        updateOrderParam.put("token",BMSPrefs.getString(getApplicationContext(),"token"));
        updateOrderParam.put("id",orderId);
        updateOrderParam.put("order_status",orderStatus);
        Log.d("updateOrderParam",updateOrderParam.toString());
        Call<MainResponse> updateOrderCall=RetrofitClient.getRetrofitClient().create(ApiInterface.class).UpdateOrder(updateOrderParam);
        updateOrderCall.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()){
                    if (response.body().getSuccess().equalsIgnoreCase("true")
                            && response.body().getTokenStatus().equalsIgnoreCase("true")){
                        // After a successful update, the current tab is reloaded so the changed
                        // order's new status shows. The flag checked here is the one set in
                        // onToolItemListener just before this request.
                        if (isInternetPresent){
                            hireHistoryFromServer(order_type);
                        }
                        else {
                            CommonMethod.showToastShort(getString(R.string.internet_toast),getApplicationContext());
                        }
                    }
                    // An invalid token forces a logout even when the update itself reported
                    // success.
                    if (!response.body().getTokenStatus().equalsIgnoreCase("true")){
                        CommonMethod.showToastShort(response.body().getError(),getApplicationContext());
                        logout();
                    }
                    if (!response.body().getSuccess().equalsIgnoreCase("true")){
                        CommonMethod.showToastShort(response.body().getError(),getApplicationContext());
                    }
                }
                else {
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
     * Overwrites the stored user_id and token with empty strings, starts LoginActivity and
     * finishes this screen.
     */
    private void logout() {
        // Both branches clear the same values and start the same activity; only the
        // Lollipop-and-later branch adds the slide transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BMSPrefs.putString(getApplicationContext(), "user_id", "");
            BMSPrefs.putString(getApplicationContext(), "token", "");

            CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), LoginActivity.class));
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            // finish is called explicitly so this screen is closed after LoginActivity is started.
            finish();
        } else {
            BMSPrefs.putString(getApplicationContext(), "user_id", "");
            BMSPrefs.putString(getApplicationContext(), "token", "");

            CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        }
    }
}
