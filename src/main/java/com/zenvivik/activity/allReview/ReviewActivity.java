/*
 * Loads the reviews of one product and lists them vertically. The product is the one whose id was
 * last saved under "product_id" in preferences, as TopRentalActivity does when a rental is tapped.
 * onCreate runs findView, which samples connectivity once, then sends the request if a connection
 * was seen; a progress dialog covers the call and is hidden on both response and failure. A
 * rejected token clears the stored user_id and token and opens LoginActivity.
 */
package com.zenvivik.activity.allReview;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivik.R;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.adapter.ReviewAdapter;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.modelClass.Reviews;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;
import com.zenvivik.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewActivity extends AppCompatActivity {

    private AppCompatImageView imgBack;
    private RecyclerView recyclerReview;
    private ProgressDialog progressDialog;
    private ReviewAdapter reviewAdapter;
    private ConnectionDetector connectionDetector;
    /**
     * Sampled once in findView; it only decides whether onCreate sends the request.
     */
    private boolean isInternetPresent = false;
    /**
     * Replaced wholesale by the server's list on a successful response.
     */
    private ArrayList<Reviews> reviewsArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        // findView must run before the check because it is what sets isInternetPresent.
        findView();
        if(isInternetPresent) {
            reviewFromServer();
        } else {
            CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext() );
        }
    }

    private void findView() {
        connectionDetector = new ConnectionDetector(getApplicationContext());
        isInternetPresent = connectionDetector.isConnectingToInternet();

        imgBack = findViewById(R.id.imgBack);
        recyclerReview = findViewById(R.id.recyclerReview);

        imgBack.setOnClickListener(view -> onBackPressed());
    }

    /**
     * Builds a new adapter over the given list on each call, shown in a vertical, non-reversed
     * layout.
     */
    private void setReviewAdapter(ArrayList<Reviews> reviewsArrayList) {
        reviewAdapter = new ReviewAdapter(getApplicationContext(), reviewsArrayList);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerReview.setLayoutManager(manager);
        recyclerReview.setAdapter(reviewAdapter);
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

    private void reviewFromServer() {
        // The returned dialog is kept in the field so that both callbacks below can hide it.
        progressDialog = CommonMethod.showProgressDialog(progressDialog, ReviewActivity.this, getString(R.string.please_wait));
        HashMap<String, String> reviewParam = new HashMap<>();
        // No page parameter is sent: the request is keyed by product, user and token only.
        reviewParam.put("product_id", BMSPrefs.getString(getApplicationContext(), "product_id"));
        reviewParam.put("user_id", BMSPrefs.getString(getApplicationContext(), "user_id"));
        reviewParam.put("token", BMSPrefs.getString(getApplicationContext(), "token"));
        // only the parameter names are logged so the token stays out of the log
        Log.d("reviewParam", reviewParam.keySet().toString());
        Call<MainResponse> call = RetrofitClient.getRetrofitClient().create(ApiInterface.class).ProductReview(reviewParam);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()) {
                    // Both flags must be "true", compared without case, before the reviews are
                    // shown; the two checks below run independently, so success "false" with
                    // tokenStatus "false" gives two toasts and a logout.
                    if (response.body().getSuccess().equalsIgnoreCase("true") && response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        reviewsArrayList = response.body().getReviews();
                        setReviewAdapter(reviewsArrayList);
                    }
                    if (!response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                        logout();
                    }
                    if (!response.body().getSuccess().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                    }
                } else {
                    // For a non-2xx status only a generic server error toast is shown and the body
                    // is not read.
                    CommonMethod.showToastShort(getString(R.string.server_error), getApplicationContext());
                }
            }
            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // The dialog is closed here too, so a failed call does not leave the screen
                // blocked.
                CommonMethod.hideProgressDialog(progressDialog);
                CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
            }
        });
    }

    /**
     * Same sequence as in TopRentalActivity: blank the stored credentials, open LoginActivity,
     * then finish; only the Lollipop branch adds the slide animation.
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
