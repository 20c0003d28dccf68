/*
 * Shows the home screen: a shimmer placeholder while loading, then an auto-advancing image slider
 * and two horizontal product lists, all filled from one Home request. Connectivity is checked once
 * while views are bound, and the request runs only if it reports a connection; it sends the stored
 * user_id and token. A reply where both success and token status are "true" swaps the placeholder
 * for the content and rebuilds all three adapters. A rejected token clears the stored credentials
 * and hands over to the login screen. Taps on the cart and notification icons need a stored
 * user_id, while search and the two "see all" links open their screens directly.
 */
package com.zenvivik.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.zenvivik.R;
import com.zenvivik.activity.allProduct.AllProductActivity;
import com.zenvivik.activity.allProduct.TopRentalActivity;
import com.zenvivik.activity.cart.CartActivity;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.activity.notificationList.NotificationListActivity;
import com.zenvivik.activity.productDetail.ProductDetailActivity;
import com.zenvivik.activity.search.SearchToolActivity;
import com.zenvivik.adapter.CustomPagerAdapter;
import com.zenvivik.adapter.TopProductAdapter;
import com.zenvivik.adapter.TrendingToolAdapter;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.listener.onToolListener;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.modelClass.Slider;
import com.zenvivik.modelClass.TopRental;
import com.zenvivik.modelClass.Trending;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;
import com.zenvivik.utils.ConnectionDetector;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements View.OnClickListener, onToolListener {
    private View view;
    /**
     * Set only in findView, so it reflects connectivity at view creation and is never rechecked
     * while the view lives.
     */
    private boolean isInternetPresent = false;
    private ConnectionDetector connectionDetector;
    private AppCompatTextView txtSeeAll, txtSeeAllTop;
    private RecyclerView recyclerTrendingTool;
    private RecyclerView recyclerTopProduct;
    private ShimmerFrameLayout mShimmerViewContainer;
    private LinearLayoutCompat linearSearch, linearAllData;
    private AppCompatImageView imgCart, imgNotification;
    /**
     * These three lists are replaced by the server's lists on each successful reply, not appended
     * to.
     */
    private ArrayList<Slider> sliderArrayList = new ArrayList<>();
    private ArrayList<Trending> trendingArrayList = new ArrayList<>();
    private ArrayList<TopRental> topRentalArrayList = new ArrayList<>();
    private CustomPagerAdapter customPagerAdapter;
    private TrendingToolAdapter trendingToolAdapter;
    private TopProductAdapter topProductAdapter;
    private ViewPager mViewPager;
    private CirclePageIndicator circlePageIndicator;
    private NestedScrollView scrollView;
    /**
     * Created in setAdapter and cancelled in onDestroyView; null until the first successful reply.
     */
    private Timer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // Must run before the check below, since findView is what sets isInternetPresent; called
        // first, the flag would still be its default false.
        findView();
        if (isInternetPresent) {
            homeRequestFromServer(view);
        } else {
            CommonMethod.showToastShort(getString(R.string.internet_toast), getContext());
        }
        return view;
    }

    private void findView() {
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        connectionDetector = new ConnectionDetector(getContext());
        isInternetPresent = connectionDetector.isConnectingToInternet();

        txtSeeAll = view.findViewById(R.id.txtSeeAll);
        txtSeeAllTop = view.findViewById(R.id.txtSeeAllTop);
        recyclerTrendingTool = view.findViewById(R.id.recyclerTrendingTool);
        recyclerTopProduct = view.findViewById(R.id.recyclerTopProduct);
        mViewPager = view.findViewById(R.id.pager);
        circlePageIndicator = view.findViewById(R.id.titles);
        scrollView = view.findViewById(R.id.scrollView);
        imgCart = view.findViewById(R.id.imgCart);
        imgNotification = view.findViewById(R.id.imgNotification);
        linearSearch = view.findViewById(R.id.linearSearch);
        linearAllData = view.findViewById(R.id.linearAllData);

        txtSeeAll.setOnClickListener(this);
        txtSeeAllTop.setOnClickListener(this);
        imgCart.setOnClickListener(this);
        imgNotification.setOnClickListener(this);
        linearSearch.setOnClickListener(this);

        // post defers the scroll until the queued layout pass has run, so the page opens at its
        // top rather than wherever focus put it.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    /**
     * Passing this as the listener routes taps on trending items to onToolItemListener; the layout
     * manager scrolls horizontally, not reversed.
     */
    private void setTrendingToolAdapter(ArrayList<Trending> trendingArrayList) {
        trendingToolAdapter = new TrendingToolAdapter(getContext(), trendingArrayList, this);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerTrendingTool.setLayoutManager(horizontalLayoutManagaer);
        recyclerTrendingTool.setAdapter(trendingToolAdapter);
    }

    /**
     * Same wiring as the trending list, for the top rental items, sharing the same tap handler.
     */
    private void setTopTrendingToolAdapter(ArrayList<TopRental> topRentalArrayList) {
        topProductAdapter = new TopProductAdapter(getContext(), topRentalArrayList, this);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerTopProduct.setLayoutManager(horizontalLayoutManagaer);
        recyclerTopProduct.setAdapter(topProductAdapter);
    }

    private void setAdapter(ArrayList<Slider> sliderArrayList) {
        customPagerAdapter = new CustomPagerAdapter(getContext(), sliderArrayList);
        mViewPager.setAdapter(customPagerAdapter);
        // The indicator must be bound after the pager has its adapter so it can read the page
        // count.
        circlePageIndicator.setViewPager(mViewPager);
        circlePageIndicator.setRadius(10);
        timer = new Timer();
        // auto-advance the slider every 2 seconds
        timer.schedule(new RemindTask(sliderArrayList.size(), mViewPager), 0, 2 * 1000);
    }

    @Override
    public void onToolItemListener(String id, int index, String action) {
        // The product id reaches the detail screen through preferences under "product_id", not as
        // an Intent extra, so it must be written before the activity starts.
        BMSPrefs.putString(getContext(), "product_id", id);
        // Both branches start the same screen; only API 21 and above also play the slide-in
        // transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CommonMethod.callActivity(getContext(), new Intent(getContext(), ProductDetailActivity.class));
            getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            CommonMethod.callActivity(getContext(), new Intent(getContext(), ProductDetailActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        // Routes by view id; all five ids here are the views findView registered with this
        // listener.
        switch (v.getId()) {
            case R.id.imgCart:
                // An empty or missing user_id means no login: the login screen opens and the host
                // activity is finished, so Back does not return to this screen.
                if (!TextUtils.isEmpty(BMSPrefs.getString(getContext(), "user_id"))) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        CommonMethod.callActivity(getContext(), new Intent(getContext(), CartActivity.class));
                        getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                    } else {
                        CommonMethod.callActivity(getContext(), new Intent(getContext(), CartActivity.class));
                    }
                } else {
                    CommonMethod.callActivityFinish(getContext(), new Intent(getContext(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    getActivity().finish();
                }
                break;
            case R.id.imgNotification:
                // Same login gate as the cart icon.
                if (!TextUtils.isEmpty(BMSPrefs.getString(getContext(), "user_id"))) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        CommonMethod.callActivity(getContext(), new Intent(getContext(), NotificationListActivity.class));
                        getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                    } else {
                        CommonMethod.callActivity(getContext(), new Intent(getContext(), NotificationListActivity.class));
                    }
                } else {
                    CommonMethod.callActivityFinish(getContext(), new Intent(getContext(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    getActivity().finish();
                }
                break;

            // Search and both "see all" screens open without a login check.
            case R.id.linearSearch:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), SearchToolActivity.class));
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                } else {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), SearchToolActivity.class));
                }
                break;
            case R.id.txtSeeAll:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), AllProductActivity.class));
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                } else {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), AllProductActivity.class));
                }
                break;
            case R.id.txtSeeAllTop:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), TopRentalActivity.class));
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                } else {
                    CommonMethod.callActivity(getContext(), new Intent(getContext(), TopRentalActivity.class));
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts on every resume; after a successful load the container is GONE, so the
        // animation is not seen.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        // Stopped before super.onPause so the animation does not keep running while the fragment
        // is paused.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The slider's timer goes with its view; a new view's home request starts a new one.
        if (timer != null) {
            // Timer.cancel drops all scheduled ticks and ends the timer thread, which would
            // otherwise keep paging a ViewPager that is no longer shown.
            timer.cancel();
        }
        super.onDestroyView();
    }


    /**
     * The view argument is the anchor for the Snackbars shown from the reply.
     */
    private void homeRequestFromServer(final View view) {
        mShimmerViewContainer.startShimmerAnimation();
        HashMap<String, String> param = new HashMap<>();
        param.put("user_id", BMSPrefs.getString(getContext(), "user_id"));
        param.put("token", BMSPrefs.getString(getContext(), "token"));
        // Only the user id is logged; the token is left out of the log.
        Log.d("homeParam", "user_id=" + param.get("user_id"));
        // enqueue runs the call off the main thread; Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so views can be touched there.
        RetrofitClient
                .getRetrofitClient()
                .create(ApiInterface.class)
                .Home(param)
                .enqueue(new Callback<MainResponse>() {
                    @Override
                    public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                        // Stopped before the isAdded check so the animation ends even when the
                        // reply arrives after the user has left.
                        mShimmerViewContainer.stopShimmerAnimation();
                        // The user may have left the screen before the answer came.
                        if (!isAdded()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            // Both flags are compared to "true" ignoring case; only when both pass
                            // are the placeholder hidden and the lists shown.
                            if (response.body().getSuccess().equalsIgnoreCase("true") && response.body().getTokenStatus().equalsIgnoreCase("true")) {
                                mShimmerViewContainer.setVisibility(View.GONE);
                                linearAllData.setVisibility(View.VISIBLE);
                                sliderArrayList = response.body().getSlider();
                                // Each successful reply builds a fresh pager adapter and schedules
                                // a new slider timer.
                                setAdapter(sliderArrayList);
                                trendingArrayList = response.body().getTrending();
                                setTrendingToolAdapter(trendingArrayList);

                                topRentalArrayList = response.body().getTopRental();
                                setTopTrendingToolAdapter(topRentalArrayList);

                            }
                            // The three checks are independent. Success "true" with token "false"
                            // shows the error and logs out; success "false" with token "true"
                            // shows the error in a Snackbar; both "false" does both.
                            if (!response.body().getTokenStatus().equalsIgnoreCase("true")) {
                                CommonMethod.showToastShort(response.body().getError(), getContext());
                                logout();
                            }
                            if (!response.body().getSuccess().equalsIgnoreCase("true")) {
                                Snackbar.make(view, response.body().getError(), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                            }

                        } else {
                            // Reached for HTTP status codes outside 200 to 299, so the body is not
                            // read.
                            Snackbar.make(view, getString(R.string.server_error), Snackbar.LENGTH_LONG).setBackgroundTint(getResources().getColor(R.color.btn_rect_color)).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<MainResponse> call, Throwable t) {
                        // Called when no usable reply came back (for example a network error). The
                        // message appears only while the fragment is still attached, because
                        // getString and getContext need a host.
                        mShimmerViewContainer.stopShimmerAnimation();
                        if (isAdded()) {
                            CommonMethod.showToastShort(getString(R.string.internet_toast), getContext());
                        }
                    }
                });

    }

    /**
     * Clearing user_id and token to empty strings makes later gates such as the cart and
     * notification taps treat the user as logged out. Both branches finish the host activity; only
     * API 21 and above play the transition.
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

    /**
     * Cycles the slider through its pages; the caller passes the number of slides.
     */
    class RemindTask extends TimerTask {
        /**
         * page is the next item to select; numberOfPages stays as given to the constructor even if
         * the adapter changes later.
         */
        private int page = 0, numberOfPages;
        private ViewPager mViewPager;

        public RemindTask(int numberOfPages, ViewPager mViewPager) {
            this.numberOfPages = numberOfPages;
            this.mViewPager = mViewPager;
        }

        @Override
        public void run() {
            // A tick may still run while the fragment is being detached. Without an activity there
            // is nothing to post to, so the tick does nothing.
            if (getActivity() != null) {
                // Timer ticks run on the timer's own background thread, and the ViewPager may only
                // be changed on the UI thread, hence the hop.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page counter advances once per tick. With 3 pages, the ticks select
                        // items 0, 1 and 2; the next tick jumps back to 0 and sets the counter to
                        // 1, so the cycle goes on with item 1.
                        if (page >= numberOfPages) {
                            mViewPager.setCurrentItem(0);
                            page = 1;
                        } else {
                            // Post-increment selects the current page and then moves the counter
                            // to the next one.
                            mViewPager.setCurrentItem(page++);
                        }
                    }
                });
            }

        }
    }
}
