/*
 * Builds the signed-in user's profile screen. It shows a greeting, email and photo read from
 * stored preferences, plus three counts fetched from the server when the view is built. One click
 * handler serves every menu row: most rows open a matching activity, one opens a mail app and one
 * asks the user to confirm a sign-out. A confirmed sign-out and a reply reporting an invalid token
 * both end in the same local logout, which blanks the stored id and token and returns to the login
 * screen. Both server calls share the progress dialog field and deliver their results through
 * Retrofit callbacks on the fragment.
 */
package com.zenvivik.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.zenvivik.R;
import com.zenvivik.activity.changePwd.ChangePasswordActivity;
import com.zenvivik.activity.findTool.FindToolNearbyActivity;
import com.zenvivik.activity.hireHistory.HireHistoryActivity;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.activity.manageAddress.ManageAddressActivity;
import com.zenvivik.activity.notificationList.NotificationListActivity;
import com.zenvivik.activity.orderList.OrderListActivity;
import com.zenvivik.activity.setting.SettingActivity;
import com.zenvivik.activity.subscription.ManageSubscriptionActivtity;
import com.zenvivik.activity.uploadProductList.UploadProductListActivity;
import com.zenvivik.activity.uploadTool.UploadToolActivity;
import com.zenvivik.activity.userProfile.UserProfileActivity;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CircleImageView;
import com.zenvivik.utils.CommonMethod;
import com.zenvivik.utils.ConnectionDetector;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click listener, so the thirteen rows registered in findView all go to
 * the single onClick switch, which tells them apart by view id.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout. Every findViewById in findView searches it, so it must be
     * assigned before findView runs.
     */
    private View view;

    private LinearLayoutCompat linearHireHistory, linearSetting, linearManageSubscription, linearUploadTool, linearProfile, linearChangePwd, linearFindTool, linearAddress, linearNotification, linearLogout, linearSupport, linearOrderList, linearMyTool;
    private AppCompatTextView txtName, txtEmail, txtTotalTool, txtTotalNotification, txtTotalOrders;
    private CircleImageView imgProfile;

    //ConnectionDetector
    private ConnectionDetector connectionDetector;
    /**
     * Connectivity snapshot. findView sets it, onCreateView reads it once to decide whether to
     * request the counts, and the logout confirmation refreshes it before using it.
     */
    private boolean isInternetPresent = false;

    //ProgressDialog
    private ProgressDialog progressDialog;


    /**
     * The order matters here. findView both binds the views and sets isInternetPresent, so the
     * check after it sees a fresh value. Requesting the counts before findView would leave the
     * count text views unbound when the reply arrives. Without a connection no request is made,
     * and the counts keep whatever the layout shows.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_profile, container, false);

        findView();

        if (isInternetPresent) {
            countListFromServer();
        } else {
            CommonMethod.showToastShort(getString(R.string.internet_toast), getContext());
        }

        return view;
    }

    /**
     * Name, email and photo are refreshed on every resume, not only on creation. Values written to
     * preferences while another screen was on top therefore appear when the user comes back,
     * without rebuilding the view.
     */
    @Override
    public void onResume() {
        super.onResume();
        setData();
    }

    private void findView() {

        //ConnectionDetector
        connectionDetector = new ConnectionDetector(getContext());
        // Connectivity is sampled only here, once per view creation. Resuming the fragment does
        // not update it.
        isInternetPresent = connectionDetector.isConnectingToInternet();


        linearChangePwd = view.findViewById(R.id.linearChangePwd);
        linearProfile = view.findViewById(R.id.linearProfile);
        linearUploadTool = view.findViewById(R.id.linearUploadTool);
        linearHireHistory = view.findViewById(R.id.linearHireHistory);
        linearManageSubscription = view.findViewById(R.id.linearManageSubscription);
        linearAddress = view.findViewById(R.id.linearAddress);
        linearSetting = view.findViewById(R.id.linearSetting);
        linearNotification = view.findViewById(R.id.linearNotification);
        linearFindTool = view.findViewById(R.id.linearFindTool);
        linearLogout = view.findViewById(R.id.linearLogout);
        linearSupport = view.findViewById(R.id.linearSupport);
        linearMyTool = view.findViewById(R.id.linearMyTool);
        linearOrderList = view.findViewById(R.id.linearOrderList);

        txtName = view.findViewById(R.id.txtName);
        txtEmail = view.findViewById(R.id.txtEmail);
        imgProfile = view.findViewById(R.id.imgProfile);
        txtTotalTool = view.findViewById(R.id.txtTotalTool);
        txtTotalNotification = view.findViewById(R.id.txtTotalNotification);
        txtTotalOrders = view.findViewById(R.id.txtTotalOrders);


        // Every row shares this fragment as its listener. A row left out of this list would still
        // be bound but would do nothing when tapped.
        linearChangePwd.setOnClickListener(this);
        linearProfile.setOnClickListener(this);
        linearUploadTool.setOnClickListener(this);
        linearHireHistory.setOnClickListener(this);
        linearManageSubscription.setOnClickListener(this);
        linearAddress.setOnClickListener(this);
        linearSetting.setOnClickListener(this);
        linearNotification.setOnClickListener(this);
        linearFindTool.setOnClickListener(this);
        linearLogout.setOnClickListener(this);
        linearSupport.setOnClickListener(this);
        linearMyTool.setOnClickListener(this);
        linearOrderList.setOnClickListener(this);

    }

    private void setData() {
        // The greeting prefix is fixed in code, and the stored name is appended to it as returned.
        txtName.setText("Hi, " + BMSPrefs.getString(getContext(), "user_name"));
        txtEmail.setText(BMSPrefs.getString(getContext(), "user_email"));

        // Glide loads the stored image value into the circular view. The placeholder mipmap shows
        // while the image loads and also replaces it if loading fails.
        Glide.with(getContext()).load(BMSPrefs.getString(getContext(), "user_image")).placeholder(R.mipmap.place_holder).error(R.mipmap.place_holder).into(imgProfile);

    }

    @Override
    public void onClick(View v) {
        // Every navigation case follows the same pattern. It starts the target through
        // CommonMethod.callActivity, and on Lollipop and later it also overrides the transition
        // with the slide-left pair. Older versions start the same activity with the default
        // animation, so a new row needs its intent in both branches.
        switch (v.getId()) {

            case R.id.linearChangePwd:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), ChangePasswordActivity.class));
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                } else {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), ChangePasswordActivity.class));
                }
                break;

            case R.id.linearProfile:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), UserProfileActivity.class));
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                } else {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), UserProfileActivity.class));
                }
                break;

            case R.id.linearUploadTool:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), UploadToolActivity.class));
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                } else {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), UploadToolActivity.class));
                }
                break;

            case R.id.linearHireHistory:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), HireHistoryActivity.class));
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                } else {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), HireHistoryActivity.class));
                }
                break;

            case R.id.linearManageSubscription:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), ManageSubscriptionActivtity.class));
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                } else {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), ManageSubscriptionActivtity.class));
                }
                break;

            case R.id.linearAddress:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), ManageAddressActivity.class));
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                } else {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), ManageAddressActivity.class));
                }
                break;
            case R.id.linearSetting:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), SettingActivity.class));
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                } else {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), SettingActivity.class));
                }
                break;
            case R.id.linearNotification:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), NotificationListActivity.class));
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                } else {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), NotificationListActivity.class));
                }
                break;
            case R.id.linearFindTool:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), FindToolNearbyActivity.class));
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                } else {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), FindToolNearbyActivity.class));
                }
                break;
            case R.id.linearOrderList:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), OrderListActivity.class));
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                } else {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), OrderListActivity.class));
                }
                break;

            case R.id.linearMyTool:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), UploadProductListActivity.class));
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                } else {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), UploadProductListActivity.class));
                }
                break;

            case R.id.linearLogout:
                // Setting the dialog as not cancelable means tapping outside or pressing back
                // cannot close it, so the user must choose yes or no.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(getContext().getString(R.string.are_you_sure));
                builder.setCancelable(false);
                builder.setPositiveButton(getContext().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Connectivity is checked again at the moment the user confirms, because
                        // the value taken in findView may be old by then.
                        connectionDetector = new ConnectionDetector(getContext());
                        isInternetPresent = connectionDetector.isConnectingToInternet();

                        if (isInternetPresent) {

                            // The tapped view is passed through so that the snackbars from the
                            // server callbacks can anchor to it.
                            logoutRequestFromServer(v);

                        } else {
                            // Offline, the user stays signed in and only a tinted snackbar
                            // explains why.
                            Snackbar.make(v, getString(R.string.internet_toast), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                        }

                    }
                });
                builder.setNegativeButton(getContext().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing no only closes the dialog; nothing is stored or sent.
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.linearSupport:

                // Opens a mail app addressed to support; without one, a toast gives the address.
                Intent i = new Intent(Intent.ACTION_SENDTO);
                // The subject and body extras are empty, so the mail draft starts blank for the
                // user to fill in.
                i.putExtra(Intent.EXTRA_SUBJECT, "");
                i.putExtra(Intent.EXTRA_TEXT, "");
                i.setData(Uri.parse("mailto:support@app.example"));
                // NEW_TASK makes the mail app start in its own task rather than on top of this
                // one.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // When no app can handle the mailto scheme, startActivity throws
                    // ActivityNotFoundException, which the catch below turns into a toast.
                    startActivity(i);
                } catch (android.content.ActivityNotFoundException e) {
                    CommonMethod.showToastShort("No mail app found, please write to support@app.example", getContext());
                }

                break;
        }
    }

    /**
     * Sends the stored id and token to the logout endpoint. Callers reach this only after the user
     * has confirmed and a connection was found. The view argument is used only as the anchor for
     * the error snackbars.
     */
    private void logoutRequestFromServer(View v) {

        // The dialog returned here replaces the field, so the callbacks below hide this same
        // instance.
        progressDialog = CommonMethod.showProgressDialog(progressDialog, getContext(), getString(R.string.please_wait));

        //Declaring Params Object..
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", BMSPrefs.getString(getContext(), "user_id"));
        params.put("token", BMSPrefs.getString(getContext(), "token"));

        // Only the id goes to the log; the token is left out.
        Log.d("logoutParam", "user_id=" + params.get("user_id"));

        RetrofitClient.getRetrofitClient().create(ApiInterface.class).Logout(params).enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {

                // The dialog is hidden before the isAdded check, so it closes even when the
                // fragment has already been detached.
                CommonMethod.hideProgressDialog(progressDialog);
                // The user may have left the screen before the answer came.
                if (!isAdded()) {
                    return;
                }

                if (response.isSuccessful()) {

                    // The local logout runs whether success is true or false, and the server's
                    // message is shown either way. Only a non-2xx reply, a network failure or a
                    // screen left before the answer leaves the user signed in.
                    if (response.body().getSuccess().equalsIgnoreCase("true")) {


                        // On success the server's error field carries the message text, so it is
                        // shown as the confirmation.
                        CommonMethod.showToastShort(response.body().getError(), getContext());

                        logout();

                    } else {
                        CommonMethod.showToastShort(response.body().getError(), getContext());
                        logout();
                    }

                } else {
                    // A non-2xx reply shows a server-error snackbar and leaves the stored id and
                    // token as they were.
                    Snackbar.make(v, getString(R.string.server_error), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // A network failure closes the dialog and tells the user, who stays signed in.
                CommonMethod.hideProgressDialog(progressDialog);
                if (isAdded()) {
                    // The snackbar needs the fragment to be attached, because getString and
                    // getResources fail once it is detached.
                    Snackbar.make(v, getString(R.string.internet_toast), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                }
            }
        });
    }

    /**
     * Fetches three totals for the count views. The branches below work as follows. Success true
     * with token true fills in the counts. Success false with token true only toasts the error.
     * Token false logs the user out. If success is also false, the error toast shows twice, once
     * from each check.
     */
    private void countListFromServer() {

        // This shares the progress dialog field with logoutRequestFromServer, so whichever request
        // started last owns the field.
        progressDialog = CommonMethod.showProgressDialog(progressDialog, getContext(), getString(R.string.please_wait));

        //Declaring Params Object..
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", BMSPrefs.getString(getContext(), "user_id"));
        params.put("token", BMSPrefs.getString(getContext(), "token"));

        Log.d("countListParam", "user_id=" + params.get("user_id"));

        RetrofitClient.getRetrofitClient().create(ApiInterface.class).CountTotalData(params).enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {

                CommonMethod.hideProgressDialog(progressDialog);
                // The user may have left the screen before the answer came.
                if (!isAdded()) {
                    return;
                }

                if (response.isSuccessful()) {

                    // Counts are written only when both flags equal the string true, compared
                    // ignoring case, so TRUE or True also pass.
                    if (response.body().getSuccess().equalsIgnoreCase("true") && response.body().getTokenStatus().equalsIgnoreCase("true")) {

                        // Each count is written straight into its text view as the response
                        // returns it, with no formatting.
                        txtTotalTool.setText(response.body().getMyTools());
                        txtTotalOrders.setText(response.body().getOrders());
                        txtTotalNotification.setText(response.body().getNotifications());
                    }

                    // An invalid token clears the session even when the success flag is true, so
                    // this check stays separate from the one above.
                    if (!response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getContext());
                        logout();
                    }
                    // This check is independent of the token check, so both can fire on the same
                    // reply.
                    if (!response.body().getSuccess().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getContext());
                    }
                } else {
                    // On a non-2xx reply the counts keep their earlier values and only a toast
                    // explains the failure.
                    CommonMethod.showToastShort(getString(R.string.server_error), getContext());
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // On network failure the counts are left as they were and the user is told.
                CommonMethod.hideProgressDialog(progressDialog);
                // The toast is skipped after detaching, because getString would fail without an
                // attached context.
                if (isAdded()) {
                    CommonMethod.showToastShort(getString(R.string.internet_toast), getContext());
                }
            }
        });
    }

    /**
     * Clears the stored session, starts the login screen and finishes the host activity. Both
     * branches do the same work; only Lollipop and later also override the transition with the
     * slide-left pair.
     */
    private void logout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The session keys are overwritten with empty strings rather than removed, so any
            // later read of these keys returns empty.
            BMSPrefs.putString(getContext(), "user_id", "");
            BMSPrefs.putString(getContext(), "token", "");

            CommonMethod.callActivityFinish(getContext(), new Intent(getContext(), LoginActivity.class));
            getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

            // getActivity is used here, so logout must run while the fragment is attached. Both
            // callback callers check isAdded before they reach it.
            getActivity().finish();
        } else {
            BMSPrefs.putString(getContext(), "user_id", "");
            BMSPrefs.putString(getContext(), "token", "");

            CommonMethod.callActivityFinish(getContext(), new Intent(getContext(), LoginActivity.class));
            getActivity().finish();
        }
    }
}
