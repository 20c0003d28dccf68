/*
 * Shows the signed-in user's profile loaded from BMSPrefs, lets the user edit name, birth date,
 * address and gender and pick a new photo, then uploads the changes as a multipart request.
 * onCreate wires the views in findView and fills them in setUserData. The save button runs
 * validateProfileForm, then a connectivity check, then updateUserRequestFromServer. The photo
 * picker and the Places autocomplete screen report back through onActivityResult, which stores the
 * chosen file path and the place's coordinates in fields that the upload reads later. A successful
 * reply writes the server's copy of the profile back to BMSPrefs and closes the screen, while a
 * rejected token clears the stored user id and opens the login screen.
 */
package com.zenvivik.activity.userProfile;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.bumptech.glide.Glide;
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
import com.zenvivik.utils.CircleImageView;
import com.zenvivik.utils.CommonMethod;
import com.zenvivik.utils.ConnectionDetector;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import net.alhazmy13.mediapicker.Image.ImagePicker;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileActivity extends AppCompatActivity {

    /**
     * Must differ from ImagePicker.IMAGE_PICKER_REQUEST_CODE, because both results arrive in
     * onActivityResult and are told apart only by this value.
     */
    private static int AUTOCOMPLETE_REQUEST_CODE = 1;
    private TextInputEditText edtName,edtEmail,edtMobileNumber,edtDob,edtAddress;
    private ProgressDialog progressDialog;
    private AppCompatButton buttonSave;
    private RadioButton radioMale,radioFeMale;
    /**
     * Holds "Male" or "Female" once a radio button is checked, or the stored value until then; an
     * empty value fails validation.
     */
    private String gender="";
    /**
     * name, dob and address are filled by validateProfileForm and read by the upload, so
     * validation must run first; path stays empty unless a photo was picked, and only a non-empty
     * path attaches a file.
     */
    private String name,dob,address,path="";
    private DatePickerDialog datePickerDialog;
    private LinearLayoutCompat linearCapturePhoto;
    private CircleImageView imgProfile;
    private AppCompatImageView imgBack;
    Calendar calendar;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
    int year, month, dayOfMonth;
    private boolean isInternetPresent = false;
    private ConnectionDetector connectionDetector;
    /**
     * Stay null until parsed from preferences or set by a place pick, and are sent to the server
     * as their string form.
     */
    private Double latitude,longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        //Place Api Initialize
        if (!Places.isInitialized()) {
            // Places must be initialized before Autocomplete.IntentBuilder is used in
            // openPlacePickerView; the guard skips a second initialization in the same process.
            Places.initialize(getApplicationContext(),getString(R.string.api_key));
        }
        findView();
        setUserData();
    }

    private void findView() {
        // Preloading the stored gender lets a user who never touches the radio buttons still pass
        // the gender check.
        gender=BMSPrefs.getString(getApplicationContext(),"user_gender");
        imgBack=findViewById(R.id.imgBack);
        edtName=findViewById(R.id.edtName);
        edtEmail=findViewById(R.id.edtEmail);
        edtMobileNumber=findViewById(R.id.edtMobileNumber);
        edtDob=findViewById(R.id.edtDob);
        edtAddress=findViewById(R.id.edtAddress);
        buttonSave=findViewById(R.id.buttonSave);
        radioMale=findViewById(R.id.radioMale);
        radioFeMale=findViewById(R.id.radioFeMale);
        linearCapturePhoto=findViewById(R.id.linearCapturePhoto);
        imgProfile=findViewById(R.id.imgProfile);
        imgBack.setOnClickListener((View v) -> {
            onBackPressed();
        });
        buttonSave.setOnClickListener((View v) -> {
            updateProfile(v);
        });
        // Tapping the address field opens the place picker, so the address text and its
        // coordinates come from the same chosen place.
        edtAddress.setOnClickListener((View v)->{
            openPlacePickerView();
        });
        // The two listeners make the radio buttons exclusive. Unchecking the other button fires
        // its listener with false, which is ignored, so gender always matches the button checked
        // last.
        radioMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                {
                    gender="Male";
                    radioFeMale.setChecked(false);
                }
            }
        });
        radioFeMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                {
                    gender="Female";
                    radioMale.setChecked(false);
                }
            }
        });
        edtDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get Current Date
                calendar = Calendar.getInstance();
                // The picker opens at today's date, not at the stored birth date.
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog

                datePickerDialog = new DatePickerDialog(UserProfileActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedyear, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1. Parts are not zero-padded, so 7
                        // March 2001 becomes "2001-3-7".
                        edtDob.setText(selectedyear+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                    }
                }, year, month, dayOfMonth);
                // Capping the picker at the current time keeps future birth dates out.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });
        linearCapturePhoto.setOnClickListener((View v) -> {
            // build() launches the picker. Its result arrives in onActivityResult under
            // ImagePicker.IMAGE_PICKER_REQUEST_CODE, and since multiple images are off, only the
            // first returned path is read.
            new ImagePicker.Builder(UserProfileActivity.this)
                    .mode(ImagePicker.Mode.CAMERA_AND_GALLERY)
                    .compressLevel(ImagePicker.ComperesLevel.MEDIUM)
                    .directory(ImagePicker.Directory.DEFAULT)
                    .extension(ImagePicker.Extension.PNG)
                    .scale(600, 600)
                    .allowMultipleImages(false)
                    .enableDebuggingMode(true)
                    .build();
        });
    }

    private void updateProfile(View v) {
        CommonMethod.hideKeyBoard(UserProfileActivity.this);
        // Returns the literal "success" or a user-facing error message, which is shown in the
        // Snackbar below.
        String validate=validateProfileForm();
        if (validate.equalsIgnoreCase("success")) {
            // Connectivity is checked only after the form passes, so form errors are reported even
            // when offline.
            connectionDetector = new ConnectionDetector(getApplicationContext());
            isInternetPresent = connectionDetector.isConnectingToInternet();
            if (isInternetPresent) {
                updateUserRequestFromServer(v);
            } else {
                Snackbar
                        .make(v, getString(R.string.internet_toast), Snackbar.LENGTH_LONG)
                        .setBackgroundTint(getResources().getColor(R.color.btn_rect_color))
                        .show();
            }
        } else {
            Snackbar
                    .make(v, validate, Snackbar.LENGTH_LONG)
                    .setBackgroundTint(getResources().getColor(R.color.btn_rect_color))
                    .show();
        }
    }

    /**
     * Requests only ID, NAME and LAT_LNG. onActivityResult reads the name and the coordinates, so
     * removing LAT_LNG would leave getLatLng() without a value.
     */
    private void openPlacePickerView() {
        // Set the fields to specify which types of place data to
        // return after the user has made a selection.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME,Place.Field.LAT_LNG);

        // Start the autocomplete intent.
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields)
                .build(getApplicationContext());
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);

    }

    /**
     * Reads each profile key from BMSPrefs into its view. It must run after findView, because it
     * needs the views and the radio listeners in place.
     */
    private void setUserData() {
        edtName.setText(BMSPrefs.getString(getApplicationContext(),"user_name"));
        edtEmail.setText(BMSPrefs.getString(getApplicationContext(),"user_email"));
        edtMobileNumber.setText(BMSPrefs.getString(getApplicationContext(),"user_mobile"));
        edtDob.setText(BMSPrefs.getString(getApplicationContext(),"user_dob"));
        edtAddress.setText(BMSPrefs.getString(getApplicationContext(),"user_address"));
        // If either stored coordinate is missing or not a number, parseDouble throws and the
        // exception is swallowed. latitude may then be set while longitude stays null, or both
        // stay null.
        try {
            latitude = Double.parseDouble(BMSPrefs.getString(getApplicationContext(), "user_address_latitude"));
            longitude = Double.parseDouble(BMSPrefs.getString(getApplicationContext(), "user_address_longitude"));
        }catch (Exception ex){}
        // setChecked(true) fires the listener from findView, which sets gender and unchecks the
        // other button.
        if(BMSPrefs.getString(getApplicationContext(),"user_gender").equalsIgnoreCase("Male"))
        {
            radioMale.setChecked(true);
        }
        if(BMSPrefs.getString(getApplicationContext(),"user_gender").equalsIgnoreCase("Female"))
        {
            radioFeMale.setChecked(true);
        }
        //Set Profile Images
        Glide.with(getApplicationContext())
                .load(BMSPrefs.getString(getApplicationContext(), "user_image"))
                .placeholder(R.mipmap.place_holder)
                .error(R.mipmap.place_holder)
                .into(imgProfile);
    }
    @Override
    public void onBackPressed() {
        // On API 21 and above, a slide-out animation plays after the activity is closed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Checks the fields in a fixed order: name, birth date, address, gender. The first failure
     * returns its message and focuses its field. As a side effect it stores the trimmed name, dob
     * and address in fields that the upload uses.
     */
    private String validateProfileForm()
    {
        name=edtName.getText().toString().trim();
        dob=edtDob.getText().toString().trim();
        address=edtAddress.getText().toString().trim();
        // The length is measured after trimming, so "  Al " becomes "Al" with two characters and
        // fails.
        if(TextUtils.isEmpty(name) || name.length()<3)
        {
            edtName.setFocusable(true);
            edtName.requestFocus();
            return getString(R.string.valid_name);
        } else if (dob.isEmpty()) {
            edtDob.setFocusable(true);
            edtDob.requestFocus();
            return getString(R.string.valid_dob);
        }
        else if (TextUtils.isEmpty(address)) {
            edtAddress.setFocusable(true);
            edtAddress.requestFocus();
            return getString(R.string.valid_address);
        }
        else if(TextUtils.isEmpty(gender))
        {
            // Gender has no text field, so nothing is focused here.
            return getString(R.string.valid_gender);
        }
        return "success";
    }

    /**
     * Builds one RequestBody per form field, keyed by part name, and sends them through
     * ApiInterface.UpdateUserProfile. The progress dialog shown first is hidden in both callbacks.
     */
    private void updateUserRequestFromServer(View v) {
        progressDialog= CommonMethod.showProgressDialog(progressDialog,UserProfileActivity.this,getString(R.string.please_wait));
        HashMap<String, RequestBody> map =new HashMap<>();
        // user_id and token come from the stored session rather than the form. Every text value is
        // sent as a multipart/form-data part.
        map.put("user_id", RequestBody.create(MediaType.parse("multipart/form-data"),BMSPrefs.getString(getApplicationContext(),"user_id")));
        map.put("token", RequestBody.create(MediaType.parse("multipart/form-data"),BMSPrefs.getString(getApplicationContext(),"token")));
        map.put("name", RequestBody.create(MediaType.parse("multipart/form-data"),name));
        map.put("dob", RequestBody.create(MediaType.parse("multipart/form-data"),dob));
        map.put("address", RequestBody.create(MediaType.parse("multipart/form-data"),address));
        // String concatenation turns the Double into text, for example 12.97 becomes "12.97".
        map.put("latitude", RequestBody.create(MediaType.parse("multipart/form-data"),""+latitude));
        map.put("longitude", RequestBody.create(MediaType.parse("multipart/form-data"),""+longitude));
        map.put("gender", RequestBody.create(MediaType.parse("multipart/form-data"),gender));
        if(!path.isEmpty())
        {
            File file=new File(path);
            // Retrofit's PartMap puts the key inside name="..." of the Content-Disposition header.
            // The embedded quotes close the name as image and add the filename pp.png, and the
            // file is sent as image/png.
            map.put("image\"; filename=\"pp.png\" ", RequestBody.create(MediaType.parse("image/png"), file));
        }
        Log.d("updateProfileParam",map.toString());
        ApiInterface apiService= RetrofitClient.getRetrofitClient().create(ApiInterface.class);
        Call<MainResponse> call = apiService.UpdateUserProfile(map);
        // The call runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread, so the views can be touched here.
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                // The three checks below are independent ifs, not else-ifs, so more than one can
                // act on the same reply.
                if (response.isSuccessful()) {
                    // When both success and token status are true, the server's copy of the
                    // profile replaces every stored value, so setUserData shows it on the next
                    // visit. The server's message arrives in the error field.
                    if(response.body().getSuccess().equalsIgnoreCase("true") && response.body().getTokenStatus().equalsIgnoreCase("true"))
                    {
                        CommonMethod.showToastShort(response.body().getError(),getApplicationContext());
                        BMSPrefs.putString(getApplicationContext(),"user_name",response.body().getUserDetails().getName());
                        BMSPrefs.putString(getApplicationContext(),"user_email",response.body().getUserDetails().getEmail());
                        BMSPrefs.putString(getApplicationContext(),"user_mobile",response.body().getUserDetails().getMobile());
                        BMSPrefs.putString(getApplicationContext(),"user_gender",response.body().getUserDetails().getGender());
                        BMSPrefs.putString(getApplicationContext(),"user_address",response.body().getUserDetails().getAddress());
                        BMSPrefs.putString(getApplicationContext(),"user_dob",response.body().getUserDetails().getDob());
                        BMSPrefs.putString(getApplicationContext(),"user_image",response.body().getUserDetails().getImage());
                        BMSPrefs.putString(getApplicationContext(),"user_address_latitude",response.body().getUserDetails().getLatitude());
                        BMSPrefs.putString(getApplicationContext(),"user_address_longitude",response.body().getUserDetails().getLongitude());

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                            finish();
                        } else {
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                            finish();
                        }
                    }
                    // A failed token status clears user_id and opens the login screen, whatever
                    // the success flag says.
                    if(response.body().getTokenStatus().equalsIgnoreCase("true")==false)
                    {
                        CommonMethod.showToastShort(response.body().getError(),getApplicationContext());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            BMSPrefs.putString(getApplicationContext(),"user_id","");
                            CommonMethod.callActivityFinish(getApplicationContext(),new Intent(getApplicationContext(), LoginActivity.class));
                            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                            finish();
                        } else {
                            BMSPrefs.putString(getApplicationContext(),"user_id","");
                            CommonMethod.callActivityFinish(getApplicationContext(),new Intent(getApplicationContext(), LoginActivity.class));
                            finish();
                        }
                    }
                    // A false success flag shows the server's error text. This can happen together
                    // with the logout branch above.
                    if(response.body().getSuccess().equalsIgnoreCase("true")==false)
                    {
                        Snackbar
                                .make(v, response.body().getError(), Snackbar.LENGTH_LONG)
                                .setBackgroundTint(getResources().getColor(R.color.btn_rect_color))
                                .show();
                    }
                }
                else
                {
                    // A non-2xx HTTP status gets a generic server error message without reading
                    // the body.
                    Snackbar
                            .make(v, getString(R.string.server_error), Snackbar.LENGTH_LONG)
                            .setBackgroundTint(getResources().getColor(R.color.btn_rect_color))
                            .show();
                }

            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // A transport or parsing failure is reported with the same message as a missing
                // connection.
                CommonMethod.hideProgressDialog(progressDialog);
                Snackbar
                        .make(v, getString(R.string.internet_toast), Snackbar.LENGTH_LONG)
                        .setBackgroundTint(getResources().getColor(R.color.btn_rect_color))
                        .show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The two result checks below are independent. Because the request codes differ, each
        // result matches at most one of them.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImagePicker.IMAGE_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            //Get Image Path from here
            List<String> mPaths = data.getStringArrayListExtra("EXTRA_IMAGE_PATH");
            // The picker was built for a single image, so the first entry is the chosen file. The
            // path is kept for the upload.
            path = mPaths.get(0);
            // The decoded bitmap is used only for the on-screen preview; the upload sends the file
            // at path.
            Bitmap imageBitmap = BitmapFactory.decodeFile(path);
            Log.d("imageBitmap",path+"  "+imageBitmap);
            imgProfile.setImageBitmap(imageBitmap);
        }
        if (resultCode == RESULT_OK && requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            // The place name replaces the address text, and its coordinates overwrite the stored
            // ones, so the upload sends this place's location.
            Place place = Autocomplete.getPlaceFromIntent(data);
            Log.i("sda", "Place: " + place.getName() + ", " + place.getId());
            edtAddress.setText(place.getName());
            latitude=place.getLatLng().latitude;
            longitude=place.getLatLng().longitude;
        }
    }
}
