/*
 * Shows a searchable list of categories fetched from the server and returns the one the user taps
 * to the activity that started this screen. onCreate binds the views and records connectivity
 * through findView, then posts the stored token and user id only if a connection was reported. A
 * successful reply replaces the category list and creates the adapter. Typing in the search box
 * narrows the adapter's rows by substring against the full list, and tapping a row finishes with
 * result code 2 carrying the name and id.
 */
package com.zenvivik.activity.selectCategory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivik.R;
import com.zenvivik.adapter.CategroyAdapter;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.listener.onCategoryListener;
import com.zenvivik.modelClass.Category;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;
import com.zenvivik.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryActivity extends AppCompatActivity implements onCategoryListener {
    private AppCompatImageView imgBack;
    private RecyclerView recyclerCategory;
    private AppCompatEditText edtSearch;

    private ConnectionDetector connectionDetector;
    private boolean isInternetpresent = false;
    /**
     * Full list from the last successful reply; filter reads it but never changes it, so each
     * search starts again from the whole set.
     */
    private ArrayList<Category> categoryArrayList = new ArrayList<>();
    private ProgressDialog progressDialog;
    CategroyAdapter categroyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        findView();


        // The flag is set inside findView, so this check depends on findView running first.
        // Connectivity is checked only here; with none, the list stays empty and the request is
        // not retried.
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


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Both onTextChanged and afterTextChanged call filter, so each edit filters twice with the
        // same text and ends with the same list.
        edtSearch.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                filter(s.toString());

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filter(editable.toString());

            }
        });
    }

    //search category
    private void filter(String text) {
        // the adapter exists only once the categories have been loaded
        if (categroyAdapter == null) {
            return;
        }
        ArrayList<Category> filteredlist = new ArrayList<>();
        for (Category category : categoryArrayList) {
            // Matching is a case-sensitive substring test: "ar" keeps "Cars" but "car" does not.
            // An empty query keeps every category, because every string contains the empty string.
            if (category.getCategory().contains(text)) {
                filteredlist.add(category);
            }
        }
        categroyAdapter.updateList(filteredlist);
    }

    private void setCategoryAdapter() {
        // The adapter is built over the list just received, with this activity as the tap
        // listener, and a new one is created on each successful load.
        categroyAdapter = new CategroyAdapter(getApplicationContext(), categoryArrayList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerCategory.setLayoutManager(linearLayoutManager);
        recyclerCategory.setAdapter(categroyAdapter);
    }

    @Override
    public void onCategoryItemListener(String catName, String catId, int pos) {
        Intent intent = new Intent();
        intent.putExtra("category", catName);
        intent.putExtra("category_id", catId);
        // The launching activity receives result code 2 with the extras category and category_id;
        // finish then closes the screen without the back animation.
        setResult(2, intent);
        finish();
    }


    @Override
    public void onBackPressed() {
        // Both branches go back; on Lollipop and later the slide-right transition is applied after
        // super.onBackPressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else {
            super.onBackPressed();
        }
    }

    private void categoryRequestFromServer() {
        progressDialog = CommonMethod.showProgressDialog(progressDialog, this, getString(R.string.please_wait));

        HashMap<String, String> categroyParam = new HashMap<>();
        // Token and user id come from stored preferences; only the key names are logged.
        categroyParam.put("token", BMSPrefs.getString(getApplicationContext(), "token"));
        categroyParam.put("user_id", BMSPrefs.getString(getApplicationContext(), "user_id"));
        Log.d("categroryParam", categroyParam.keySet().toString());

        ApiInterface apiInterface = RetrofitClient.getRetrofitClient().create(ApiInterface.class);

        apiInterface.CategoryList(categroyParam).enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                // Both callbacks hide the dialog first, so it does not stay on screen after the
                // call ends.
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()) {
                    // Success is the string "true" in the body, compared ignoring case; any other
                    // value shows the server's error text instead.
                    if (response.body().getSuccess().equalsIgnoreCase("true")) {
                        categoryArrayList = response.body().getCategory();
                        setCategoryAdapter();

                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getError(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                CommonMethod.hideProgressDialog(progressDialog);
                Toast.makeText(getApplicationContext(), getString(R.string.internet_toast), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
