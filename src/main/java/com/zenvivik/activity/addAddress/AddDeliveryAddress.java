/*
 * Collects a delivery address in a form, lets the user fill the first address line from the Places
 * autocomplete screen, and posts the address to the server. onCreate initializes Places and wires
 * the click listeners. Tapping the first address field launches autocomplete, and onActivityResult
 * writes the chosen place's name and coordinates back into this activity. Save runs
 * validateAddressForm, which copies the trimmed field text into the string fields, then checks
 * connectivity and calls addAdressRequestFromServer, which reads those fields plus stored user
 * data. The server's reply either closes the screen, clears stored credentials and opens login, or
 * shows an error.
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

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDeliveryAddress extends AppCompatActivity {

    private AppCompatImageView imgBack;

    private AppCompatButton buttonSave;
    private ProgressDialog progressDialog;
    private ConnectionDetector connectionDetector;
    private boolean isInternetPresent = false;
    private TextInputEditText edtName, edtAddress_1, edtAddress_2, edtState, edtCity, edtPinCode;

    /**
     * These are filled by validateAddressForm on each Save and read by the request builder, so
     * validation must run before a request is sent.
     */
    private String name, address_1, address_2, state, city, zipCode;
    /**
     * Tags the autocomplete launch so that onActivityResult can tell its result apart from others.
     */
    private static int AUTOCOMPLETE_REQUEST_CODE = 1;
    /**
     * These are set only from a place picked in autocomplete and stay null until one is chosen.
     */
    private Double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_delivery_address);
        // Places must be initialized before the autocomplete intent is built; the check skips
        // initialization when it has already been done in this process.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getString(R.string.api_key));
        }
        findView();
    }

    private void findView() {
        imgBack = findViewById(R.id.imgBack);
        buttonSave = findViewById(R.id.buttonSave);
        edtName = findViewById(R.id.edtName);
        edtAddress_1 = findViewById(R.id.edtAddress_1);
        edtAddress_2 = findViewById(R.id.edtAddress_2);
        edtState = findViewById(R.id.edtState);
        edtCity = findViewById(R.id.edtCity);
        edtPinCode = findViewById(R.id.edtPinCode);

        imgBack.setOnClickListener(view -> onBackPressed());
        buttonSave.setOnClickListener(view -> addAddressPage(view));
        // Clicking the first address line opens the place picker, so this field is filled from the
        // chosen place.
        edtAddress_1.setOnClickListener(view -> openPlacePickerView());
    }

    private void openPlacePickerView() {
        // Only these fields are requested, so the returned Place carries just the ID, name,
        // coordinates and address components.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG,Place.Field.ADDRESS_COMPONENTS);
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields)
                .build(getApplicationContext());
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
    }

    /**
     * Returns the literal "success" when every check passes, otherwise the message for the first
     * failing field after moving focus to it. Fields are checked in the order name, address 1,
     * state, city, zip, so each tap reports one problem; address 2 is never checked.
     */
    private String validateAddressForm() {
        name = edtName.getText().toString().trim();
        address_1 = edtAddress_1.getText().toString().trim();
        address_2 = edtAddress_2.getText().toString().trim();
        state = edtState.getText().toString().trim();
        city = edtCity.getText().toString().trim();
        zipCode = edtPinCode.getText().toString().trim();
        // Length is measured after trimming, so " Al " (length 2) fails while "Ana" passes.
        if (TextUtils.isEmpty(name) || name.length() < 3) {
            edtName.setFocusable(true);
            edtName.requestFocus();
            return getString(R.string.valid_name);
        } else if (TextUtils.isEmpty(address_1)) {
            edtAddress_1.setFocusable(true);
            edtAddress_1.requestFocus();
            return getString(R.string.valid_address);
        } else if (TextUtils.isEmpty(state)) {
            edtState.setFocusable(true);
            edtState.requestFocus();
            return getString(R.string.valid_state);
        } else if (TextUtils.isEmpty(city)) {
            edtCity.setFocusable(true);
            edtCity.requestFocus();
            return getString(R.string.valid_city);
        } else if (TextUtils.isEmpty(zipCode)) {
            edtPinCode.setFocusable(true);
            edtPinCode.requestFocus();
            return getString(R.string.valid_zip);
        } else {
            return "success";
        }
    }

    private void addAddressPage(View view) {
        CommonMethod.hideKeyBoard(AddDeliveryAddress.this);
        String errorStr = validateAddressForm();
        // The "success" marker is compared ignoring case, so any validation message equal to it
        // would also count as a pass.
        if (errorStr.equalsIgnoreCase("success")) {
            //checking internet connection
            connectionDetector = new ConnectionDetector(getApplicationContext());
            isInternetPresent = connectionDetector.isConnectingToInternet();
            if (isInternetPresent) {
                //requesting to server
                addAdressRequestFromServer(view);
            } else {
                Snackbar.make(view, getString(R.string.internet_toast), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
            }
        } else {
            Snackbar.make(view, errorStr, Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
        }

    }

    @Override
    public void onBackPressed() {
        // The closing slide animation is applied only on Lollipop and newer; older versions keep
        // the default transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else {
            super.onBackPressed();
        }
    }

    private void addAdressRequestFromServer(View view) {
        // The dialog reference is handed in and the returned one is stored, so both callbacks hide
        // that same dialog.
        progressDialog = CommonMethod.showProgressDialog(progressDialog, AddDeliveryAddress.this, getString(R.string.please_wait));

        HashMap<String, String> addAddressParam = new HashMap<>();
        // User id, token, email and mobile come from stored preferences, not from the form.
        addAddressParam.put("user_id", BMSPrefs.getString(getApplicationContext(), "user_id"));
        addAddressParam.put("token", BMSPrefs.getString(getApplicationContext(), "token"));
        addAddressParam.put("name", name);
        addAddressParam.put("email", BMSPrefs.getString(getApplicationContext(), "user_email"));
        addAddressParam.put("mobile", BMSPrefs.getString(getApplicationContext(), "user_mobile"));
        addAddressParam.put("address1", address_1);
        addAddressParam.put("address2", address_2);
        // Concatenating with "" turns the Double into its text, for example 12.97 becomes "12.97".
        addAddressParam.put("latitude", latitude + "");
        addAddressParam.put("longitude", longitude + "");
        addAddressParam.put("state", state);
        addAddressParam.put("city", city);
        addAddressParam.put("zipcode", zipCode);

        //Network call for add address request
        Call<MainResponse> addAddressCall = RetrofitClient.getRetrofitClient().create(ApiInterface.class).AddAddress(addAddressParam);
        // enqueue runs the call off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, which is why they may touch views.
        addAddressCall.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()) {
                    // The screen closes only when both flags read "true", compared ignoring case.
                    if (response.body().getSuccess().equalsIgnoreCase("true") && response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        //success code
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                            finish();
                        } else {
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                            finish();
                        }
                    }
                    // The three checks are separate ifs, so a reply with tokenStatus and success
                    // both false clears the login and also queues a Snackbar.
                    if (!response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                        //Redirecting To Login Page
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Blanking the user id and token logs the user out before
                            // LoginActivity opens.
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

                    // The server's own error text is shown whenever success is not "true", even
                    // when the token is valid.
                    if (!response.body().getSuccess().equalsIgnoreCase("true")) {
                        //error code
                        Snackbar.make(view, response.body().getError(), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                    }
                } else {
                    //non-2xx HTTP response
                    Snackbar.make(view, getString(R.string.server_error), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // The form keeps its input, so Save can be tapped again.
                CommonMethod.hideProgressDialog(progressDialog);
                Snackbar.make(view, getString(R.string.internet_toast), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed autocomplete results are ignored, leaving the field and coordinates
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("sda", "Place: " + place.getName() + ", " + place.getId());
                // The place name, not a full address, is written into the first address line.
                edtAddress_1.setText(place.getName());
                // LAT_LNG was included in the requested fields, which is what makes getLatLng
                // available here.
                latitude = place.getLatLng().latitude;
                longitude = place.getLatLng().longitude;
            }
        }
    }
}
