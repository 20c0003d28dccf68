/*
 * Collects a new user's name, email, mobile number, password and confirmation, checks them
 * locally, and asks the server to send an OTP before moving on to the verification screen. Tapping
 * the sign-up row runs otpVerifyPage, which hides the keyboard, validates through
 * validateSignUpForm, checks connectivity at that moment and only then calls
 * generateOtpRequestFromServer. Validation also copies the trimmed inputs into fields that the
 * request and its callback later read, so it must run before the request. On success, the returned
 * OTP and the user's details are saved to preferences and the verify screen opens with the
 * password as an extra; each failure is shown in a Snackbar.
 */
package com.zenvivik.activity.signup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.snackbar.Snackbar;
import com.zenvivik.R;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.activity.signupVerifyOtp.VerifyOtpActivity;
import com.zenvivik.activity.staticPage.StaticPageActivity;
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

public class SignUpActivity extends AppCompatActivity {
    // Views
    private LinearLayoutCompat linearSignUp;
    private AppCompatImageView imgArrow, imgBack;
    private AppCompatEditText edtName, edtEmail, edtMobileNumber, edtPwd, edtConPwd;
    private AppCompatTextView txtSignIn, txtTerms;
    private CheckBox chk_select;


    /**
     * Trimmed form values, filled by validateSignUpForm and read by the OTP request and its
     * callback; otp holds the server's code after a successful reply.
     */
    private String name, email, phone, otp = "";
    private String password, confirmPassword;

