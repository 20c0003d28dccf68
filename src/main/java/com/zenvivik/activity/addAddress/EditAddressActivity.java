/*
 * Shows an existing address in editable fields and sends the edited version to the server. The
 * address arrives in the launching Intent's extras under "addressList". onCreate binds the views
 * and fills the fields from that object, keeping its latitude and longitude because the form has
 * no fields for them. Tapping save hides the keyboard, validates the form into the name, address,
 * state, city and zipCode fields, checks connectivity, and then posts those values with the stored
 * user id, token, email and mobile. When both success and token status come back true the screen
 * closes; a false token status clears the stored session and opens login.
 */
package com.zenvivik.activity.addAddress;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.zenvivik.R;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.modelClass.AddressList;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;
import com.zenvivik.utils.ConnectionDetector;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditAddressActivity extends AppCompatActivity {

    private AppCompatImageView imgBack;
    private AppCompatButton buttonSave;
    private TextInputEditText edtName,edtAddress_1,edtAddress_2,edtState,edtCity,edtPinCode;
    private boolean isInternetPresent = false;
    private ConnectionDetector connectionDetector;
    private String name,address_1,address_2,state,city,zipCode;
    private AddressList addressList;
    private Double latitude,longitude;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        findView();
        setData();
    }

    private void findView() {
        // The activity must be started with extras holding an AddressList under this key. Without
        // extras, getExtras() returns null and this line throws before any view is bound.
        addressList=this.getIntent().getExtras().getParcelable("addressList");
        imgBack=findViewById(R.id.imgBack);
        buttonSave=findViewById(R.id.buttonSave);
        edtName=findViewById(R.id.edtName);
        edtAddress_1=findViewById(R.id.edtAddress_1);
        edtAddress_2=findViewById(R.id.edtAddress_2);
        edtState=findViewById(R.id.edtState);
        edtCity=findViewById(R.id.edtCity);
        edtPinCode=findViewById(R.id.edtPinCode);

        imgBack.setOnClickListener(v -> onBackPressed());

        buttonSave.setOnClickListener(v -> addAddressPage(v));
    }

    private void setData() {
        edtName.setText(addressList.getName());
        edtAddress_1.setText(addressList.getAddress1());
        edtAddress_2.setText(addressList.getAddress2());
        edtState.setText(addressList.getState());
        edtCity.setText(addressList.getCity());
        edtPinCode.setText(addressList.getZipcode());
        // Double.parseDouble throws on a null or non-numeric string. The parsed coordinates are
        // only sent back in the edit request.
        latitude=Double.parseDouble(addressList.getLatitude());
        longitude=Double.parseDouble(addressList.getLongitude());
    }

    /**
     * Returns the literal "success" when every required field passes. Otherwise it returns the
     * message of the first failing field, checked in the order name, address 1, state, city, zip;
     * address 2 may be empty. It also stores the trimmed values in fields that
     * editAdressRequestFromServer reads, so it must run before the request is built.
     */
    private String validateAddressForm() {
        name=edtName.getText().toString().trim();
        address_1=edtAddress_1.getText().toString().trim();
        address_2=edtAddress_2.getText().toString().trim();
        state=edtState.getText().toString().trim();
        city=edtCity.getText().toString().trim();
        zipCode=edtPinCode.getText().toString().trim();

        // A name must have at least three characters after trimming. For example "Al" has length
        // 2, so the name message is returned and focus moves to the name field.
        if (TextUtils.isEmpty(name) || name.length()<3){
            edtName.setFocusable(true);
            edtName.requestFocus();
            return getString(R.string.valid_name);
        }else if (TextUtils.isEmpty(address_1)){
            edtAddress_1.setFocusable(true);
            edtAddress_1.requestFocus();
            return getString(R.string.valid_address);
        }else if (TextUtils.isEmpty(state)){
            edtState.setFocusable(true);
            edtState.requestFocus();
            return getString(R.string.valid_state);
        }else if (TextUtils.isEmpty(city)){
            edtCity.setFocusable(true);
            edtCity.requestFocus();
            return getString(R.string.valid_city);
        }else if (TextUtils.isEmpty(zipCode)){
            edtPinCode.setFocusable(true);
            edtPinCode.requestFocus();
            return getString(R.string.valid_zip);
        }
        return "success";
    }

    private void addAddressPage(View v) {

        CommonMethod.hideKeyBoard(this);
        String val = validateAddressForm();
        if (val.equalsIgnoreCase("success")){
            // Connectivity is checked again on every save tap, not once at creation.
            connectionDetector = new ConnectionDetector(getApplicationContext());
            isInternetPresent = connectionDetector.isConnectingToInternet();
            if (isInternetPresent) {
                editAdressRequestFromServer(v);
            } else {
                Snackbar snackbar = Snackbar.make(v, getString(R.string.internet_toast), Snackbar.LENGTH_LONG);
                snackbar.setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
            }
        }else {
            Snackbar snackbar = Snackbar.make(v, val, Snackbar.LENGTH_LONG);
            snackbar.setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Both branches go back; only API 21 and above add the slide-right exit animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends the edit asynchronously, and v anchors every snackbar shown by the callbacks. The
     * coordinates go as the Double's string form, so 12.5 is sent as "12.5".
     */
    private void editAdressRequestFromServer(View v) {
        // The dialog is kept in a field so that both callbacks can hide it.
        progressDialog = CommonMethod.showProgressDialog(progressDialog,this,getString(R.string.please_wait));
        HashMap<String, String> map = new HashMap<>();
        map.put("id",addressList.getId());
        map.put("user_id", BMSPrefs.getString(getApplicationContext(), "user_id"));
        map.put("token", BMSPrefs.getString(getApplicationContext(), "token"));
        map.put("name",name);
        map.put("email", BMSPrefs.getString(getApplicationContext(), "user_email"));
        map.put("mobile", BMSPrefs.getString(getApplicationContext(), "user_mobile"));
        map.put("address1",address_1);
        map.put("address2",address_2);
        map.put("longitude", ""+longitude);
        map.put("latitude", ""+latitude);
        map.put("state",state);
        map.put("city",city);
        map.put("zipcode",zipCode);
        // log the parameters without the session token
        HashMap<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        Log.d("editAddressParam", logMap.toString());

        Call<MainResponse> call = RetrofitClient.getRetrofitClient().create(ApiInterface.class).EditAddress(map);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                // The body is read only for 2xx responses; any other status shows the generic
                // server error.
                if (response.isSuccessful()) {
                    // The three checks below are independent, not else-if. When both flags are
                    // true, the screen toasts and finishes. A false token status runs the logout
                    // path. A false success flag shows a snackbar, so a reply with both flags
                    // false runs the logout path and also shows the snackbar.
                    if (response.body().getSuccess().equalsIgnoreCase("true") && response.body().getTokenStatus().equalsIgnoreCase("true")){
                        // The server's error field carries the message shown even on success.
                        CommonMethod.showToastShort(response.body().getError(),getApplicationContext());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                            finish();
                        } else {
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                            finish();
                        }
                    }
                    if (response.body().getTokenStatus().equalsIgnoreCase("true")){

                    }else {
                        CommonMethod.showToastShort(response.body().getError(),getApplicationContext());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Storing empty strings for user_id and token ends the saved session
                            // before LoginActivity opens. Only API 21 and above add the slide-left
                            // transition.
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
                    if (response.body().getSuccess().equalsIgnoreCase("true")){

                    }else {
                        Snackbar snackbar = Snackbar.make(v, response.body().getError(), Snackbar.LENGTH_LONG);
                        snackbar.setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                    }
                } else {
                    Snackbar snackbar = Snackbar.make(v, getString(R.string.server_error), Snackbar.LENGTH_LONG);
                    snackbar.setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                }
            }
            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // The form stays as typed.
                CommonMethod.hideProgressDialog(progressDialog);
                Snackbar snackbar = Snackbar.make(v, getString(R.string.internet_toast), Snackbar.LENGTH_LONG);
                snackbar.setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
            }
        });
    }


}
