/*
 * Signs a user in, or lets them continue as a guest, and opens MainActivity. Tapping the sign-in
 * row runs a chain of steps: hide the keyboard, check the form, check connectivity, then post the
 * login request. On success, the user's details are written to BMSPrefs before MainActivity opens.
 * The email and password are held in fields by validateLoginForm and read later by
 * loginRequestFromServer, so validation must run before the request. The sign-up and
 * forgot-password links open their screens and leave this activity on the back stack; guest login
 * and a successful login finish it.
 */
package com.zenvivik.activity.login;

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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.zenvivik.R;
import com.zenvivik.activity.forgotPwd.ForgotPasswordActivity;
import com.zenvivik.activity.mainActivity.MainActivity;
import com.zenvivik.activity.signup.SignUpActivity;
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

public class LoginActivity  extends AppCompatActivity
{

    private AppCompatImageView imgArrow,imgBack;
    private Animation myanim;
    private TextInputEditText edtEmail,edtPwd;
    private LinearLayoutCompat linearSignIn;
    private AppCompatTextView txtSignUp,txtForgotPassword,txtGuestLogin;
    private ConnectionDetector connectionDetector;
    /**
     * Holds only the result of the most recent connectivity check made in mainPage.
     */
    private boolean isInternetpresent = false;
    /**
     * Filled by validateLoginForm with the trimmed field text and read by loginRequestFromServer
     * when it builds the request parameters.
     */
    private String email,password;
    /**
     * Created when the request starts and hidden at the start of both callback paths, so it is
     * never left showing after a reply or a failure.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        findView();
    }

    /** find view by their id */
    private void findView()
    {
        imgArrow = findViewById(R.id.imgArrow);
        edtEmail = findViewById(R.id.edtEmail);
        edtPwd = findViewById(R.id.edtPwd);
        linearSignIn = findViewById(R.id.linearSignIn);
        txtSignUp = findViewById(R.id.txtSignUp);
        txtForgotPassword = findViewById(R.id.txtForgotPassword);
        imgBack = findViewById(R.id.imgBack);
        txtGuestLogin = findViewById(R.id.txtGuestLogin);

        // The arrow animation is loaded and started once per onCreate.
        myanim = AnimationUtils.loadAnimation(this, R.anim.anim_image_arrow);
        imgArrow.startAnimation(myanim);


        /** click listener */
        linearSignIn.setOnClickListener(this::mainPage);
        txtSignUp.setOnClickListener(view -> signUpPage());
        txtForgotPassword.setOnClickListener(view -> forgotPage());
        imgBack.setOnClickListener(view -> onBackPressed());
        // Guest entry opens MainActivity without writing any user prefs, so "user_id" stays empty
        // and MainActivity sends the favourite and profile tabs back here.
        txtGuestLogin.setOnClickListener(view -> {
            CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), MainActivity.class));
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            finish();
        });

    }

    /** to check form validation */
    private String validateLoginForm()
    {
        // Both values are trimmed, so leading or trailing spaces in the password are dropped
        // before validation and before sending.
        email = edtEmail.getText().toString().trim();
        password = edtPwd.getText().toString().trim();

        // Checks run in order and only the first failure is reported; for example, an empty email
        // with an empty password returns the email message and focuses the email field.
        if (TextUtils.isEmpty(email) || !CommonMethod.isEmailValid(email)) {
            edtEmail.setFocusable(true);
            edtEmail.requestFocus();
            return getString(R.string.valid_email_);
        }
        else if (TextUtils.isEmpty(password))
        {
            edtPwd.setFocusable(true);
            edtPwd.requestFocus();
            return getString(R.string.valid_password);
        }
        else if (!CommonMethod.passwordValidation(password))
        {
            edtPwd.setFocusable(true);
            edtPwd.requestFocus();
            return getString(R.string.valid_password_six_digit);
        }
        // The literal "success" is the no-error value that mainPage compares against; any other
        // return is a message to display.
        return "success";
    }


    /** for main page */
    private void mainPage(View view) {
        // The keyboard is hidden first so that it does not cover the Snackbar that may follow.
        CommonMethod.hideKeyBoard(this);

        // Connectivity is checked only when the form is valid, so an invalid form shows its
        // message even when the device is offline.
        String formValidationError = validateLoginForm();
        if (formValidationError.equalsIgnoreCase("success"))
        {
            connectionDetector = new ConnectionDetector(getApplicationContext());
            isInternetpresent = connectionDetector.isConnectingToInternet();
            if (isInternetpresent)
            {
                loginRequestFromServer(view);
            }
            else
            {
                CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
            }
        }
        else
        {
            // The Snackbar is anchored to the tapped sign-in view; the same view is passed on to
            // the request callbacks for their messages.
            final Snackbar snackbar = Snackbar.make(view, formValidationError, Snackbar.LENGTH_SHORT);
            snackbar.setBackgroundTint(getResources().getColor(R.color.btn_rect_color));
            snackbar.show();
        }
    }


    /** for sign up activity */
    private void signUpPage() {
        // Both branches open SignUpActivity; the only difference is that the slide transition is
        // applied on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), SignUpActivity.class));
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), SignUpActivity.class));
        }
    }


    /** for forgot password Activity */
    private void forgotPage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), ForgotPasswordActivity.class));
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), ForgotPasswordActivity.class));
        }
    }


    /** for back press action */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /** this method is used to login request from server */
    private void loginRequestFromServer(View view)
    {
        // The dialog is shown before the request is queued, and each callback outcome hides it.
        progressDialog = CommonMethod.showProgressDialog(progressDialog, this, getString(R.string.please_wait));

        /** parameters */
        HashMap<String,String> param = new HashMap<>();
        param.put("email",email);
        param.put("password",password);
        // Sends the value stored under "fcm_id"; the login request does not depend on that value
        // being present.
        param.put("fcm_id", BMSPrefs.getString(getApplicationContext(),"fcm_id"));

        /** logs, without the password */
        HashMap<String,String> logParam = new HashMap<>(param);
        // The log copy is made from param, so removing the password there leaves the request map
        // unchanged.
        logParam.remove("password");
        Log.d("loginParam",logParam.toString());

        ApiInterface apiInterface = RetrofitClient.getRetrofitClient().create(ApiInterface.class);

        // enqueue runs the call asynchronously, and Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so they can touch views directly.
        apiInterface.login(param).enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response)
            {
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful())
                {
                    // An HTTP success still counts as a failed login unless the body's success
                    // field equals "true", ignoring case.
                    if (response.body().getSuccess().equalsIgnoreCase("true"))
                    {
                        // On success the message shown is taken from the body's error field.
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                        /** pref set */
                        BMSPrefs.putString(getApplicationContext(), "user_name", response.body().getUserDetails().getName());
                        BMSPrefs.putString(getApplicationContext(), "user_email", response.body().getUserDetails().getEmail());
                        // "user_id" is the key MainActivity checks to decide whether the favourite
                        // and profile tabs may open, so it must be written before MainActivity
                        // starts.
                        BMSPrefs.putString(getApplicationContext(), "user_id", response.body().getUserDetails().getId());
                        BMSPrefs.putString(getApplicationContext(), "user_mobile", response.body().getUserDetails().getMobile());
                        BMSPrefs.putString(getApplicationContext(), "user_gender", response.body().getUserDetails().getGender());
                        BMSPrefs.putString(getApplicationContext(), "user_address", response.body().getUserDetails().getAddress());
                        BMSPrefs.putString(getApplicationContext(), "user_dob", response.body().getUserDetails().getDob());
                        BMSPrefs.putString(getApplicationContext(), "user_image", response.body().getUserDetails().getImage());
                        BMSPrefs.putString(getApplicationContext(), "token", response.body().getUserDetails().getToken());
                        BMSPrefs.putString(getApplicationContext(), "user_address_latitude",response.body().getUserDetails().getLatitude());
                        BMSPrefs.putString(getApplicationContext(), "user_address_longitude",response.body().getUserDetails().getLongitude());
                        BMSPrefs.putString(getApplicationContext(), "verify_status", response.body().getUserDetails().getVerify());

                        /** open main activity */
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        {
                            // This activity is finished after launching MainActivity, so pressing
                            // back there does not return to the login form.
                            CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), MainActivity.class));
                            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                            finish();

                        }
                        else
                        {
                            CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), MainActivity.class));
                            finish();
                        }
                    }
                    else
                    {
                        // A rejected login shows the server's error text and keeps the form as
                        // typed so the user can retry.
                        final Snackbar snackbar = Snackbar.make(view, response.body().getError(), Snackbar.LENGTH_SHORT);
                        snackbar.setBackgroundTint(getResources().getColor(R.color.btn_rect_color));
                        snackbar.show();
                    }
                }
                else
                {
                    // A non-2xx HTTP status shows a generic server-error message and does not read
                    // the body.
                    final Snackbar snackbar = Snackbar.make(view, getString(R.string.server_error), Snackbar.LENGTH_SHORT);
                    snackbar.setBackgroundTint(getResources().getColor(R.color.btn_rect_color));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t)
            {
                // Any transport failure, such as a timeout or no route to the host, is reported
                // with the same message as having no internet.
                CommonMethod.hideProgressDialog(progressDialog);
                final Snackbar snackbar = Snackbar.make(view, getString(R.string.internet_toast), Snackbar.LENGTH_SHORT);
                snackbar.setBackgroundTint(getResources().getColor(R.color.btn_rect_color));
                snackbar.show();
            }
        });
    }

}
