package com.zenvivik.activity.forgotOtpVerify;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.snackbar.Snackbar;
import com.zenvivik.R;
import com.zenvivik.activity.resetPwd.ResetPasswordActivity;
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

/**
 * Activity used to verify the otp sent for forgot password
 *
 **/
public class ForgotPwdOtpActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener {

    private Animation myanim;    //Animation for image
    private String otp1, otp2, otp3, otp4, verifyOtp, otp; //String to store otp on entering by user
    //variable of AppCompatEditText and AppCompatImageView
    private AppCompatEditText edtOtp1, edtOtp2, edtOtp3, edtOtp4;
    private AppCompatImageView imgBack;//Image to go back to previous screen
    private AppCompatTextView txtResend;//TextView to resend otp
    private AppCompatImageView imgArrow;
    //variable of LinearLayoutCompat to handle click
    private LinearLayoutCompat linearVerifyOtp;

    //Initializing ConnectionDetector to check internet connection
    private ConnectionDetector connectionDetector;
    private boolean isInternetpresent = false;
    /**
     * Showing progress dialog when getting data from server
     **/
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd_otp);
        findView();
    }

    /**
     * Find all view that are in given otp layout
     */
    private void findView() {
        //Set Id of all view from their xml file
        imgArrow = findViewById(R.id.imgArrow);
        edtOtp1 = findViewById(R.id.edtOtp1);
        edtOtp2 = findViewById(R.id.edtOtp2);
        edtOtp3 = findViewById(R.id.edtOtp3);
        edtOtp4 = findViewById(R.id.edtOtp4);
        linearVerifyOtp = findViewById(R.id.linearVerifyOtp);
        imgBack = findViewById(R.id.imgBack);
        txtResend = findViewById(R.id.txtResend);

        //Adding textChangeListener on EditText to handle text changes in editText
        edtOtp1.addTextChangedListener(this);
        edtOtp2.addTextChangedListener(this);
        edtOtp3.addTextChangedListener(this);
        edtOtp4.addTextChangedListener(this);

        //Adding clickListener on views
        linearVerifyOtp.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        txtResend.setOnClickListener(this);

        myanim = AnimationUtils.loadAnimation(this, R.anim.anim_image_arrow);
        //Showing animation on ImageView
        imgArrow.startAnimation(myanim);
    }

    /**
     * Override method of TextWatcher
     *
     * @param otp used to get otp from editText
     **/
    @Override
    public void afterTextChanged(Editable otp) {
        if (otp.length() == 1) {
            if (edtOtp1.length() == 1) {
                edtOtp2.requestFocus();
            }
            if (edtOtp2.length() == 1) {
                edtOtp3.requestFocus();
            }
            if (edtOtp3.length() == 1) {
                edtOtp4.requestFocus();
            }
        } else if (otp.length() == 0) {
            if (edtOtp4.length() == 0) {
                edtOtp3.requestFocus();
            }
            if (edtOtp3.length() == 0) {
                edtOtp2.requestFocus();
            }
            if (edtOtp2.length() == 0) {
                edtOtp1.requestFocus();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Validates the otp entered by user
     *
     * @return "success" or the validation message
     */
    private String validateOtpForm() {
        otp1 = edtOtp1.getText().toString().trim();
        otp2 = edtOtp2.getText().toString().trim();
        otp3 = edtOtp3.getText().toString().trim();
        otp4 = edtOtp4.getText().toString().trim();

        //concatenating four digit otp in single string
        verifyOtp = otp1 + otp2 + otp3 + otp4;
        if (!TextUtils.isEmpty(verifyOtp) && verifyOtp.length() >= 4) {

            //match otp entered by user with otp get from server
            if (!verifyOtp.contentEquals(BMSPrefs.getString(getApplicationContext(), "otp"))) {
                return getString(R.string.otp_not_matched);
            } else {
                return "success";
            }
        } else {
            return getString(R.string.enter_otp);
        }
    }

    /**
     * OnClick view used to perform action on click of below view
     *
     * @param v used to get click view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.linearVerifyOtp:
                CommonMethod.hideKeyBoard(ForgotPwdOtpActivity.this);

                //Validating verification form on button clicked
                String validationResult = validateOtpForm();

                if (validationResult.equalsIgnoreCase("success")) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        //Call ResetPasswordActivity after successful verification
                        CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), ResetPasswordActivity.class));
                        //applying some animations
                        overridePendingTransition(R.anim.anim_slide_in_left,
                                R.anim.anim_slide_out_left);
                    } else {

                        //Call ResetPasswordActivity after successful verification
                        CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), ResetPasswordActivity.class));
                    }
                } else {

                    //calling snackBar to shaw alert to user for validation
                    Snackbar.make(v, validationResult, Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                }

                break;

            case R.id.txtResend:

                //A new instance of ConnectionDetector for checking internet connection
                connectionDetector = new ConnectionDetector(getApplicationContext());
                //Getting internet connection status true or false
                isInternetpresent = connectionDetector.isConnectingToInternet();

                if (isInternetpresent) {
                    //generating otp on click of resend otp
                    generateOtpRequestFromServer(v);
                } else {

                    //calling snackBar to shaw alert to user for no internet
                    Snackbar.make(v, getString(R.string.internet_toast),
                            Snackbar.LENGTH_LONG).setBackgroundTint(getResources()
                            .getColor(R.color.btn_rect_color)).show();
                }

                break;
        }
    }

    /**
     * Override onBackPressed() to apply slide animation
     **/
    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right,
                    R.anim.anim_slide_out_right);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * generateOtpRequestFromServer for generate otp
     *
     * @param view used to show snackBar
     */
    private void generateOtpRequestFromServer(final View view) {
        progressDialog = CommonMethod.showProgressDialog(progressDialog, this, getString(R.string.please_wait));

        //setting all the params for generating otp
        HashMap<String, String> forgotPwdParam = new HashMap<>();
        forgotPwdParam.put("mobile", BMSPrefs.getString(getApplicationContext(), "user_email"));
        Log.d("otpParam", "" + forgotPwdParam.toString());

        ApiInterface forgotPwdInterface = RetrofitClient.getRetrofitClient().create(ApiInterface.class);
        Call<MainResponse> forgotPwdCall = forgotPwdInterface.forgotPassword(forgotPwdParam);
        forgotPwdCall.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()) {

                    if (response.body().getSuccess().equalsIgnoreCase("true")) {

                        edtOtp1.setText("");
                        edtOtp2.setText("");
                        edtOtp3.setText("");
                        edtOtp4.setText("");
                        otp = response.body().getOtp();

                        //showing snackBar with the message from server
                        Snackbar.make(view, response.body().getError(), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();

                        //Saving otp in shared preference
                        BMSPrefs.putString(getApplicationContext(), "otp", otp);
                        BMSPrefs.putString(getApplicationContext(), "user_id", response.body().getUser_id());

                    } else {
                        Snackbar.make(view, response.body().getError(), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                    }
                } else {

                    //showing snackBar with server error
                    Snackbar.make(view, getString(R.string.server_error), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                CommonMethod.hideProgressDialog(progressDialog);
                Snackbar.make(view, getString(R.string.internet_toast), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
            }
        });
    }
}
