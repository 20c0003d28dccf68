/*
 * Lets a user set a new password: two fields are checked on the device, then, if a connection is
 * reported, the new password is posted together with the user id kept in preferences, and on
 * success the login screen opens and this one closes. A click on the submit area always runs
 * validateResetPwdForm first, which also stores the trimmed inputs in fields that
 * resetPwdRequestFromServer later reads, so a request is only sent right after that check passes.
 * Every failure, local or remote, is shown as a Snackbar on the clicked view, while a successful
 * reply is shown as a toast.
 */
package com.zenvivik.activity.resetPwd;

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

public class ResetPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private Animation myanim;
    private ProgressDialog progressDialog;
    private AppCompatImageView imgArrow, imgBack;
    private LinearLayoutCompat linearSubmit;
    private TextInputEditText edtNewPassword, edtConfirmPassword;
    /**
     * Trimmed field contents captured by the last validation; newPwd is what the request sends, so
     * it holds the text as it was at submit time, not any later edits.
     */
    private String newPwd, conPwd;
    private ConnectionDetector connectionDetector;
    /**
     * Recomputed on every submit click from a new ConnectionDetector, and false until the first
     * check.
     */
    private boolean isInternetpresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        findView();
    }

    private void findView() {
        imgArrow = findViewById(R.id.imgArrow);
        imgBack = findViewById(R.id.imgBack);
        linearSubmit = findViewById(R.id.linearSubmit);
        edtNewPassword = findViewById(R.id.edtNewPassword);
        edtConfirmPassword = findViewById(R.id.edtConfirmPassword);

        // The arrow animation is started once during setup, and nothing in this class stops it.
        myanim = AnimationUtils.loadAnimation(this, R.anim.anim_image_arrow);
        imgArrow.startAnimation(myanim);

        linearSubmit.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    /**
     * Returns the literal "success" when all four checks pass, otherwise the message of the first
     * failing rule, in this order: new password empty, new password rejected by
     * CommonMethod.passwordValidation, confirmation empty, confirmation different. Example: a new
     * password "abc123 " and a confirmation "abc123" pass the equality test because both are
     * trimmed first. The failing field gets focus so the user lands on it.
     */
    private String validateResetPwdForm() {
        newPwd = edtNewPassword.getText().toString().trim();
        conPwd = edtConfirmPassword.getText().toString().trim();

        if (TextUtils.isEmpty(newPwd)) {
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
        } else {
            return "success";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.linearSubmit:
                CommonMethod.hideKeyBoard(this);
                String validateResult = validateResetPwdForm();

                // The sentinel is matched ignoring case; any other returned string is taken as an
                // error message and shown as is.
                if (validateResult.equalsIgnoreCase("success")) {
                    // Connectivity is checked only after the form passes, so an offline user still
                    // sees form errors first.
                    connectionDetector = new ConnectionDetector(getApplicationContext());
                    isInternetpresent = connectionDetector.isConnectingToInternet();

                    if (isInternetpresent) {
                        resetPwdRequestFromServer(v);
                    } else {
                        Snackbar.make(v, getString(R.string.internet_toast), Snackbar.LENGTH_LONG)
                                .setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                    }
                } else {
                    Snackbar.make(v, validateResult, Snackbar.LENGTH_LONG)
                            .setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Both branches go back; only Lollipop and later add the slide-out-to-right transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else {
            super.onBackPressed();
        }
    }

    private void resetPwdRequestFromServer(View view) {
        // The dialog is shown before the request, and hiding it is the first step of both
        // callbacks, so it closes on every outcome.
        progressDialog = CommonMethod.showProgressDialog(progressDialog, this, getString(R.string.please_wait));
        HashMap<String, String> resetPwdParam = new HashMap<>();
        // The user id is read from preferences at send time; this screen never writes it.
        resetPwdParam.put("user_id", BMSPrefs.getString(getApplicationContext(), "user_id"));
        resetPwdParam.put("password", newPwd);
        // Logs only the parameter names, user_id and password, not their values.
        Log.d("resetPwdParam", resetPwdParam.keySet().toString());

        ApiInterface resetPwdInterface = RetrofitClient.getRetrofitClient().create(ApiInterface.class);

        Call<MainResponse> mainResponseCall = resetPwdInterface.ResetPassword(resetPwdParam);
        // enqueue returns at once; exactly one of the two callbacks runs later, on the main thread
        // under Retrofit's Android defaults.
        mainResponseCall.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()) {
                    // The success flag is a string compared ignoring case, and the message toasted
                    // on success is taken from the reply's error field.
                    if (response.body().getSuccess().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // After the login screen is launched, finish removes this screen so
                            // going back does not return to it.
                            CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), LoginActivity.class));
                            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                            finish();
                        } else {
                            CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), LoginActivity.class));
                            finish();
                        }
                    } else {
                        // The server answered but refused the change; its own error text is shown.
                        Snackbar.make(view, response.body().getError(), Snackbar.LENGTH_LONG)
                                .setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                    }
                } else {
                    // A non-2xx HTTP status ends here with a generic server message.
                    Snackbar.make(view, getString(R.string.server_error), Snackbar.LENGTH_LONG)
                            .setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                CommonMethod.hideProgressDialog(progressDialog);
                // Any transport failure is reported as a connection problem, whatever its cause.
                Snackbar.make(view, getString(R.string.internet_toast), Snackbar.LENGTH_LONG)
                        .setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
            }
        });
    }
}
