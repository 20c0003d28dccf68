/*
 * Android screen for confirming a signup with a four-digit code typed into four one-character
 * boxes. The code is checked locally against the value stored in BMSPrefs under "otp". Only on a
 * match does it send the stored name, mobile and email plus the password from the launching Intent
 * to the signup API, save the returned profile and open MainActivity. A resend clears the boxes
 * and fetches a new code that replaces the stored one. Both network calls share one progress
 * dialog and report outcomes through Snackbars anchored to the clicked view.
 */
package com.zenvivik.activity.signupVerifyOtp;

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
import com.zenvivik.activity.mainActivity.MainActivity;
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
 * The activity is its own TextWatcher for all four code boxes and its own click listener for back,
 * verify and resend, so each callback must work out which view is involved.
 */
public class VerifyOtpActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener {

    private AppCompatImageView imgArrow,imgBack;
    private AppCompatEditText edtOtp1,edtOtp2,edtOtp3,edtOtp4;
    private AppCompatTextView txtResend,txtVerifyOtp;
    private LinearLayoutCompat linearVerifyOtp;

    private Animation myanim;
    private ConnectionDetector connectionDetector;
    /**
     * Overwritten by a fresh connectivity check on every resend or verify click, so it only
     * reflects the most recent click.
     */
    private boolean isInternetPresent = false;
    /**
     * Shared by both requests: the dialog returned by showProgressDialog is stored here and handed
     * to hideProgressDialog in every callback.
     */
    private ProgressDialog progressDialog;

