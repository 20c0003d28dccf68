/*
 * Collects a tool-rental listing from a form and sends it to the server as one multipart request.
 * onCreate inflates the layout and calls findView, which wires the click targets and the radio
 * listeners; those listeners write "Yes"/"No" and condition strings into fields. onClick opens
 * pickers for category (request 2), manufacturer (3) and images (REQUEST_CODE), and
 * onActivityResult stores what they return in fields. Submit runs validationForm, which also
 * copies the typed text into fields, then checks connectivity and a stored address before
 * uploadToolRequestFromServer builds the body from those fields and preferences. The upload reads
 * fields that only validationForm fills, so validation must run before it.
 */
package com.zenvivik.activity.uploadTool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.zenvivik.R;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.activity.manufacture.ManufactureActivity;
import com.zenvivik.activity.selectCategory.CategoryActivity;
import com.zenvivik.activity.uploadProductList.UploadProductListActivity;
import com.zenvivik.adapter.MultipleImageAdapter;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;
import com.zenvivik.utils.ConnectionDetector;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single onClick handles every clickable view on this screen, choosing the branch by view id.
 */
public class UploadToolActivity extends AppCompatActivity implements View.OnClickListener {

    private ConnectionDetector connectionDetector;
    /**
     * Set only in the submit branch of onClick, just before it is read.
     */
    private boolean isInternetpresent = false;
    private RecyclerView recyclerImage;
    /**
     * Paths of the chosen image files. The selector's result replaces the whole list. The list is
     * passed back to the selector as its starting selection, an empty list fails validation, and
     * each entry becomes one image[] part in the upload.
     */
    private ArrayList<String> mResults = new ArrayList<>();
    private AppCompatImageView imgBack;
    private AppCompatTextView txtUploadProductList;
    private TextInputEditText edtCategory, edtManufacture, edtName, edtRatePerDay, edtWeeklyRate,
            edtMonthlyRate, edtDescription;
    private AppCompatButton buttonSubmit;
    private RadioButton radioOperatorYes, radioOperatorNo, radioTrainingYes, radioTrainingNo,
            radioContactYes, radioContactNo, radioSafetyYes, radioSafetyNo;
    /**
     * These strings go into the request exactly as written. If the user never touches a radio
     * button, the defaults "No" and "Excellent" are sent.
     */
    private String operator_include = "No", training_include = "No", contact_include = "No",
            safety_include = "No", tool_condition = "Excellent";
    /**
     * category, category_id, manufacturer and manufacturer_id are set only in onActivityResult.
     * The other fields are copied from the edit texts in validationForm.
     */
    private String category, category_id, manufacturer_id, manufacturer, productName,
            ratePerDay, weeklyRate, monthlyRate, description;
    private RadioButton radioExcellent, radioGood, radioOk;
    private ProgressDialog progressDialog;
    private MultipleImageAdapter multipleImageAdapter;
    /**
     * Boxed values that stay null when the stored strings are missing or not numeric. The upload
     * appends them to an empty string to make form text.
     */
    private Double latitude, longitude;
    /**
     * Keeps the image selector's result apart from the category (2) and manufacturer (3) picker
     * results in onActivityResult.
     */
    private static final int REQUEST_CODE = 123;
    private AppCompatTextView txtUploadImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_tool);
        // Initializes the Fresco image pipeline with the application context before the views and
        // the image list adapter are set up.
        Fresco.initialize(getApplicationContext());
        findView();
    }

    private void findView() {

        // Double.parseDouble throws on a null or non-numeric preference and the catch swallows it.
        // If latitude parses but longitude fails, latitude keeps its value and longitude stays
        // null.
        try {
            latitude = Double.parseDouble(BMSPrefs.getString(getApplicationContext(), "user_address_latitude"));
            longitude = Double.parseDouble(BMSPrefs.getString(getApplicationContext(), "user_address_longitude"));
        } catch (Exception ignored) {
        }

        recyclerImage = findViewById(R.id.recyclerImage);
        imgBack = findViewById(R.id.imgBack);
        txtUploadProductList = findViewById(R.id.txtUploadProductList);

        edtCategory = findViewById(R.id.edtCategory);
        edtManufacture = findViewById(R.id.edtManufacture);
        edtName = findViewById(R.id.edtName);
        edtRatePerDay = findViewById(R.id.edtRatePerDay);
        edtWeeklyRate = findViewById(R.id.edtWeeklyRate);
        edtMonthlyRate = findViewById(R.id.edtMonthlyRate);
        edtDescription = findViewById(R.id.edtDescription);
        buttonSubmit = findViewById(R.id.buttonSubmit);
        radioOperatorYes = findViewById(R.id.radioOperatorYes);
        radioOperatorNo = findViewById(R.id.radioOperatorNo);
        radioTrainingYes = findViewById(R.id.radioTrainingYes);
        radioTrainingNo = findViewById(R.id.radioTrainingNo);
        radioContactYes = findViewById(R.id.radioContactYes);
        radioContactNo = findViewById(R.id.radioContactNo);
        radioSafetyYes = findViewById(R.id.radioSafetyYes);
        radioSafetyNo = findViewById(R.id.radioSafetyNo);
        radioExcellent = findViewById(R.id.radioExcellent);
        radioGood = findViewById(R.id.radioGood);
        radioOk = findViewById(R.id.radioOk);
        txtUploadImage = findViewById(R.id.txtUploadImage);

        // The category and manufacturer edit texts act as buttons: clicking them opens a picker
        // screen instead of taking typed input.
        imgBack.setOnClickListener(this);
        txtUploadProductList.setOnClickListener(this);
        edtCategory.setOnClickListener(this);
        edtManufacture.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);
        txtUploadImage.setOnClickListener(this);

        // Each condition listener stores its label and clears the other two buttons itself, so at
        // most one stays checked. Clearing the others fires their listeners with isChecked false,
        // which the if ignores. Setting the already-checked button to true does not fire again, so
        // there is no loop.
        radioExcellent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    tool_condition = "Excellent";

                    radioExcellent.setChecked(true);
                    radioGood.setChecked(false);
                    radioOk.setChecked(false);
                }
            }
        });

        radioGood.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    tool_condition = "Good";

                    radioExcellent.setChecked(false);
                    radioGood.setChecked(true);
                    radioOk.setChecked(false);
                }
            }
        });

        radioOk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    // The stored label is "Okay", and this exact string is sent as the conditions
                    // part.
                    tool_condition = "Okay";

                    radioExcellent.setChecked(false);
                    radioGood.setChecked(false);
                    radioOk.setChecked(true);
                }
            }
        });

        // The operator Yes/No pair uses the same pattern: the checked button clears its partner
        // and sets operator_include, which is sent as operator_included.
        radioOperatorYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    radioOperatorYes.setChecked(true);
                    radioOperatorNo.setChecked(false);
                    operator_include = "Yes";
                }
            }
        });

        radioOperatorNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    radioOperatorYes.setChecked(false);
                    radioOperatorNo.setChecked(true);
                    operator_include = "No";
                }
            }
        });

        // Training pair. training_include is sent as training_included.
        radioTrainingYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    radioTrainingYes.setChecked(true);
                    radioTrainingNo.setChecked(false);
                    training_include = "Yes";
                }
            }
        });

        radioTrainingNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    radioTrainingYes.setChecked(false);
                    radioTrainingNo.setChecked(true);
                    training_include = "No";
                }
            }
        });

        // Contact pair. contact_include is sent as contact_free_delivery.
        radioContactYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    radioContactYes.setChecked(true);
                    radioContactNo.setChecked(false);
                    contact_include = "Yes";
                }
            }
        });

        radioContactNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    radioContactYes.setChecked(false);
                    radioContactNo.setChecked(true);
                    contact_include = "No";
                }
            }
        });

        // Safety pair. safety_include is sent as rental_protection_included.
        radioSafetyYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    radioSafetyYes.setChecked(true);
                    radioSafetyNo.setChecked(false);
                    safety_include = "Yes";
                }
            }
        });

        radioSafetyNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    radioSafetyYes.setChecked(false);
                    radioSafetyNo.setChecked(true);
                    safety_include = "No";
                }
            }
        });
    }

    /**
     * Returns either the literal "success" or the first message that applies, checking in a fixed
     * order: category, manufacturer, name, three rates, description, images. For example, with a
     * category chosen but no manufacturer, it returns valid_manufacture, moves focus to
     * edtManufacture and checks nothing further. Because the text is trimmed, whitespace-only
     * input counts as empty. The rates are only checked for being non-empty, not for being
     * numbers.
     */
    private String validationForm() {

        productName = edtName.getText().toString().trim();
        ratePerDay = edtRatePerDay.getText().toString().trim();
        weeklyRate = edtWeeklyRate.getText().toString().trim();
        monthlyRate = edtMonthlyRate.getText().toString().trim();
        description = edtDescription.getText().toString().trim();

        // Checks the field filled from the picker result, not the edit text's content.
        if (TextUtils.isEmpty(category)) {
            // requestFocus has no effect on a view that cannot take focus, so focusability is
            // turned on first.
            edtCategory.setFocusable(true);
            edtCategory.requestFocus();
            return getString(R.string.valid_category);
        } else if (TextUtils.isEmpty(manufacturer)) {
            edtManufacture.setFocusable(true);
            edtManufacture.requestFocus();
            return getString(R.string.valid_manufacture);
        } else if (TextUtils.isEmpty(productName)) {
            edtName.setFocusable(true);
            edtName.requestFocus();
            return getString(R.string.valid_item_name);
        } else if (TextUtils.isEmpty(ratePerDay)) {
            edtRatePerDay.setFocusable(true);
            edtRatePerDay.requestFocus();
            return getString(R.string.valid_rate);
        } else if (TextUtils.isEmpty(weeklyRate)) {
            edtWeeklyRate.setFocusable(true);
            edtWeeklyRate.requestFocus();
            return getString(R.string.valid_weekly_rate);
        } else if (TextUtils.isEmpty(monthlyRate)) {
            edtMonthlyRate.setFocusable(true);
            edtMonthlyRate.requestFocus();
            return getString(R.string.valid_monthly_rate);
        } else if (TextUtils.isEmpty(description)) {
            edtDescription.setFocusable(true);
            edtDescription.requestFocus();
            return getString(R.string.valid_description);
        } else if (mResults.isEmpty()) {
            return getString(R.string.valid_image);
        }
        return "success";
    }

    /**
     * Builds a new adapter over the current mResults each time. onActivityResult replaces the list
     * object, so an adapter bound to the old list would show stale paths.
     */
    private void setImageAdapter() {
        multipleImageAdapter
                = new MultipleImageAdapter(getApplicationContext(), mResults);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),
                RecyclerView.HORIZONTAL, false);
        recyclerImage.setLayoutManager(linearLayoutManager);
        recyclerImage.setAdapter(multipleImageAdapter);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.edtCategory:
                Intent category_intent = new Intent(getApplicationContext(), CategoryActivity.class);
                // Request code 2 matches the category branch in onActivityResult.
                startActivityForResult(category_intent, 2);
                break;

            case R.id.edtManufacture:
                // Tests the category edit text's text, which is set only from the category picker
                // result, so the manufacturer picker opens only after a category has been chosen.
                if (!TextUtils.isEmpty(edtCategory.getText().toString())) {
                    Intent manufacturer_intent = new Intent(getApplicationContext(), ManufactureActivity.class);
                    startActivityForResult(manufacturer_intent, 3);
                } else {
                    CommonMethod.showToastShort("please select category first", getApplicationContext());
                }
                break;

            case R.id.txtUploadImage:
                // Sets up the image selector: at most 6 images, a minimum file size, a camera
                // option, and the current list as the initial selection, so reopening it keeps
                // earlier picks.
                Intent intent = new Intent(UploadToolActivity.this, ImagesSelectorActivity.class);

                //Max number of images to be selected
                intent.putExtra("selector_max_image_number", 6);

                //Minimum size of image which will be shown. To filter out broken image files for example.
                intent.putExtra("selector_min_image_size", 100000);

                //Show camera or not
                intent.putExtra("selector_show_camera", true);

                //Set initial selected image paths
                intent.putStringArrayListExtra("selector_initial_selected_list", mResults);

                startActivityForResult(intent, REQUEST_CODE);
                break;

            case R.id.buttonSubmit:

                // Hides the keyboard, then validates. Validation also refreshes the fields that
                // the upload reads.
                CommonMethod.hideKeyBoard(UploadToolActivity.this);
                String validationResult = validationForm();

                if (validationResult.equalsIgnoreCase("success")) {

                    // Three gates in order: form valid, network reachable, stored user_address not
                    // empty. The upload runs only when all three pass, and the address it sends
                    // comes from that same preference.
                    connectionDetector = new ConnectionDetector(getApplicationContext());
                    isInternetpresent = connectionDetector.isConnectingToInternet();
                    if (isInternetpresent) {
                        if (!TextUtils.isEmpty(BMSPrefs.getString(getApplicationContext(), "user_address"))) {
                            uploadToolRequestFromServer();
                        } else {
                            CommonMethod.showToastShort("please update profile first", getApplicationContext());
                        }
                    } else {
                        CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
                    }
                } else {
                    // The Snackbar is anchored to the clicked submit button and shows the message
                    // returned by validationForm.
                    Snackbar snackbar = Snackbar.make(view, validationResult, Snackbar.LENGTH_LONG);
                    snackbar.setBackgroundTint(getResources().getColor(R.color.btn_rect_color));
                    snackbar.show();
                }
                break;

            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.txtUploadProductList:
                // Both branches open the upload list screen the same way. On Lollipop and later a
                // slide-in animation is also applied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CommonMethod.callActivity(getApplicationContext(),
                            new Intent(getApplicationContext(), UploadProductListActivity.class));
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                } else {
                    CommonMethod.callActivity(getApplicationContext(),
                            new Intent(getApplicationContext(), UploadProductListActivity.class));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only on Lollipop and later does going back play the right-slide animation after the
        // default back handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The three request codes are handled separately. The category and manufacturer branches do
     * not check resultCode. If data is null, getStringExtra throws, the catch prints the trace,
     * and the earlier values stay in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            try {
                category = data.getStringExtra("category");
                category_id = data.getStringExtra("category_id");
                edtCategory.setText(category);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == 3) {
            try {
                manufacturer = data.getStringExtra("manufacturer");
                manufacturer_id = data.getStringExtra("manufacturer_id");
                edtManufacture.setText(manufacturer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Image results are used only on RESULT_OK. The returned list replaces mResults rather
        // than adding to it. Since the selector started from the old list, the result is the full
        // selection. The RecyclerView is made visible when at least one path came back, and the
        // adapter is rebuilt either way.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Get the result list of selected image paths
            mResults = data.getStringArrayListExtra("selector_results");
            if (mResults.size() > 0) {
                recyclerImage.setVisibility(View.VISIBLE);
            }
            setImageAdapter();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a progress dialog, then builds a multipart form from preferences and fields. The form
     * field names differ from the local names: ratePerDay goes out as hourly_rate, weeklyRate as
     * day_price, monthlyRate as long_price. discount is always empty and availability is always
     * "1".
     */
    private void uploadToolRequestFromServer() {

        progressDialog = CommonMethod.showProgressDialog(progressDialog, UploadToolActivity.this, getString(R.string.please_wait));
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("user_id", BMSPrefs.getString(getApplicationContext(), "user_id"));
        builder.addFormDataPart("token", BMSPrefs.getString(getApplicationContext(), "token"));
        builder.addFormDataPart("cat_id", category_id);
        builder.addFormDataPart("manufactur_id", manufacturer_id);
        builder.addFormDataPart("name", productName);
        builder.addFormDataPart("hourly_rate", ratePerDay);
        builder.addFormDataPart("day_price", weeklyRate);
        builder.addFormDataPart("long_price", monthlyRate);
        builder.addFormDataPart("discount", "");
        builder.addFormDataPart("availability", "1");
        builder.addFormDataPart("conditions", tool_condition);
        builder.addFormDataPart("description", description);
        builder.addFormDataPart("operator_included", operator_include);
        builder.addFormDataPart("training_included", training_include);
        builder.addFormDataPart("contact_free_delivery", contact_include);
        builder.addFormDataPart("rental_protection_included", safety_include);
        builder.addFormDataPart("address", BMSPrefs.getString(getApplicationContext(), "user_address"));
        builder.addFormDataPart("rental_protection_included", safety_include);
        builder.addFormDataPart("latitude", latitude + "");
        builder.addFormDataPart("longitude", longitude + "");

        // Each selected path becomes an image[] part, named after the file and typed image/jpg.
        // OkHttp reads the file when the body is written during the call, not here.
        for (int i = 0; i < mResults.size(); i++) {
            File sourceFile = new File(mResults.get(i));
            builder.addFormDataPart("image[]", sourceFile.getName(), RequestBody.create(MediaType.parse("image/jpg"), sourceFile));
        }

        MultipartBody requestBody = builder.build();
        Log.d("uploadToolParam", requestBody.toString());
        // enqueue runs the request in the background. Retrofit on Android delivers the callbacks
        // on the main thread, so they can touch views directly.
        Call<MainResponse> call = RetrofitClient.getRetrofitClient().create(ApiInterface.class).AddProduct(requestBody);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {

                // The dialog is hidden first in both callbacks, so it closes whatever the outcome.
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()) {
                    // The three checks below are separate ifs, not else-if. Success with a valid
                    // token shows the server's message and closes the screen. A token status other
                    // than "true" shows the message and logs out. A success flag other than "true"
                    // shows the message too. For example, success "false" with token "false" shows
                    // two toasts and then logs out.
                    if (response.body().getSuccess().equalsIgnoreCase("true") && response.body().getTokenStatus().equalsIgnoreCase("true")) {

                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                        // Both branches set the exit animation and then finish, returning to the
                        // previous screen.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                            UploadToolActivity.this.finish();
                        } else {
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                            UploadToolActivity.this.finish();
                        }
                    }

                    if (!response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                        logout();
                    }

                    if (!response.body().getSuccess().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                    }
                } else {
                    // A non-2xx HTTP status shows the generic server_error text instead of any
                    // body message.
                    CommonMethod.showToastShort(getString(R.string.server_error), getApplicationContext());
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                CommonMethod.hideProgressDialog(progressDialog);
                CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
            }
        });
    }

    /**
     * Clears the stored user_id and token to empty strings, opens the login screen and finishes
     * this one. The two branches differ only in the slide animation, which is applied on Lollipop
     * and later.
     */
    private void logout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BMSPrefs.putString(getApplicationContext(), "user_id", "");
            BMSPrefs.putString(getApplicationContext(), "token", "");
            CommonMethod.callActivityFinish(getApplicationContext(),
                    new Intent(getApplicationContext(), LoginActivity.class));
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            finish();
        } else {
            BMSPrefs.putString(getApplicationContext(), "user_id", "");
            BMSPrefs.putString(getApplicationContext(), "token", "");
            CommonMethod.callActivityFinish(getApplicationContext(),
                    new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        }
    }
}
