/*
 * Offers a live product search: each edit that leaves three or more characters in the field posts
 * that text as a keyword, and the matching products fill a vertical list through SearchAdapter. A
 * reply is dropped unless its keyword still equals the field's text, so a slow earlier reply
 * cannot overwrite a newer one. productLists is shared by the reply handler, the adapter and
 * onToolItemListener, where a tapped row's position picks the product id that is saved to
 * preferences before the detail screen opens.
 */
package com.zenvivik.activity.search;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.zenvivik.R;
import com.zenvivik.activity.productDetail.ProductDetailActivity;
import com.zenvivik.adapter.SearchAdapter;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.listener.onToolListener;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.modelClass.ProductList;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchToolActivity extends AppCompatActivity implements
        View.OnClickListener, onToolListener {

    private AppCompatImageView imgBack;
    private EditText edt_search;
    private RecyclerView recyclerSearch;
    private SearchAdapter searchAdapter;
    /**
     * Starts empty and is the list the adapter draws from; each accepted reply may replace it with
     * the server's list or with null.
     */
    private ArrayList<ProductList> productLists = new ArrayList<>();
    /**
     * Shimmer placeholder: stopped on every reply that passes the keyword check and on any
     * failure, but hidden only when a reply has both flags true.
     */
    private ShimmerFrameLayout mShimmerViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tool);
        findView();
    }

    private void findView() {

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        edt_search = findViewById(R.id.edt_search);
        imgBack = findViewById(R.id.imgBack);
        recyclerSearch = findViewById(R.id.recyclerSearch);

        imgBack.setOnClickListener(this);

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Search only once at least three characters are typed
                if (s.length() >= 3) {
                    // Each change at three or more characters sends its own request; only the
                    // answer for the text still typed is shown.
                    getSearchData(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The keyword is sent unchanged, without trimming, and each call builds a fresh ApiInterface
     * from the shared Retrofit client.
     */
    private void getSearchData(String Keyword) {
        HashMap<String, String> searchParam = new HashMap<>();
        searchParam.put("keyword", Keyword);
        Log.d("getSearchParam", searchParam.toString());

        ApiInterface apiInterface = RetrofitClient.getRetrofitClient().create(ApiInterface.class);
        Call<MainResponse> mainResponseCall = apiInterface.searchData(searchParam);

        mainResponseCall.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                // Compared exactly with the live field text: typing "lamp" sends "lam" and then
                // "lamp"; if the "lam" reply arrives after "lamp" was typed, it returns here
                // before anything is cleared.
                if (!Keyword.equals(edt_search.getText().toString())) return;
                mShimmerViewContainer.stopShimmerAnimation();
                // Empties the list the current adapter was built on, and its rows, before the new
                // response is examined, so a search with no match shows none. An answer without a
                // list leaves productLists null.
                if (productLists != null) productLists.clear();
                if (searchAdapter != null) searchAdapter.notifyDataSetChanged();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("true")) {
                        // Products are taken only when both success and token status are "true"; a
                        // successful reply with any other token status leaves the list cleared and
                        // shows no message.
                        if (response.body().getTokenStatus().equalsIgnoreCase("true")) {
                            mShimmerViewContainer.setVisibility(View.GONE);
                            productLists = response.body().getProductList();
                            // A null or empty list skips building an adapter, so the rows stay
                            // empty after the clear above.
                            if (productLists != null && productLists.size() > 0) {
                                setSearchAdapter();
                            }
                        }
                    }
                    // Any success value other than "true" shows the server's error text.
                    if (!response.body().getSuccess().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                    }
                } else {
                    CommonMethod.showToastShort(getString(R.string.server_error), getApplicationContext());
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                mShimmerViewContainer.stopShimmerAnimation();
                CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
            }
        });
    }

    private void setSearchAdapter() {
        // A new adapter is built on the current productLists each time, so a later clear() of that
        // same list also empties these rows.
        searchAdapter = new SearchAdapter(getApplicationContext(), productLists, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL,
                false);
        recyclerSearch.setLayoutManager(layoutManager);
        recyclerSearch.setAdapter(searchAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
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

    @Override
    public void onToolItemListener(String action, int position, String objectId) {
        // position is used as an index into productLists, the list the current adapter draws from;
        // the action and objectId arguments are not read.
        BMSPrefs.putString(getApplicationContext(), "product_id", productLists.get(position).getId());
        // Both branches open the detail screen; only Lollipop and later add the slide-in-from-left
        // transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), ProductDetailActivity.class));
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), ProductDetailActivity.class));
        }
    }
}
