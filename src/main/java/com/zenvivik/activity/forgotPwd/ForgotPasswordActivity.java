/*
 * Lets a user who forgot their password ask the server for a one-time code by entering an email or
 * phone value. A tap on the send button hides the keyboard, checks that the field is not empty and
 * that the device is online, then posts the value to the forgot-password endpoint. On a successful
 * reply it stores the returned code, the entered value and the user id in BMSPrefs and opens
 * ForgotPwdOtpActivity. Otherwise it shows the server's error or a generic message in a Snackbar
 * anchored to the tapped view, which is passed through to the callback for that purpose.
 */
package com.zenvivik.activity.forgotPwd;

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
import com.zenvivik.activity.forgotOtpVerify.ForgotPwdOtpActivity;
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

public class ForgotPasswordActivity extends AppCompatActivity {

    private LinearLayoutCompat linearSendOtp;
    private AppCompatImageView imgBack,imgArrow;
    private TextInputEditText edtEmailPhone;

    //below object and variable are used for network check
    private boolean isInternetpresent = false;
    private ConnectionDetector connectionDetector;

    /**
     * emailPhone is filled by validateForgotForm and read later by generateOtpRequestFromServer,
     * so validation must run before the request; otp keeps the code from the last successful
     * reply.
     */
    private String emailPhone,otp;
    private ProgressDialog progressDialog;
    private Animation myanim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        findView();
    }

    private void findView() {
        linearSendOtp = findViewById(R.id.linearSendOtp);
        imgBack=findViewById(R.id.imgBack);
        imgArrow=findViewById(R.id.imgArrow);
        edtEmailPhone=findViewById(R.id.edtEmailPhone);

        linearSendOtp.setOnClickListener(view -> sendOtpMethod(view));
        imgBack.setOnClickListener(view -> onBackPressed());
        // The arrow animation is loaded and started once, when the views are bound.
        myanim  = AnimationUtils.loadAnimation(this, R.anim.anim_image_arrow);
        imgArrow.startAnimation(myanim);
    }


    private void sendOtpMethod(View view) {
        CommonMethod.hideKeyBoard(ForgotPasswordActivity.this);
        // The validator returns either "success" or the message text to show, so the same string
        // drives both the branch and the Snackbar.
        String validateForm=validateForgotForm();
        if (validateForm.equalsIgnoreCase("success")){
            // A new detector is built on each tap, so connectivity is checked at tap time rather
            // than at screen creation.
            connectionDetector=new ConnectionDetector(getApplicationContext());
            isInternetpresent =connectionDetector.isConnectingToInternet();
            if (isInternetpresent){
                generateOtpRequestFromServer(view);
            }
            else {
                CommonMethod.showToastShort(getString(R.string.internet_toast),getApplicationContext());
            }
        }
        else {
            Snackbar.make(view,validateForm,Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The slide transition is applied only on Lollipop and later; older devices get a plain
        // back navigation.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
        }
        else {
            super.onBackPressed();
        }
    }


    private String validateForgotForm() {
        // Trimming makes whitespace-only input count as empty, e.g. "   " becomes "" and returns
        // the valid_email_phone message with focus moved to the field.
        emailPhone=edtEmailPhone.getText().toString().trim();
        if (TextUtils.isEmpty(emailPhone)){
            edtEmailPhone.setFocusable(true);
            edtEmailPhone.requestFocus();
            return getString(R.string.valid_email_phone);
        }

        return "success";
    }

    private void generateOtpRequestFromServer(View view) {
        // The dialog is hidden as the first step of both onResponse and onFailure, so it never
        // stays up after the call ends.
        progressDialog=CommonMethod.showProgressDialog(progressDialog,ForgotPasswordActivity.this,getString(R.string.please_wait));
        HashMap<String,String> otpParam=new HashMap<>();
        // The value goes under the key "mobile" whether the user typed a phone number or an email.
        otpParam.put("mobile",emailPhone);
        Log.d("otpParam",otpParam.toString());
        Call<MainResponse> otpCall= RetrofitClient.getRetrofitClient().create(ApiInterface.class).forgotPassword(otpParam);
        otpCall.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()){
                    // The success flag is a string compared case-insensitively, so "true" and
                    // "TRUE" both pass.
                    if (response.body().getSuccess().equalsIgnoreCase("true")){
                        otp=response.body().getOtp();
                        // The code, entered value and user id are saved before the next screen is
                        // launched.
                        BMSPrefs.putString(getApplicationContext(),"otp",otp);
                        BMSPrefs.putString(getApplicationContext(),"user_email",emailPhone);
                        BMSPrefs.putString(getApplicationContext(),"user_id",response.body().getUser_id());
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                            CommonMethod.callActivity(getApplicationContext(),new Intent(getApplicationContext(), ForgotPwdOtpActivity.class));
                            overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_slide_out_left);
                        }
                        else {
                            CommonMethod.callActivity(getApplicationContext(),new Intent(getApplicationContext(), ForgotPwdOtpActivity.class));
                        }
                    }
                    else {
                        Snackbar.make(view,response.body().getError(),Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                    }
                }
                else {
                    // A non-2xx HTTP status lands here and shows the generic server_error text.
                    Snackbar.make(view,getString(R.string.server_error),Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                CommonMethod.hideProgressDialog(progressDialog);
                // Retrofit calls onFailure for network errors and for failures while building the
                // request or reading the response; all of these show the internet message.
                Snackbar.make(view,getString(R.string.internet_toast),Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
            }
        });
    }
}