    /**
     * Filled only by validateOtpForm; verifyOtp is the four boxes joined in order.
     */
    private String otp1,otp2,otp3,otp4,verifyOtp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        findView();
    }

    /* Find view id's */
    private void findView() {
        imgArrow = findViewById(R.id.imgArrow);
        imgBack = findViewById(R.id.imgBack);
        edtOtp1 = findViewById(R.id.edtOtp1);
        edtOtp2 = findViewById(R.id.edtOtp2);
        edtOtp3 = findViewById(R.id.edtOtp3);
        edtOtp4 = findViewById(R.id.edtOtp4);
        txtResend = findViewById(R.id.txtResend);
        txtVerifyOtp = findViewById(R.id.txtVerifyOtp);
        linearVerifyOtp = findViewById(R.id.linearVerifyOtp);

        edtOtp1.addTextChangedListener(this);
        edtOtp2.addTextChangedListener(this);
        edtOtp3.addTextChangedListener(this);
        edtOtp4.addTextChangedListener(this);

        imgBack.setOnClickListener(this);
        linearVerifyOtp.setOnClickListener(this);
        txtResend.setOnClickListener(this);

        myanim = AnimationUtils.loadAnimation(this, R.anim.anim_image_arrow);
        imgArrow.startAnimation(myanim);

        // The mobile number shown is the one stored before this screen opened, the same value
        // later sent to both APIs.
        txtVerifyOtp.setText(getString(R.string.sent_verfiy_code) + " " + BMSPrefs.getString(getApplicationContext(),"user_mobile"));
    }

    @Override
    public void afterTextChanged(Editable editText) {
        // The Editable only says whether the edited box now has one character or none; which box
        // moves focus is decided by checking every box in order. Later requestFocus calls win, so
        // with boxes 1 to 3 filled, focus ends on box 4.
        if (editText.length() == 1) {
            if (edtOtp1.length() == 1) {
                edtOtp2.requestFocus();
            }
            if (edtOtp2.length() == 1) {
                edtOtp3.requestFocus();
            }
            if (edtOtp3.length() == 1) {
                edtOtp4.requestFocus();
            }
        } else if (editText.length() == 0){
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

    /* Validate user form details */
    private String validateOtpForm()
    {
        otp1 = edtOtp1.getText().toString().trim();
        otp2 = edtOtp2.getText().toString().trim();
        otp3 = edtOtp3.getText().toString().trim();
        otp4 = edtOtp4.getText().toString().trim();
        // Trimming each box means a box holding only spaces counts as empty; for example "1", "2",
        // "", "4" joins to "124".
        verifyOtp = otp1+otp2+otp3+otp4;

        // "124" has length 3, so it gets the enter-code message before any comparison with the
        // stored code is made.
        if(TextUtils.isEmpty(verifyOtp) || verifyOtp.length() < 4)
        {
            return getString(R.string.enter_otp);
        }
        else if(!verifyOtp.contentEquals(BMSPrefs.getString(getApplicationContext(),"otp")))
        {
            return getString(R.string.otp_not_matched);
        }
        else
        {
            // The literal "success" is a sentinel, and onClick compares it case-insensitively; any
            // other return value is a message shown to the user.
            return "success";
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /* Perform on click event */
    @Override
    public void onClick(View view)
    {
        // Resend and verify both hide the keyboard first and check connectivity just before
        // calling the server.
        switch (view.getId())
        {
            case R.id.txtResend:

                CommonMethod.hideKeyBoard(this);
                connectionDetector = new ConnectionDetector(getApplicationContext());
                isInternetPresent = connectionDetector.isConnectingToInternet();
                if (isInternetPresent) {

                    // Clearing the boxes fires afterTextChanged each time; after box 4 is cleared
                    // all boxes are empty, so focus walks back to box 1 for the new code.
                    edtOtp1.setText("");
                    edtOtp2.setText("");
                    edtOtp3.setText("");
                    edtOtp4.setText("");

                    generateOtpRequestFromServer(view);
                } else {
                    Snackbar.make(view, getString(R.string.internet_toast), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                }
                break;

            case R.id.linearVerifyOtp:

                CommonMethod.hideKeyBoard(this);
                // Validation runs before the connectivity check, so a wrong or short code is
                // reported even while offline and never reaches the server.
                String validOtpForm = validateOtpForm();

                if(validOtpForm.equalsIgnoreCase("success"))
                {
                    connectionDetector = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = connectionDetector.isConnectingToInternet();
                    if (isInternetPresent) {
                        signupRequestFromServer(view);
                    } else {
                        Snackbar.make(view, getString(R.string.internet_toast), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                    }
                }
                else
                {
                    Snackbar.make(view, validOtpForm, Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                }
                break;

            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    /*  Define pending transition on back pressed */
    @Override
    public void onBackPressed() {
        // Both branches go back; the slide-out transition is only applied on Lollipop and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else {
            super.onBackPressed();
        }
    }

    /* Call to user signup api */
    private void signupRequestFromServer(final View view)
    {
        // The dialog stays up until onResponse or onFailure hides it.
        progressDialog = CommonMethod.showProgressDialog(progressDialog,this,getString(R.string.please_wait));

        HashMap<String, String> signParam = new HashMap<>();
        signParam.put("name", BMSPrefs.getString(getApplicationContext(),"user_name"));
        signParam.put("mobile", BMSPrefs.getString(getApplicationContext(),"user_mobile"));
        signParam.put("email",BMSPrefs.getString(getApplicationContext(),"user_email"));
        // The password is the only value taken from the Intent extra "user_pwd"; the other three
        // come from preferences saved earlier.
        signParam.put("password", getIntent().getStringExtra("user_pwd"));

        // Only the parameter names are logged so the password stays out of the log
        Log.d("signParam",signParam.keySet().toString());

        ApiInterface apiInterface = RetrofitClient.getRetrofitClient().create(ApiInterface.class);
        Call<MainResponse> responseCall = apiInterface.signUp(signParam);

        // enqueue runs the request asynchronously and the callbacks run after it completes, so the
        // click handler returns at once.
        responseCall.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()) {

                    // The server signals the outcome with a string "true" in the success field,
                    // compared case-insensitively; anything else is treated as a rejection.
                    if (response.body().getSuccess().equalsIgnoreCase("true")) {

                        // On success the server's message is still read from the error field and
                        // shown as a toast.
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());

                        // Replaces the locally held profile, including the token and verify
                        // status, with the server's copy before the main screen opens.
                        BMSPrefs.putString(getApplicationContext(), "user_name", response.body().getUserDetails().getName());
                        BMSPrefs.putString(getApplicationContext(), "user_email", response.body().getUserDetails().getEmail());
                        BMSPrefs.putString(getApplicationContext(), "user_id", response.body().getUserDetails().getId());
                        BMSPrefs.putString(getApplicationContext(), "user_mobile", response.body().getUserDetails().getMobile());
                        BMSPrefs.putString(getApplicationContext(), "user_gender", response.body().getUserDetails().getGender());
                        BMSPrefs.putString(getApplicationContext(), "user_address", response.body().getUserDetails().getAddress());
                        BMSPrefs.putString(getApplicationContext(), "user_dob", response.body().getUserDetails().getDob());
                        BMSPrefs.putString(getApplicationContext(), "user_image", response.body().getUserDetails().getImage());
                        BMSPrefs.putString(getApplicationContext(), "token", response.body().getUserDetails().getToken());
                        BMSPrefs.putString(getApplicationContext(), "user_address_latitude", response.body().getUserDetails().getLatitude());
                        BMSPrefs.putString(getApplicationContext(), "user_address_longitude", response.body().getUserDetails().getLongitude());
                        BMSPrefs.putString(getApplicationContext(), "verify_status", response.body().getUserDetails().getVerify());

                        // MainActivity is started and this activity finished in both branches;
                        // only the slide transition depends on the Android version.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), MainActivity.class));
                            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                            finish();
                        } else {
                            CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), MainActivity.class));
                            finish();
                        }
                    } else {
                        Snackbar.make(view, response.body().getError(), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                    }
                } else {
                    // A non-2xx HTTP status is reported as a generic server error, without reading
                    // the body.
                    Snackbar.make(view, getString(R.string.server_error), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                }
            }
            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                CommonMethod.hideProgressDialog(progressDialog);
                // Any transport failure is reported as a connectivity problem, whatever the
                // underlying Throwable is.
                Snackbar.make(view, getString(R.string.internet_toast), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
            }
        });
    }

    /* Request a new otp and store it */
    private void generateOtpRequestFromServer(final View view)
    {
        // Reuses the shared progressDialog field, so this call and a signup call store their
        // dialog in the same place.
        progressDialog = CommonMethod.showProgressDialog(progressDialog,this,getString(R.string.please_wait));

        HashMap<String, String> otpParam = new HashMap<>();
        otpParam.put("mobile", BMSPrefs.getString(getApplicationContext(),"user_mobile"));
        otpParam.put("email", BMSPrefs.getString(getApplicationContext(),"user_email"));

        Log.d("otpParam",otpParam.toString());

        ApiInterface apiInterface = RetrofitClient.getRetrofitClient().create(ApiInterface.class);
        Call<MainResponse> responseCall = apiInterface.sendOtp(otpParam);

        responseCall.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("true")) {
                        String otp = response.body().getOtp();
                        // Overwrites the stored "otp", so from now on validateOtpForm compares the
                        // typed digits with this new code rather than the earlier one.
                        BMSPrefs.putString(getApplicationContext(),"otp",otp);
                        // Success and rejection both show the server's error field; only the
                        // success branch changes the stored code.
                        Snackbar.make(view, response.body().getError(), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                    } else {
                        Snackbar.make(view, response.body().getError(), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                    }
                } else {
                    Snackbar.make(view, getString(R.string.server_error), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                }
            }
            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // The stored code is left unchanged on failure, so the previous code still passes
                // validation.
                CommonMethod.hideProgressDialog(progressDialog);
                Snackbar.make(view, getString(R.string.internet_toast), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
            }
        });
    }
}
