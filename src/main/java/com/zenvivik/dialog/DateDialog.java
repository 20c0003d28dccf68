/*
 * Collects a commencement and completion date from date pickers and a start and end time from
 * 24-hour time pickers, then posts them as a one-unit add-to-cart request for the product saved in
 * preferences. Picker listeners write formatted text into the fields and keep the parsed dates in
 * shared fields, so the two date pickers can check each other. Both action buttons run the same
 * validation, connectivity check and Retrofit call. Only the stored cart_value decides whether a
 * successful reply just closes the dialog or also opens the delivery address screen.
 */
package com.zenvivik.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textfield.TextInputEditText;
import com.zenvivik.R;
import com.zenvivik.activity.deliveryAddress.DeliveryAddressActivity;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;
import com.zenvivik.utils.ConnectionDetector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DateDialog extends Dialog {

    private TextInputEditText edtFromDate, edtToDate, edtStartTime, edtEndTime;
    private AppCompatButton btnAddCart, btnCheckout;
    private AppCompatImageView imgClose;
    private DatePickerDialog datePickerDialog;
    /**
     * Never assigned, so both time pickers open at 0:00, the int default.
     */
    private int mHour, mMinute;
    private String startDate, endDate;
    Calendar calendar;
    /**
     * Parsed picker dates: strDate is written by the commencement picker and read by the
     * completion picker, so a commencement date must be picked before the completion date can be
     * compared.
     */
    Date strDate, enDate;
    /**
     * Parses the unpadded text the pickers write; the numeric fields are separated by hyphens, so
     * they parse at any digit count and a month written as 3 reads the same as 03.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private ProgressDialog progressDialog;
    private ConnectionDetector connectionDetector;
    private boolean isInternetpresent = false;
    /**
     * Records which button started the request and is read when the asynchronous reply arrives:
     * "1" for checkout, "0" for add to cart.
     */
    private String cart_value;
    int year;
    int month;
    int dayOfMonth;

    public DateDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_dialog);
        findView();
    }

    private void findView() {
        edtFromDate = findViewById(R.id.edtFromDate);
        edtToDate = findViewById(R.id.edtToDate);
        btnAddCart = findViewById(R.id.btnAddCart);
        imgClose = findViewById(R.id.imgClose);
        edtStartTime = findViewById(R.id.edtStartTime);
        edtEndTime = findViewById(R.id.edtEndTime);
        btnCheckout = findViewById(R.id.btnCheckout);

        edtFromDate.setOnClickListener(v->openFromDate());
        edtToDate.setOnClickListener(v->openToDate());
        edtStartTime.setOnClickListener(v->openStartTime());
        edtEndTime.setOnClickListener(v->openEndTime());

        // Both buttons share one path; the flag changes only what happens after a successful
        // server reply.
        btnAddCart.setOnClickListener(v->addCart("0"));
        btnCheckout.setOnClickListener(v->addCart("1"));
        imgClose.setOnClickListener(v->{
            dismiss();
        });
    }

    /**
     * Validates first, then checks connectivity, and only then sends; each failure stops with a
     * short toast and leaves the dialog open.
     */
    private void addCart(String cart_value) {
        this.cart_value = cart_value;
        CommonMethod.hideKeyBoard(getContext());
        // validateForm also fills startDate and endDate, which AddCartFromServer sends, so it must
        // run before the request.
        String validate = validateForm();

        if (validate.equalsIgnoreCase("success")) {
            connectionDetector = new ConnectionDetector(getContext());
            isInternetpresent = connectionDetector.isConnectingToInternet();
            if (isInternetpresent) {
                AddCartFromServer();
            } else {
                CommonMethod.showToastShort(getContext().getString(R.string.internet_toast), getContext());
            }
        } else {
            CommonMethod.showToastShort(validate, getContext());
        }
    }

    /**
     * Returns the literal "success" when both dates are filled, or else the localized message for
     * the first empty field, which addCart shows as a toast. Only the dates are checked; the time
     * fields are sent as typed, possibly empty.
     */
    private String validateForm() {
        startDate = edtFromDate.getText().toString().trim();
        endDate = edtToDate.getText().toString().trim();

        if (TextUtils.isEmpty(startDate)) {
            edtFromDate.setFocusable(true);
            edtFromDate.requestFocus();
            return getContext().getString(R.string.valid_Commencement_date);
        } else if (TextUtils.isEmpty(endDate)) {
            edtToDate.setFocusable(true);
            edtToDate.requestFocus();
            return getContext().getString(R.string.valid_Completion_date);
        } else {
            return "success";
        }
    }

    private void openEndTime() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
              // Hour and minute are written without padding, so 9 and 5 become "9:5"; the trailing
              // true selects 24-hour mode.
              edtEndTime.setText(hourOfDay+":"+minute);
            }
        }, mHour, mMinute, true);
        timePickerDialog.show();
    }

    private void openStartTime() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                edtStartTime.setText(hourOfDay + ":" + minute);
            }
        }, mHour, mMinute, true);
        timePickerDialog.show();
    }

    private void openFromDate() {
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, as the picker expects, so today is preselected.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Pickers report months from 0, hence the +1: month index 2 is written as 3.
                edtFromDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                try {
                    strDate = sdf.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    // A completion date now before the commencement date is cleared, to be picked again.
                    if (!TextUtils.isEmpty(edtToDate.getText().toString()) && strDate.after(sdf.parse(edtToDate.getText().toString()))) {
                        edtToDate.setText("");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, year, month, dayOfMonth);
        // Days before today cannot be chosen in the picker.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Uses the same picker setup as the commencement date, but the listener checks against strDate
     * before writing anything.
     */
    private void openToDate() {
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                try {
                    enDate = sdf.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A completion date is written only when a commencement date is shown; with none,
                // the pick is dropped without a message.
                if (!TextUtils.isEmpty(edtFromDate.getText().toString())) {

                    // after is strict, so a completion date equal to the commencement date is
                    // accepted; an earlier one shows a toast and keeps the field's previous value.
                    if (strDate.after(enDate)) {
                        CommonMethod.showToastShort(getContext().getString(R.string.valid_end_date_), getContext());
                    } else {
                        edtToDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }
            }
        }, year, month, dayOfMonth);
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Builds the request from stored session values and the validated fields; the progress dialog
     * shown here is hidden in both callbacks before any toast.
     */
    private void AddCartFromServer() {
        progressDialog = CommonMethod.showProgressDialog(progressDialog, getContext(), getContext().getString(R.string.please_wait));

        HashMap<String, String> params = new HashMap<>();
        params.put("token", BMSPrefs.getString(getContext(), "token"));
        params.put("user_id", BMSPrefs.getString(getContext(), "user_id"));
        // Quantity is fixed at one item per request.
        params.put("qty", "1");
        // The product comes from preferences, so it must have been saved there before this dialog
        // sends.
        params.put("pro_id", BMSPrefs.getString(getContext(), "product_id"));
        params.put("from_date", startDate);
        params.put("to_date", endDate);
        params.put("from_time", edtStartTime.getText().toString().trim());
        params.put("to_time", edtEndTime.getText().toString().trim());

        Call<MainResponse> call = RetrofitClient.getRetrofitClient().create(ApiInterface.class).AddToCart(params);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()) {
                    // The server reports success as the string "true"; the message shown comes
                    // from the error field in both outcomes.
                    if (response.body().getSuccess().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getContext());
                        // Checkout closes the dialog and continues to the delivery address screen;
                        // plain add to cart only closes.
                        if (cart_value.equalsIgnoreCase("1")) {
                            dismiss();
                            CommonMethod.callActivity(getContext(), new Intent(getContext(), DeliveryAddressActivity.class));
                        } else {
                            dismiss();
                        }
                    } else {
                        CommonMethod.showToastShort(response.body().getError(), getContext());
                    }
                } else {
                    // A non-2xx HTTP status shows a generic server error and leaves the dialog
                    // open.
                    CommonMethod.showToastShort(getContext().getString(R.string.server_error), getContext());
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // The dialog stays open.
                CommonMethod.hideProgressDialog(progressDialog);
                CommonMethod.showToastShort(getContext().getString(R.string.internet_toast), getContext());
            }
        });
    }
}