    /**
     * Terms acceptance: "1" while the checkbox is ticked and empty otherwise; validation only
     * tests whether it is empty.
     */
    private String isSelected = "";
    private ProgressDialog progressDialog;
    private Animation myanim;
    private ConnectionDetector connectionDetector;
    private boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        findView();
    }


    private void findView() {

        linearSignUp = findViewById(R.id.linearSignUp);
        imgArrow = findViewById(R.id.imgArrow);
        imgBack = findViewById(R.id.imgBack);
        edtName = findViewById(R.id.edtName);
        edtEmail = findViewById(R.id.edtEmail);
        edtMobileNumber = findViewById(R.id.edtMobileNumber);
        edtPwd = findViewById(R.id.edtPwd);
        edtConPwd = findViewById(R.id.edtConPwd);
        txtSignIn = findViewById(R.id.txtSignIn);
        chk_select = findViewById(R.id.chk_select);
        txtTerms = findViewById(R.id.txtTerms);

        // The arrow animation starts once, when the views are bound.
        myanim = AnimationUtils.loadAnimation(this, R.anim.anim_image_arrow);
        imgArrow.startAnimation(myanim);

        //checkbox listener
        chk_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isSelected = "1";
                } else {
                    isSelected = "";
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                loginPage();
            }
        });

        linearSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpVerifyPage(v);
            }
        });
        txtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                terms();
            }
        });


    }

    //terms & condition

    private void terms() {
        // Stores the same static_page value 3 that the settings screen's terms row writes before
        // opening StaticPageActivity.
        BMSPrefs.putString(getApplicationContext(), "static_page", "3");
        CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), StaticPageActivity.class));
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    /**
     * Checks the fields in a fixed order (name, email, phone, password, confirmation, terms). It
     * returns the message for the first failure and moves focus to that field, or returns the
     * literal "success" when all pass. The caller compares against that literal ignoring case, so
     * no message may equal it.
     */
    private String validateSignUpForm() {
        name = edtName.getText().toString().trim();
        email = edtEmail.getText().toString().trim();
        phone = edtMobileNumber.getText().toString().trim();
        password = edtPwd.getText().toString().trim();
        confirmPassword = edtConPwd.getText().toString().trim();

        // The name needs at least three characters after trimming: "Al" fails and "Ali" passes.
        if (!TextUtils.isEmpty(name) && name.length() >= 3) {
            if (!email.isEmpty() && CommonMethod.isEmailValid(email)) {
                // The phone must be non-empty, must not begin with 0 and needs at least six
                // characters. "0123456" fails on the leading zero, "12345" fails on length and
                // "123456" passes; the characters themselves are not checked here.
                if (!TextUtils.isEmpty(phone) && !phone.startsWith("0") && phone.length() >= 6) {
                    if (TextUtils.isEmpty(password)) {
                        edtPwd.setFocusable(true);
                        edtPwd.requestFocus();
                        return getString(R.string.valid_password);
                    } else if (!CommonMethod.passwordValidation(password)) {
                        edtPwd.setFocusable(true);
                        edtPwd.requestFocus();
                        return getString(R.string.valid_password_six_digit);
                    } else if (TextUtils.isEmpty(confirmPassword)) {
                        edtConPwd.setFocusable(true);
                        edtConPwd.requestFocus();
                        return getString(R.string.valid_con_password);
                    } else if (!password.contentEquals(confirmPassword)) {
                        edtConPwd.setFocusable(true);
                        edtConPwd.requestFocus();
                        return getString(R.string.same_password);
                    } else if (TextUtils.isEmpty(isSelected)) {
                        return getString(R.string.accept_terms);
                    } else {
                        return "success";
                    }

                } else {
                    edtMobileNumber.setFocusable(true);
                    edtMobileNumber.requestFocus();
                    return getString(R.string.valid_phone);
                }

            } else {
                edtEmail.setFocusable(true);
                edtEmail.requestFocus();
                return getString(R.string.valid_email_);
            }
        } else {
            edtName.setFocusable(true);
            edtName.requestFocus();
            return getString(R.string.valid_name);
        }
    }

    private void loginPage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both branches open the login screen and finish this one; Lollipop and later also get
            // the slide-left transition.
            CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), LoginActivity.class));
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            finish();
        } else {
            CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        }
    }

    private void otpVerifyPage(View view) {
        CommonMethod.hideKeyBoard(this);
        String signString = validateSignUpForm();
        // The comparison ignores case and matches the "success" literal from validateSignUpForm.
        if (signString.equalsIgnoreCase("success")) {
            // Connectivity is read at tap time rather than at creation, so a connection gained
            // after the screen opened is seen.
            connectionDetector = new ConnectionDetector(getApplicationContext());
            isInternetPresent = connectionDetector.isConnectingToInternet();
            if (isInternetPresent) {
                generateOtpRequestFromServer(view);
            } else {
                //internet error message
                Snackbar snackbar = Snackbar.make(view, getString(R.string.internet_toast), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color));
                snackbar.show();
            }


        } else {
            // Any result other than success is itself the message to show.
            Snackbar snackbar = Snackbar.make(view, signString, Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color));
            snackbar.show();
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

    //request an otp for the entered mobile number and email
    private void generateOtpRequestFromServer(View view) {
        progressDialog = CommonMethod.showProgressDialog(progressDialog, this, getString(R.string.please_wait));

        HashMap<String, String> otpParam = new HashMap<>();
        // phone and email are the fields set by the validation that just passed.
        otpParam.put("mobile", phone);
        otpParam.put("email", email);
        Log.d("otpParam", otpParam.toString());

        ApiInterface apiInterface = RetrofitClient.getRetrofitClient().create(ApiInterface.class);

        // Retrofit runs the call off the main thread and delivers onResponse or onFailure back on
        // it, so the callbacks can touch views and show a Snackbar.
        apiInterface.sendOtp(otpParam).enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                // The dialog is hidden first in every outcome.
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()) {
                    // Success is the string "true", compared ignoring case; any other value shows
                    // the server's error text.
                    if (response.body().getSuccess().equalsIgnoreCase("true")) {
                        otp = response.body().getOtp();
                        // The OTP and the user's details are stored under the keys otp, user_name,
                        // user_email and user_mobile before the verify screen is started.
                        BMSPrefs.putString(getApplicationContext(), "otp", otp);
                        BMSPrefs.putString(getApplicationContext(), "user_name", name);
                        BMSPrefs.putString(getApplicationContext(), "user_email", email);
                        BMSPrefs.putString(getApplicationContext(), "user_mobile", phone);
                        // The password goes to the verify screen with its intent, not to storage.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Both branches start VerifyOtpActivity with the same password extra;
                            // only Lollipop and later add the slide-left transition.
                            CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), VerifyOtpActivity.class).putExtra("user_pwd", password));
                            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                        } else {
                            CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), VerifyOtpActivity.class).putExtra("user_pwd", password));
                        }
                    } else {
                        Snackbar snackbar = Snackbar.make(view, response.body().getError(), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color));
                        snackbar.show();
                    }
                } else {
                    // A reply outside the 2xx range shows the generic server error without reading
                    // the body.
                    Snackbar snackbar = Snackbar.make(view, getString(R.string.server_error), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color));
                    snackbar.show();

                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // Network errors and failures to parse the reply both arrive here and show the
                // internet message.
                CommonMethod.hideProgressDialog(progressDialog);
                Snackbar snackbar = Snackbar.make(view, getString(R.string.internet_toast), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color));
                snackbar.show();
            }
        });

    }
}
