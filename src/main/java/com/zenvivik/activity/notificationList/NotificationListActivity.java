/*
 * Loads the signed-in user's notifications from the server once, on creation, and lists them in a
 * vertical RecyclerView, with a shimmer placeholder while the request runs. onCreate calls
 * findView first, which binds the views and takes a one-time connectivity reading; the request is
 * sent only if that reading says online. The request carries the user_id and token saved in
 * BMSPrefs. A reply whose token status is not "true" clears both and sends the user to
 * LoginActivity. Back navigation adds a slide-right transition on Lollipop and later.
 */
package com.zenvivik.activity.notificationList;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.zenvivik.R;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.adapter.NotificationListAdapter;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.modelClass.Notification;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;
import com.zenvivik.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationListActivity extends AppCompatActivity implements View.OnClickListener {
    private AppCompatImageView imgBack;
    /**
     * Set once in findView and never refreshed, so a connection that comes up later is not noticed
     * until the activity is recreated.
     */
    private boolean isInternetPresent = false;
    private ConnectionDetector connectionDetector;
    private RecyclerView reyclerNotification;
    private NotificationListAdapter notificationListAdapter;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Replaced wholesale by the server's list on a good response; the adapter is built on
     * whichever list this field holds at that moment.
     */
    private ArrayList<Notification> notificationArrayList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        // Must run before the check below, since it is what sets isInternetPresent.
        findView();
        if(isInternetPresent){
            notificationListFromServer();
        }else{
            CommonMethod.showToastShort(getString(R.string.internet_toast),getApplicationContext());
        }
    }

    private void findView()
    {
        connectionDetector = new ConnectionDetector(getApplicationContext());
        isInternetPresent = connectionDetector.isConnectingToInternet();
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        reyclerNotification = findViewById(R.id.reyclerNotification);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
    }

    /**
     * Builds a fresh adapter on each call rather than updating an existing one; it is called only
     * when the server list is non-empty.
     */
    private void setNotificationAdapter(){
        notificationListAdapter = new NotificationListAdapter(getApplicationContext(), notificationArrayList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        reyclerNotification.setLayoutManager(layoutManager);
        reyclerNotification.setAdapter(notificationListAdapter);
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.imgBack){
            onBackPressed();
        }
    }

    /**
     * Does nothing beyond the default, so a shimmer stopped in onPause is not restarted on return.
     */
    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        // Both branches go back the same way; the Lollipop-and-later branch only adds the
        // slide-right transition.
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

    private void notificationListFromServer(){
        mShimmerViewContainer.startShimmerAnimation();
        HashMap<String, String> notificationListParam = new HashMap<>();
        notificationListParam.put("user_id", BMSPrefs.getString(getApplicationContext(),"user_id"));
        notificationListParam.put("token", BMSPrefs.getString(getApplicationContext(),"token"));

        // Logs only the parameter names, not the user id or token values.
        Log.d("notificationListParam" , notificationListParam.keySet().toString());
        ApiInterface apiInterface = RetrofitClient.getRetrofitClient().create(ApiInterface.class);
        Call<MainResponse> call = apiInterface.Notification(notificationListParam);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                mShimmerViewContainer.stopShimmerAnimation();
                if(response.isSuccessful()){
                    // The three checks below are independent, not else-if: e.g. success "false"
                    // with token status "false" shows the error toast twice and logs out, while
                    // success "true" with token status "false" toasts once and logs out.
                    if(response.body().getSuccess().equalsIgnoreCase("true")
                            && response.body().getTokenStatus().equalsIgnoreCase("true")){
                        // The shimmer placeholder is hidden only here; on the other response
                        // outcomes it stays on screen, stopped.
                        mShimmerViewContainer.setVisibility(View.GONE);
                        notificationArrayList = response.body().getNotification();
                        if(notificationArrayList.size() > 0){
                            setNotificationAdapter();
                        }else{
                            // On an empty list the shimmer is already hidden and no adapter is
                            // set, so the list area stays blank apart from this toast.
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
                // On a network failure the shimmer stops but stays visible.
                mShimmerViewContainer.stopShimmerAnimation();
                CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
            }
        });
    }

    /**
     * Clears the stored user_id and token by writing empty strings, then opens LoginActivity and
     * finishes this screen; the two branches differ only in the slide-left transition.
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
