/*
 * Fetches page 1 of the user's orders with order_type "All" from the server on creation and lists
 * them in a vertical RecyclerView, with a progress dialog shown while the call runs. findView must
 * run first because it binds the views and takes the single connectivity reading that decides
 * whether the request is sent. The request uses the user_id and token kept in BMSPrefs; a reply
 * with a token status other than "true" wipes both and returns the user to LoginActivity.
 */
package com.zenvivik.activity.orderList;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivik.R;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.adapter.OrderListAdapter;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.modelClass.Order;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;
import com.zenvivik.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderListActivity extends AppCompatActivity implements View.OnClickListener {
    private AppCompatImageView imgBack;
    /**
     * Read once in findView; later connectivity changes are not seen by this screen.
     */
    private boolean isInternetPresent = false;
    private ConnectionDetector connectionDetector;
    private RecyclerView reyclerHireHistory;
    /**
     * Created in hireHistoryFromServer and dismissed in both callbacks, so it is gone whichever
     * way the call ends.
     */
    private ProgressDialog progressDialog;
    private OrderListAdapter orderListAdapter;
    /**
     * Swapped for the server's list on a good response; setAdapter hands this reference to a new
     * OrderListAdapter.
     */
    private ArrayList<Order> orderArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        findView();
        if(isInternetPresent){
            hireHistoryFromServer();
        }else{
            CommonMethod.showToastShort(getString(R.string.internet_toast),getApplicationContext());
        }
    }

    private void findView()
    {
        connectionDetector = new ConnectionDetector(getApplicationContext());
        isInternetPresent = connectionDetector.isConnectingToInternet();
        reyclerHireHistory = findViewById(R.id.reyclerHireHistory);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.imgBack){
            onBackPressed();
        }
    }


    @Override
    public void onBackPressed()
    {
        // Both branches go back the same way; only Lollipop and later add the slide-right
        // animation.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Called only when the order list is non-empty; each call replaces the adapter and layout
     * manager.
     */
    private void setAdapter(){
        orderListAdapter = new OrderListAdapter(getApplicationContext(), orderArrayList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        reyclerHireHistory.setLayoutManager(layoutManager);
        reyclerHireHistory.setAdapter(orderListAdapter);
    }

    private void hireHistoryFromServer(){
        // Passes the activity itself, not the application context used elsewhere, since a dialog
        // needs an activity window to show in.
        progressDialog = CommonMethod.showProgressDialog(progressDialog,this, getString(R.string.please_wait));
        HashMap<String, String> orderHistoryParam = new HashMap<>();
        orderHistoryParam.put("user_id", BMSPrefs.getString(getApplicationContext(),"user_id"));
        orderHistoryParam.put("token", BMSPrefs.getString(getApplicationContext(),"token"));
        // Fixed filters: order_type "All" and only page 1, so later pages are never requested by
        // this screen.
        orderHistoryParam.put("order_type", "All");
        orderHistoryParam.put("page", "1");

        // Only the key names are logged, keeping the user id and token values out of the log.
        Log.d("orderHistoryParam" , orderHistoryParam.keySet().toString());
        ApiInterface apiInterface = RetrofitClient.getRetrofitClient().create(ApiInterface.class);
        Call<MainResponse> call = apiInterface.OrderHistory(orderHistoryParam);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                if(response.isSuccessful()){
                    // Handled as three separate checks: a reply with success "false" and token
                    // status "false" gives two error toasts plus a logout, while success "true"
                    // with token status "false" gives one toast and a logout.
                    if(response.body().getSuccess().equalsIgnoreCase("true")
                            && response.body().getTokenStatus().equalsIgnoreCase("true")){
                        orderArrayList = response.body().getOrder();
                        if(orderArrayList.size() > 0){
                            // Visibility is set on both branches so the list shows or hides to
                            // match the latest reply.
                            reyclerHireHistory.setVisibility(View.VISIBLE);
                            setAdapter();
                        }else{
                            reyclerHireHistory.setVisibility(View.GONE);
                            CommonMethod.showToastShort("no data found",getApplicationContext());
                        }
                    }
                    if (!response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                        logout();
                    }
                    if (!response.body().getSuccess().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                    }
                }else{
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
     * Empties the saved user_id and token, starts LoginActivity and finishes this activity; on
     * Lollipop and later it also plays the slide-left transition.
     */
    private void logout() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            BMSPrefs.putString(getApplicationContext(), "user_id", "");
            BMSPrefs.putString(getApplicationContext(), "token", "");
            CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), LoginActivity.class));
            overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_slide_out_left);
            finish();
        }else {
            BMSPrefs.putString(getApplicationContext(), "user_id", "");
            BMSPrefs.putString(getApplicationContext(), "token", "");
            CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        }

    }
}
