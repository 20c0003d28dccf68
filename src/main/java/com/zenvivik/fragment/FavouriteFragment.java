/*
 * Shows the user's favourite tools fetched from the server, with a shimmer placeholder while
 * loading and an empty-state view when the list is empty. onCreateView looks up the views and
 * checks connectivity once, then favToolFromServer posts user_id, token and page 1; a successful
 * answer fills favouriteToolsArrayList and the adapter. The adapter calls back through
 * onToolItemListener. Action "2" stores the product id and opens DateDialog, and any other action
 * sends SaveFavorite for that tool. Whenever the server reports a bad token, either request clears
 * the stored credentials and moves to LoginActivity.
 */
package com.zenvivik.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.zenvivik.R;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.adapter.FavoriteToolAdapter;
import com.zenvivik.dialog.DateDialog;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.listener.onToolListener;
import com.zenvivik.modelClass.FavouriteTools;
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

public class FavouriteFragment extends Fragment implements onToolListener {
    private View view;
    private RecyclerView reyclerFavTool;
    private FavoriteToolAdapter favoriteToolAdapter;
    /**
     * Set in findView and checked again before each favourite request, because connectivity can
     * change while the screen is open.
     */
    private boolean isInternetPresent = false;
    private FrameLayout frameFav;
    private ConnectionDetector connectionDetector;
    /**
     * Starts empty and is replaced by the server list on each successful fetch. The adapter gets
     * the same reference, and onToolItemListener uses adapter positions to index into it.
     */
    private ArrayList<FavouriteTools> favouriteToolsArrayList = new ArrayList<>();
    private ProgressDialog progressDialog;
    private LinearLayoutCompat linearNoData;
    private NestedScrollView scrollView;
    private AppCompatTextView txtTotal;
    private ShimmerFrameLayout mShimmerViewContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_favourite, container, false);
        findView();
        // Without a connection no request is made and nothing retries later; the list loads only
        // when the view is created again.
        if (isInternetPresent) {
            favToolFromServer();
        } else {
            CommonMethod.showToastShort(getString(R.string.internet_toast), getContext());
        }

        return view;
    }

    /**
     * Must run before anything else touches the view fields, because onResume and both network
     * callbacks use them.
     */
    private void findView() {
        connectionDetector = new ConnectionDetector(getContext());
        isInternetPresent = connectionDetector.isConnectingToInternet();
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        reyclerFavTool = view.findViewById(R.id.reyclerFavTool);
        frameFav = view.findViewById(R.id.frameFav);
        txtTotal = view.findViewById(R.id.txtTotal);
        linearNoData = view.findViewById(R.id.linearNoData);
        scrollView = view.findViewById(R.id.scrollView);
    }

    /**
     * Builds a new adapter on each call instead of updating the old one. The fragment passes
     * itself as the listener, so item actions arrive in onToolItemListener.
     */
    private void setFavAdapter(final ArrayList<FavouriteTools> favouriteToolsArrayList) {
        favoriteToolAdapter = new FavoriteToolAdapter(getContext(), favouriteToolsArrayList, FavouriteFragment.this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        reyclerFavTool.setLayoutManager(mLayoutManager);
        reyclerFavTool.setAdapter(favoriteToolAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so the shimmer also starts when the fetch has already
        // finished and the container may already be GONE.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    public void onToolItemListener(String toolId, int position, String action) {
        // An action of "2" opens the date dialog instead of sending a request.
        if (action.equalsIgnoreCase("2")) {
            // The position must index the same list the adapter shows. The product id reaches
            // DateDialog only through the "product_id" preference.
            BMSPrefs.putString(getContext(), "product_id", favouriteToolsArrayList.get(position).getPro_id());
            DateDialog dateDialog = new DateDialog(getContext());
            // A transparent window background lets the dialog's own layout shape show without the
            // default frame.
            dateDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dateDialog.show();
        } else {
            connectionDetector = new ConnectionDetector(getContext());
            isInternetPresent = connectionDetector.isConnectingToInternet();
            if (isInternetPresent) {
                // The fragment's root view is passed along as the anchor for the snackbar shown on
                // success.
                favProductFromServer(view, toolId);
            } else {
                CommonMethod.showToastShort(getString(R.string.internet_toast), getContext());
            }
        }
    }


    private void favToolFromServer() {
        mShimmerViewContainer.startShimmerAnimation();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", BMSPrefs.getString(getContext(), "user_id"));
        params.put("token", BMSPrefs.getString(getContext(), "token"));
        // Only the first page is requested; no later pages are ever fetched.
        params.put("page", "1");
        Log.d("homeParam", "user_id=" + params.get("user_id") + ", page=" + params.get("page"));
        Call<MainResponse> call = RetrofitClient.getRetrofitClient().create(ApiInterface.class)
                .FavoriteList(params);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                // The animation is stopped before the isAdded check, so it also ends when the
                // fragment has been detached.
                mShimmerViewContainer.stopShimmerAnimation();
                // The user may have left the screen before the answer came.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    // The list updates only when both flags are "true". The three checks below are
                    // independent, so a response with both flags false shows a toast, logs out,
                    // and then also shows a snackbar.
                    if (response.body().getSuccess().equalsIgnoreCase("true")
                            && response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        mShimmerViewContainer.setVisibility(View.GONE);
                        // The new list replaces the field, so later item taps index into it rather
                        // than into the empty starting list.
                        favouriteToolsArrayList = response.body().getFavouriteTools();
                        if (favouriteToolsArrayList.size() > 0) {
                            linearNoData.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            frameFav.setVisibility(View.VISIBLE);
                            txtTotal.setVisibility(View.VISIBLE);
                            // For example, three favourites give the label "Total 3".
                            txtTotal.setText("Total " + favouriteToolsArrayList.size());
                            setFavAdapter(favouriteToolsArrayList);
                        } else {
                            scrollView.setVisibility(View.GONE);
                            frameFav.setVisibility(View.GONE);
                            txtTotal.setVisibility(View.GONE);
                            linearNoData.setVisibility(View.VISIBLE);
                        }
                    }
                    // A token status other than "true" logs the user out whatever the success flag
                    // says.
                    if (!response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getContext());
                        logout();
                    }
                    if (!response.body().getSuccess().equalsIgnoreCase("true")) {
                        Snackbar.make(view, response.body().getError(),
                                Snackbar.LENGTH_LONG).
                                setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                    }
                } else {
                    // Any non-2xx HTTP status lands here, and the body is not read.
                    Snackbar.make(view, getString(R.string.server_error),
                            Snackbar.LENGTH_LONG).
                            setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // A network failure stops the animation and tells the user.
                mShimmerViewContainer.stopShimmerAnimation();
                if (isAdded()) {
                    CommonMethod.showToastShort(getString(R.string.internet_toast), getContext());
                }
            }
        });
    }

    private void favProductFromServer(final View view, String toolId) {
        // The returned dialog is kept in the field so that both callbacks can hide it.
        progressDialog = CommonMethod.showProgressDialog(progressDialog, getContext(), getString(R.string.please_wait));
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", BMSPrefs.getString(getContext(), "user_id"));
        params.put("token", BMSPrefs.getString(getContext(), "token"));
        params.put("product_id", toolId);
        Log.d("favParam", "user_id=" + params.get("user_id") + ", product_id=" + params.get("product_id"));
        Call<MainResponse> call = RetrofitClient.getRetrofitClient().create(ApiInterface.class)
                .SaveFavorite(params);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("true")
                            && response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        // On success the text from getError is what the snackbar shows.
                        Snackbar.make(view, response.body().getError(),
                                Snackbar.LENGTH_LONG).
                                setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                        // The label is rebuilt from the size of the list shared with the adapter.
                        txtTotal.setText("Total " +
                                favouriteToolsArrayList.size());
                    }
                    // As in the list fetch, a bad token clears the credentials no matter whether
                    // the save succeeded.
                    if (!response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getContext());
                        logout();
                    }
                    if (!response.body().getSuccess().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getContext());
                    }
                } else {
                    CommonMethod.showToastShort(getString(R.string.server_error), getContext());
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                CommonMethod.hideProgressDialog(progressDialog);
                if (isAdded()) {
                    CommonMethod.showToastShort(getString(R.string.internet_toast), getContext());
                }
            }
        });
    }

    /**
     * Both branches clear user_id and token to empty strings, start LoginActivity and finish the
     * host activity. Only on API 21 and above is the slide transition applied before finishing.
     */
    private void logout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BMSPrefs.putString(getContext(), "user_id", "");
            BMSPrefs.putString(getContext(), "token", "");
            CommonMethod.callActivityFinish(getContext(), new Intent(getContext(), LoginActivity.class));
            getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            getActivity().finish();
        } else {
            BMSPrefs.putString(getContext(), "user_id", "");
            BMSPrefs.putString(getContext(), "token", "");
            CommonMethod.callActivityFinish(getContext(), new Intent(getContext(), LoginActivity.class));
            getActivity().finish();
        }
    }
}
