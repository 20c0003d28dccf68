/*
 * Fetches the manufacturer list from the server, shows it in a RecyclerView with a search box, and
 * returns the tapped manufacturer to the calling activity as a result. Connectivity is read once
 * in findView and onCreate only sends the request when it was present; nothing retries later.
 * Typing in edtSearch filters the full manufacturerArrayList into a new list handed to the
 * adapter, so clearing the text brings every entry back. A tap ends the activity with result code
 * 3 and the name and id as extras.
 */
package com.zenvivik.activity.manufacture;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivik.R;
import com.zenvivik.adapter.ManufactureAdapter;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.listener.onCategoryListener;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.modelClass.Manufacturer;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;
import com.zenvivik.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManufactureActivity extends AppCompatActivity implements onCategoryListener {

    private AppCompatImageView imgBack;
    private RecyclerView recyclerCategory;

    ManufactureAdapter manufactureAdapter;

    /**
     * Holds the full server list and is never narrowed by search; filter builds separate lists
     * from it, so it must keep every entry.
     */
    private ArrayList<Manufacturer> manufacturerArrayList = new ArrayList<>();

    private AppCompatEditText edtSearch;

    private boolean isInternetpresent = false;

    private ConnectionDetector connectionDetector;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manufacture);
        findView();

        if (isInternetpresent) {
            categoryRequestFromServer();
        } else {
            CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
        }
    }

    private void findView() {
        connectionDetector = new ConnectionDetector(getApplicationContext());
        isInternetpresent = connectionDetector.isConnectingToInternet();
        imgBack = findViewById(R.id.imgBack);
        recyclerCategory = findViewById(R.id.recyclerCategory);
        edtSearch = findViewById(R.id.edtSearch);

        imgBack.setOnClickListener(view -> onBackPressed());

        // Runs filter after each edit, including text typed before the list loads, in which case
        // filter returns early and that text is not applied once the list arrives.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filter(editable.toString());
            }
        });
    }

    /**
     * Matching is a case-sensitive substring test: with names "Acme" and "acme co", the text "Ac"
     * keeps only "Acme", and an empty string keeps both because every string contains it.
     */
    private void filter(String text) {
        // Nothing to filter until the list has been loaded
        if (manufactureAdapter == null) {
            return;
        }
        ArrayList<Manufacturer> filteredList = new ArrayList<>();
        for (Manufacturer manufacturer : manufacturerArrayList) {
            if (manufacturer.getManufacturer().contains(text)) {
                filteredList.add(manufacturer);
            }
        }
        manufactureAdapter.updateList(filteredList);
    }


    /**
     * Reads the field, not a parameter, so it has to run after manufacturerArrayList has been
     * replaced by the server list; each call builds a fresh adapter.
     */
    private void setManufacturerAdapter() {
        manufactureAdapter = new ManufactureAdapter(getApplicationContext(), manufacturerArrayList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerCategory.setLayoutManager(linearLayoutManager);
        recyclerCategory.setAdapter(manufactureAdapter);
    }

    @Override
    public void onCategoryItemListener(String manufacturer, String manufacturer_id, int pos) {
        Intent intent = new Intent();
        intent.putExtra("manufacturer", manufacturer);
        intent.putExtra("manufacturer_id", manufacturer_id);
        // Result code 3 with extras "manufacturer" and "manufacturer_id" is what the caller has to
        // check for when this activity finishes.
        setResult(3, intent);
        finish();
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

    /**
     * Posts the stored token and user_id to the CategoryList endpoint and reads the manufacturer
     * array from its body; there is no token-status check here, so a body with success other than
     * "true" only shows its error field as a toast.
     */
    private void categoryRequestFromServer() {
        progressDialog = CommonMethod.showProgressDialog(progressDialog, this, getString(R.string.please_wait));
        final HashMap<String, String> param = new HashMap<>();
        param.put("token", BMSPrefs.getString(getApplicationContext(), "token"));
        param.put("user_id", BMSPrefs.getString(getApplicationContext(), "user_id"));
        // Only the parameter names are logged, the token stays out of the log
        Log.d("categroryParam", param.keySet().toString());
        RetrofitClient.getRetrofitClient().create(ApiInterface.class).CategoryList(param).enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("true")) {
                        // Replaces the list reference rather than copying into it, so the adapter
                        // built next and later filter calls both work from this server list.
                        manufacturerArrayList = response.body().getManufacturer();
                        setManufacturerAdapter();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getError(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // No adapter is set, so the list and search stay empty.
                CommonMethod.hideProgressDialog(progressDialog);
                Toast.makeText(getApplicationContext(), getString(R.string.internet_toast), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
