/*
 * Lets a signed-in user change their password. The submit button checks the three fields locally,
 * then checks connectivity, then sends an asynchronous request carrying the stored user id and
 * token along with the old and new passwords. Validation writes the trimmed field values into
 * fields that the request builder reads afterwards, so validation must always run first. The
 * server reply decides the outcome: success with a valid token closes the screen, an invalid token
 * clears the stored user id and opens login, and a reply with success false shows a snackbar.
 */
package com.zenvivik.activity.changePwd;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.zenvivik.R;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;
import com.zenvivik.utils.ConnectionDetector;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity {

    /**
     * Created on each submit in changePwd, so it is null until the first tap.
     */
    private ConnectionDetector connectionDetector;
    private boolean isInternetPresent = false;
    private TextInputEditText edtOldPassword, edtNewPassword, edtConfirmPassword;
    /**
     * Trimmed field values, written by validateChangePwdForm and read by
     * changePwdRequestFromServer; they hold whatever the most recent validation saw.
     */
    private String oldPwd,newPwd,conPwd;
    private AppCompatImageView imgBack, imgArrow;

    private LinearLayoutCompat linearSubmit;
    private ProgressDialog progressDialog;
    private Animation myanim;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        findView();
    }

    private void findView() {
        imgBack = findViewById(R.id.imgBack);
        imgArrow = findViewById(R.id.imgArrow);
        edtOldPassword = findViewById(R.id.edtOldPassword);
        edtNewPassword = findViewById(R.id.edtNewPassword);
        edtConfirmPassword = findViewById(R.id.edtConfirmPassword);
        linearSubmit = findViewById(R.id.linearSubmit);

        // The arrow animation is started once, when the views are bound.
        myanim = AnimationUtils.loadAnimation(this, R.anim.anim_image_arrow);
        imgArrow.startAnimation(myanim);

        // Routes through the overridden onBackPressed so the back arrow gets the same slide
        // transition as the system back key.
        imgBack.setOnClickListener(view -> onBackPressed());
        linearSubmit.setOnClickListener(view -> changePwd(view));
    }

    /**
     * Checks the fields in a fixed order, puts focus on the first field that fails, and returns
     * that field's message. When every check passes it returns the marker "success". For example,
     * if all three fields are empty, it returns the old-password message. Values are trimmed
     * first, so " abc123 " and "abc123" are treated alike.
     */
    private String validateChangePwdForm() {
        oldPwd = edtOldPassword.getText().toString().trim();
        newPwd = edtNewPassword.getText().toString().trim();
        conPwd = edtConfirmPassword.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            edtOldPassword.setFocusable(true);
            edtOldPassword.requestFocus();
            return getString(R.string.valid_old_password);
        } else if (!CommonMethod.passwordValidation(oldPwd)) {
            edtOldPassword.setFocusable(true);
            edtOldPassword.requestFocus();
            return getString(R.string.valid_password_six_digit);
        } else if (TextUtils.isEmpty(newPwd)) {
            edtNewPassword.setFocusable(true);
            edtNewPassword.requestFocus();
            return getString(R.string.valid_new_password);
        } else if (!CommonMethod.passwordValidation(newPwd)) {
            edtNewPassword.setFocusable(true);
            edtNewPassword.requestFocus();
            return getString(R.string.valid_password_six_digit);
        } else if (TextUtils.isEmpty(conPwd)) {
            edtConfirmPassword.setFocusable(true);
            edtConfirmPassword.requestFocus();
            return getString(R.string.valid_con_password);
        } else if (!newPwd.contentEquals(conPwd)) {
            edtConfirmPassword.setFocusable(true);
            edtConfirmPassword.requestFocus();
            return getString(R.string.same_password);
        }

        return "success";
    }

    /**
     * Connectivity is checked only after validation passes, so an offline user still sees field
     * errors first. Any return value other than the marker is a validation message and is shown in
     * a snackbar.
     */
    private void changePwd(View view) {
        CommonMethod.hideKeyBoard(ChangePasswordActivity.this);
        String msg = validateChangePwdForm();
        if (msg.equalsIgnoreCase("success")) {
            connectionDetector = new ConnectionDetector(getApplicationContext());
            isInternetPresent = connectionDetector.isConnectingToInternet();
            if (isInternetPresent) {
                changePwdRequestFromServer(view);
            } else {
                Snackbar.make(view, getString(R.string.internet_toast), Snackbar.LENGTH_LONG)
                        .setBackgroundTint(getResources().getColor(R.color.btn_rect_color))
                        .show();
            }
        } else
            Snackbar.make(view, msg, Snackbar.LENGTH_LONG)
                    .setBackgroundTint(getResources().getColor(R.color.btn_rect_color))
                    .show();
    }


    @Override
    public void onBackPressed() {
        // Both branches go back; only API 21 and above also apply the slide-out transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else
            super.onBackPressed();
    }

    private void changePwdRequestFromServer(View view) {
        // The dialog stays up until onResponse or onFailure hides it.
        progressDialog = CommonMethod.showProgressDialog(progressDialog, ChangePasswordActivity.this, getString(R.string.please_wait));
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("user_id", BMSPrefs.getString(getApplicationContext(), "user_id"));
        param.put("password", newPwd);
        param.put("old_password", oldPwd);
        param.put("token", BMSPrefs.getString(getApplicationContext(), "token"));

        // Only the key names are logged, so the passwords and token never reach the log.
        Log.d("changePwdParam", param.keySet().toString());

        Call<MainResponse> call = RetrofitClient.getRetrofitClient().create(ApiInterface.class).changePwd(param);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);

                // The three checks below are separate ifs, not else-if. A reply with both token
                // status and success false sends the user to login and also shows the error
                // snackbar. A reply with both true passes only the first check.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("true") && response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        // The server's message is read from the error field even on success and
                        // shown as the confirmation toast.
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                            finish();
                        } else {
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                            finish();
                        }
                    }

                    if (response.body().getTokenStatus().equalsIgnoreCase("true") == false) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Only user_id is cleared in this branch; the stored token is left as
                            // it is.
                            BMSPrefs.putString(getApplicationContext(), "user_id", "");
                            CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), LoginActivity.class));
                            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                            finish();
                        } else {
                            BMSPrefs.putString(getApplicationContext(), "user_id", "");
                            CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), LoginActivity.class));
                            finish();
                        }
                    }

                    if (response.body().getSuccess().equalsIgnoreCase("true") == false) {
                        Snackbar.make(view, response.body().getError(), Snackbar.LENGTH_LONG)
                                .setBackgroundTint(getResources().getColor(R.color.btn_rect_color))
                                .show();
                    }
                } else
                    Snackbar.make(view, getString(R.string.server_error), Snackbar.LENGTH_LONG)
                            .setBackgroundTint(getResources().getColor(R.color.btn_rect_color))
                            .show();
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // Retrofit routes transport errors and unreadable replies here; all of them show
                // the internet message.
                CommonMethod.hideProgressDialog(progressDialog);
                Snackbar.make(view, getString(R.string.internet_toast), Snackbar.LENGTH_LONG)
                        .setBackgroundTint(getResources().getColor(R.color.btn_rect_color))
                        .show();
            }
        });
    }



}
