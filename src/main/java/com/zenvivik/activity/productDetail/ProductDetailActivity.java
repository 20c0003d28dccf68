/*
 * Shows one rentable product's detail page, loaded through Retrofit for the product_id held in
 * BMSPrefs, with a shimmer placeholder shown until a fully successful reply. onCreate runs
 * findView, which samples connectivity, binds the views and wires the listeners; only then does it
 * call productDetailFromServer. That reply fills prices, rating, gallery pager, four collapsible
 * info sections and the review list. The heart icon and the rent button both need a non-empty
 * stored user_id, otherwise they open LoginActivity and finish this screen. Any reply whose token
 * status is not "true" clears the stored session through logout.
 */
package com.zenvivik.activity.productDetail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.zenvivik.R;
import com.zenvivik.activity.allReview.ReviewActivity;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.adapter.ProductDetailImageAdapter;
import com.zenvivik.adapter.ReviewAdapter;
import com.zenvivik.dialog.DateDialog;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.modelClass.Gallery;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.modelClass.Reviews;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;
import com.zenvivik.utils.ConnectionDetector;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared state lives in fields because the Retrofit callbacks run after the request methods return
 * and write straight into the views and lists held here.
 */
public class ProductDetailActivity extends AppCompatActivity {

    private ConnectionDetector connectionDetector;
    /**
     * A snapshot, not a live flag: it stays false until findView sets it, and only the heart tap
     * samples it again.
     */
    private boolean isInternetPresent = false;
    private ViewPager mViewPager;
    private CirclePageIndicator circlePageIndicator;
    private ProductDetailImageAdapter productDetailImageAdapter;
    private RecyclerView recyclerReview;
    private ReviewAdapter reviewAdapter;
    private AppCompatButton btnRentWithPrice;
    /**
     * Starts empty and is replaced by the list from a successful detail reply; the pager adapter
     * gets that same list object.
     */
    private ArrayList<Gallery> galleryArrayList=new ArrayList<>();
    private AppCompatImageView imgBack,imgOperatorUp,imgOperatorDown,imgTrainingUp,imgTrainingDown,
            imgContactUp,imgContactDown,imgRentalUp,imgRentalDown,imgFav;
    private AppCompatTextView txtAddress,txtQuantity,txtName,txtNewPrice,txtOldPrice,txtDiscount,txtCondition,
            txtProductDetail,txtManufacture,txtOperator,txtTraining,txtContactDelivery,txtRentalProtection,txtSeeAll;
    private ShimmerFrameLayout mShimmerViewContainer;
    private NestedScrollView scrollView;
    /**
     * Stays null until the first favourite request creates it, so only that request shows and
     * hides a progress dialog.
     */
    private ProgressDialog progressDialog;
    private LinearLayoutCompat linearDetail,linearOperator,linearTraining,linearContactFree,linearRentalprotection,linearReview;
    /**
     * Replaced by the reviews list of each successful detail reply; its size decides whether the
     * review block is shown.
     */
    private ArrayList<Reviews> reviewsArrayList=new ArrayList<>();
    private AppCompatRatingBar ratingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        // Must run before the check below, because findView is what sets isInternetPresent;
        // without it the flag stays false and only the offline toast appears.
        findView();

        // The request is made once per creation; when offline there is no retry, and only the
        // toast tells the user.
        if (isInternetPresent){
            productDetailFromServer();
        }else {
            CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
        }
    }

    private void findView(){
        // The connectivity result is read once here at creation and kept in the field.
        connectionDetector = new ConnectionDetector(getApplicationContext());
        isInternetPresent = connectionDetector.isConnectingToInternet();

        mViewPager = findViewById(R.id.pager);
        circlePageIndicator=findViewById(R.id.titles);

        recyclerReview=findViewById(R.id.recyclerReview);
        btnRentWithPrice=findViewById(R.id.btnRentWithPrice);
        imgBack=findViewById(R.id.imgBack);
        scrollView=findViewById(R.id.scrollView);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        txtAddress=findViewById(R.id.txtAddress);
        txtQuantity=findViewById(R.id.txtQuantity);
        txtName=findViewById(R.id.txtName);
        txtNewPrice=findViewById(R.id.txtNewPrice);
        txtOldPrice=findViewById(R.id.txtOldPrice);
        txtDiscount=findViewById(R.id.txtDiscount);
        txtCondition=findViewById(R.id.txtCondition);
        txtProductDetail=findViewById(R.id.txtProductDetail);
        txtManufacture=findViewById(R.id.txtManufacture);
        txtOperator=findViewById(R.id.txtOperator);
        txtTraining=findViewById(R.id.txtTraining);
        txtContactDelivery=findViewById(R.id.txtContactDelivery);
        txtRentalProtection=findViewById(R.id.txtRentalProtection);
        txtSeeAll=findViewById(R.id.txtSeeAll);
        linearDetail=findViewById(R.id.linearDetail);
        linearOperator=findViewById(R.id.linearOperator);
        linearTraining=findViewById(R.id.linearTraining);
        linearContactFree=findViewById(R.id.linearContactFree);
        linearRentalprotection=findViewById(R.id.linearRentalprotection);
        linearReview=findViewById(R.id.linearReview);
        imgOperatorUp=findViewById(R.id.imgOperatorUp);
        imgOperatorDown=findViewById(R.id.imgOperatorDown);
        imgTrainingUp=findViewById(R.id.imgTrainingUp);
        imgTrainingDown=findViewById(R.id.imgTrainingDown);
        imgContactUp=findViewById(R.id.imgContactUp);
        imgContactDown=findViewById(R.id.imgContactDown);
        imgRentalUp=findViewById(R.id.imgRentalUp);
        imgRentalDown=findViewById(R.id.imgRentalDown);
        imgFav=findViewById(R.id.imgFav);
        ratingBar=findViewById(R.id.ratingBar);

        // Each section has an up and a down icon, and each handler shows exactly one of the pair,
        // so the two act as a single toggle.
        btnRentWithPrice.setOnClickListener(view -> openDateDailog());
        imgBack.setOnClickListener(view -> onBackPressed());
        imgOperatorUp.setOnClickListener(view -> onOperator());
        imgOperatorDown.setOnClickListener(view -> onOperatorDown());
        imgTrainingUp.setOnClickListener(view -> onTrainingUp());
        imgTrainingDown.setOnClickListener(view -> onTrainingDown());
        imgContactUp.setOnClickListener(view -> onContactUp());
        imgContactDown.setOnClickListener(view -> onContactDown());
        imgRentalUp.setOnClickListener(view -> onRentalUp());
        imgRentalDown.setOnClickListener(view -> onRentalDown());
        txtSeeAll.setOnClickListener(view -> moveReviewPage());
        imgFav.setOnClickListener(view -> {
            // A non-empty user_id counts as logged in; logout writes an empty string, so a cleared
            // session fails this check.
            if (!TextUtils.isEmpty(BMSPrefs.getString(getApplicationContext(), "user_id"))) {
                // Connectivity is sampled again at tap time, because the value from creation may
                // be stale.
                connectionDetector = new ConnectionDetector(getApplicationContext());
                isInternetPresent = connectionDetector.isConnectingToInternet();
                if (isInternetPresent) {
                    favProductFromServer(view);
                } else {
                    CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
                }
            } else {
                // Opens login and finishes this activity, so this screen leaves the back stack and
                // is not returned to by pressing back.
                CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), LoginActivity.class));
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                finish();
            }
        });
    }

    /**
     * The intent carries no extras, so the review screen gets no product id from this call.
     */
    private void moveReviewPage(){

        CommonMethod.callActivity(getApplicationContext(),new Intent(getApplicationContext(), ReviewActivity.class));
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    /**
     * Collapses the operator section: hides its text and swaps the up icon for the down icon that
     * reopens it.
     */
    private void onOperator(){

        txtOperator.setVisibility(View.GONE);
        imgOperatorDown.setVisibility(View.VISIBLE);
        imgOperatorUp.setVisibility(View.GONE);
    }

    /**
     * Reverse of onOperator: shows the text again and brings back the up icon.
     */
    private void onOperatorDown(){

        txtOperator.setVisibility(View.VISIBLE);
        imgOperatorUp.setVisibility(View.VISIBLE);
        imgOperatorDown.setVisibility(View.GONE);
    }

    /**
     * Same collapse pattern as onOperator, applied to the training section.
     */
    private void onTrainingUp(){

        txtTraining.setVisibility(View.GONE);
        imgTrainingDown.setVisibility(View.VISIBLE);
        imgTrainingUp.setVisibility(View.GONE);
    }

    /**
     * Reopens the training section; the icon swap keeps only one of the pair clickable.
     */
    private void onTrainingDown(){

        txtTraining.setVisibility(View.VISIBLE);
        imgTrainingDown.setVisibility(View.GONE);
        imgTrainingUp.setVisibility(View.VISIBLE);
    }

    /**
     * Collapses the contact-free delivery text in the same way.
     */
    private void onContactUp(){

        txtContactDelivery.setVisibility(View.GONE);
        imgContactDown.setVisibility(View.VISIBLE);
        imgContactUp.setVisibility(View.GONE);
    }

    /**
     * Reopens the contact-free delivery text.
     */
    private void onContactDown(){

        txtContactDelivery.setVisibility(View.VISIBLE);
        imgContactDown.setVisibility(View.GONE);
        imgContactUp.setVisibility(View.VISIBLE);
    }

    /**
     * Collapses the rental protection text.
     */
    private void onRentalUp(){

        txtRentalProtection.setVisibility(View.GONE);
        imgRentalDown.setVisibility(View.VISIBLE);
        imgRentalUp.setVisibility(View.GONE);
    }

    /**
     * Reopens the rental protection text.
     */
    private void onRentalDown(){

        txtRentalProtection.setVisibility(View.VISIBLE);
        imgRentalDown.setVisibility(View.GONE);
        imgRentalUp.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the date dialog only for a logged-in user; otherwise it follows the same
     * login-and-finish path as the heart icon.
     */
    private void openDateDailog(){
        if (!TextUtils.isEmpty(BMSPrefs.getString(getApplicationContext(),"user_id"))) {
            // The dialog is given the activity rather than the application context, because a
            // dialog window needs an activity to attach to.
            DateDialog simpleDialog = new DateDialog(ProductDetailActivity.this);
            // A transparent window background lets the dialog's own layout set its visible shape
            // instead of the default frame.
            simpleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            simpleDialog.show();
        }else{
            CommonMethod.callActivityFinish(getApplicationContext(),new Intent(getApplicationContext(), LoginActivity.class));
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            finish();
        }
    }

    /**
     * A new adapter is built on each call; the indicator is bound after the adapter is set so that
     * it reads the page count of the current adapter.
     */
    private void setAdapter(ArrayList<Gallery> galleryArrayList){

        productDetailImageAdapter = new ProductDetailImageAdapter(getApplicationContext(), galleryArrayList);
        mViewPager.setAdapter(productDetailImageAdapter);
        circlePageIndicator.setViewPager(mViewPager);
        circlePageIndicator.setRadius(13);

    }

    /**
     * A fresh vertical layout manager and adapter are installed each time, replacing whatever list
     * the recycler showed before.
     */
    private void setReviewAdapter(ArrayList<Reviews> reviewsArrayList){
        reviewAdapter = new ReviewAdapter(getApplicationContext(), reviewsArrayList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerReview.setLayoutManager(mLayoutManager);
        recyclerReview.setAdapter(reviewAdapter);
    }

    @Override
    public void onBackPressed() {
        // Both branches call super, which ends this screen; only on Lollipop and later is the
        // right-slide exit animation applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right,
                    R.anim.anim_slide_out_right);
        } else {
            super.onBackPressed();
        }
    }

    /**************************
     * product detail from server
     ****************************************/
    private void productDetailFromServer() {
        // The shimmer runs while the request is in flight; onResume also starts it, so it may
        // already be running.
        mShimmerViewContainer.startShimmerAnimation();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", BMSPrefs.getString(getApplicationContext(), "user_id"));
        map.put("token", BMSPrefs.getString(getApplicationContext(), "token"));
        // product_id comes from stored prefs, not from the launching intent, so the screen shows
        // whichever product was last saved under that key.
        map.put("product_id", BMSPrefs.getString(getApplicationContext(), "product_id"));
        // the session token is left out of the log
        HashMap<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        Log.d("productDetailParam", logMap.toString());
        // enqueue runs the call off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so the views can be touched directly inside them.
        Call<MainResponse> call = RetrofitClient.getRetrofitClient().create(ApiInterface.class).ProductDetails(map);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                // The animation stops on any HTTP reply, but the placeholder is swapped for the
                // content only when both flags below are "true".
                mShimmerViewContainer.stopShimmerAnimation();
                if(response.isSuccessful()){
                    // Both flags are strings compared ignoring case, so "TRUE" passes as well; any
                    // other value skips the whole fill step.
                    if (response.body().getSuccess().equalsIgnoreCase("true") && response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        mShimmerViewContainer.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        txtAddress.setText(response.body().getDetails().getAddress());
                        txtQuantity.setText("Available Quantity: "+response.body().getDetails().getAvailability());
                        txtName.setText(response.body().getDetails().getName());
                        // Only the exact string "0" means no discount. For discount "0" with mrp
                        // 20, the screen shows "$20" and "Rent now from $ 20/hour". For discount
                        // "15" with mrp 20 and price 17, it shows "$20" struck through, "$17", and
                        // the button uses 17.
                        if (response.body().getDetails().getDiscount().equalsIgnoreCase("0")) {
                            txtOldPrice.setVisibility(View.GONE);
                            txtNewPrice.setText("$"+response.body().getDetails().getMrp_price());
                            btnRentWithPrice.setText("Rent now from $ "+response.body().getDetails().getMrp_price()+"/hour");
                        }else{
                            txtOldPrice.setVisibility(View.VISIBLE);
                            // The strike-through flag is OR-ed into the existing paint flags so
                            // the other text flags on the view are kept.
                            txtOldPrice.setPaintFlags(txtOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            txtOldPrice.setText("$"+response.body().getDetails().getMrp_price());
                            txtNewPrice.setText("$"+response.body().getDetails().getPrice());
                            btnRentWithPrice.setText("Rent now from $ "+response.body().getDetails().getPrice()+"/hour");
                        }
                        // The discount badge repeats the same "0" test as the price block, so the
                        // badge and the struck-through price appear together. For "15" the badge
                        // reads "15% OFF".
                        if (response.body().getDetails().getDiscount().equalsIgnoreCase("0")) {
                            txtDiscount.setVisibility(View.GONE);
                        }else{
                            txtDiscount.setText(response.body().getDetails().getDiscount()+"% OFF");
                        }
                        // "0" selects the empty heart; any other value selects the active one, the
                        // same rule the favourite reply uses.
                        if (response.body().getDetails().getFavirate().equalsIgnoreCase("0")) {
                            imgFav.setBackgroundResource(R.mipmap.bottom_heart);
                        }else{
                            imgFav.setBackgroundResource(R.mipmap.bottom_heart_active);
                        }
                        // The rating is applied only when present and is parsed as a float, so
                        // "4.5" shows four and a half stars.
                        if(response.body().getDetails().getRating() != null) {
                            ratingBar.setRating(Float.parseFloat(response.body().getDetails().getRating()));
                            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
                            // Tints one layer of the rating bar's layered drawable; the cast
                            // requires the bar's progress drawable to be a LayerDrawable.
                            stars.getDrawable(2).setColorFilter(Color.parseColor("#E5A449"), PorterDuff.Mode.SRC_ATOP); // for filled stars
                        }
                        // The leading space separates the condition text from whatever precedes it
                        // in the layout.
                        txtCondition.setText(" "+response.body().getDetails().getConditions());
                        txtProductDetail.setText(response.body().getDetails().getDescription());
                        txtManufacture.setText(response.body().getDetails().getManufacturer());

                        // The field is replaced rather than filled, so the pager shows exactly the
                        // gallery from this reply.
                        galleryArrayList=response.body().getDetails().getGallery();
                        setAdapter(galleryArrayList);

                        // TextUtils.isEmpty treats null and "" alike, so the whole detail block is
                        // hidden only when all four texts are missing; one non-empty text keeps it
                        // visible.
                        if(TextUtils.isEmpty(response.body().getDetails().getOperator_included())&&
                                TextUtils.isEmpty(response.body().getDetails().getTraining_included())&&
                                TextUtils.isEmpty(response.body().getDetails().getContact_free_delivery())&&
                                TextUtils.isEmpty(response.body().getDetails().getRental_protection_included())){
                            linearDetail.setVisibility(View.GONE);
                        }else {
                            linearDetail.setVisibility(View.VISIBLE);
                        }

                        // Each section shows its header and its text together and renders the
                        // server text as HTML; an empty value hides both, so that section's toggle
                        // icons go too.
                        if(!TextUtils.isEmpty(response.body().getDetails().getOperator_included())){
                            linearOperator.setVisibility(View.VISIBLE);
                            txtOperator.setVisibility(View.VISIBLE);
                            txtOperator.setText(Html.fromHtml(response.body().getDetails().getOperator_included()));
                        }else{
                            linearOperator.setVisibility(View.GONE);
                            txtOperator.setVisibility(View.GONE);
                        }

                        if(!TextUtils.isEmpty(response.body().getDetails().getTraining_included())){
                            linearTraining.setVisibility(View.VISIBLE);
                            txtTraining.setVisibility(View.VISIBLE);
                            txtTraining.setText(Html.fromHtml(response.body().getDetails().getTraining_included()));
                        }else{
                            linearTraining.setVisibility(View.GONE);
                            txtTraining.setVisibility(View.GONE);
                        }

                        if(!TextUtils.isEmpty(response.body().getDetails().getContact_free_delivery())){
                            linearContactFree.setVisibility(View.VISIBLE);
                            txtContactDelivery.setVisibility(View.VISIBLE);
                            txtContactDelivery.setText(Html.fromHtml(response.body().getDetails().getContact_free_delivery()));
                        }else{
                            linearContactFree.setVisibility(View.GONE);
                            txtContactDelivery.setVisibility(View.GONE);
                        }

                        if(!TextUtils.isEmpty(response.body().getDetails().getRental_protection_included())){
                            linearRentalprotection.setVisibility(View.VISIBLE);
                            txtRentalProtection.setVisibility(View.VISIBLE);
                            txtRentalProtection.setText(Html.fromHtml(response.body().getDetails().getRental_protection_included()));
                        }else{
                            linearRentalprotection.setVisibility(View.GONE);
                            txtRentalProtection.setVisibility(View.GONE);
                        }

                        // An empty list hides the review block without building an adapter.
                        reviewsArrayList=response.body().getReviews();
                        if(reviewsArrayList.size()>0) {
                            linearReview.setVisibility(View.VISIBLE);
                            setReviewAdapter(reviewsArrayList);
                        }else{
                            linearReview.setVisibility(View.GONE);
                        }

                    }
                    // These checks run after the success block and apart from it. Token "false"
                    // toasts the error and logs out, and success "false" toasts again, so a reply
                    // with both false shows two toasts before login opens.
                    if (!response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                        logout();
                    }
                    if (!response.body().getSuccess().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                    }
                }else {
                    // A non-2xx status leaves the shimmer stopped and the content hidden, with a
                    // generic server-error toast.
                    CommonMethod.showToastShort(getString(R.string.server_error), getApplicationContext());
                }
            }

            // On failure the shimmer stops and the content stays hidden behind it.
            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                CommonMethod.hideProgressDialog(progressDialog);
                mShimmerViewContainer.stopShimmerAnimation();
                CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
            }
        });
    }

    /**************************
     * fav product from server
     ****************************************/
    private void favProductFromServer(View view) {
        // The dialog is kept in the field so that either callback can dismiss it.
        progressDialog = CommonMethod.showProgressDialog(progressDialog, this, getString(R.string.please_wait));
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", BMSPrefs.getString(getApplicationContext(), "user_id"));
        map.put("token", BMSPrefs.getString(getApplicationContext(), "token"));
        // Sends the same stored user_id, token and product_id as the detail request, so the
        // favourite call applies to the product shown.
        map.put("product_id", BMSPrefs.getString(getApplicationContext(), "product_id"));
        // the session token is left out of the log
        HashMap<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        Log.d("favParam", logMap.toString());
        // The reply carries the new favourite state, and the heart icon follows that value rather
        // than flipping locally, so an action the server refuses leaves the icon unchanged.
        Call<MainResponse> call = RetrofitClient.getRetrofitClient().create(ApiInterface.class).SaveFavorite(map);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()){
                    if (response.body().getSuccess().equalsIgnoreCase("true") && response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        // On success the message in the error field is shown as a snackbar
                        // anchored to the tapped heart view.
                        Snackbar snackbar= Snackbar.make(view,response.body().getError(), Snackbar.LENGTH_LONG);
                        snackbar.setBackgroundTint(getResources().getColor(R.color.btn_rect_color));
                        snackbar.show();

                        if (response.body().getFavirate().equalsIgnoreCase("0")) {
                            imgFav.setBackgroundResource(R.mipmap.bottom_heart);
                        }else{
                            imgFav.setBackgroundResource(R.mipmap.bottom_heart_active);
                        }
                    }
                    // Same independent token and success checks as the detail reply: a bad token
                    // clears the session and leaves this screen.
                    if (!response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                        logout();
                    }
                    if (!response.body().getSuccess().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                    }
                }else {
                    CommonMethod.showToastShort(getString(R.string.server_error), getApplicationContext());
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // The dialog is dismissed before the toast so a network failure does not leave the
                // screen blocked.
                CommonMethod.hideProgressDialog(progressDialog);
                CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
            }
        });
    }

    /**
     * Writing empty strings is what makes the isEmpty login checks fail afterwards; both branches
     * clear the same two keys, and only Lollipop and later add the slide animation.
     */
    private void logout(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BMSPrefs.putString(getApplicationContext(), "user_id","");
            BMSPrefs.putString(getApplicationContext(), "token","");
            // Finishing after starting login means the user cannot go back to this screen with a
            // stale session.
            CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), LoginActivity.class));
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            finish();
        }else {
            BMSPrefs.putString(getApplicationContext(), "user_id","");
            BMSPrefs.putString(getApplicationContext(), "token","");
            CommonMethod.callActivityFinish(getApplicationContext(),new Intent(getApplicationContext(),LoginActivity.class));
            finish();
        }
    }

    /**
     * Pausing stops the shimmer and reveals the content even if loading has not finished, so the
     * user returns to the content view rather than the placeholder.
     */
    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        scrollView.setVisibility(View.VISIBLE);
        super.onPause();
    }

    /**
     * Runs after onCreate too, so the shimmer starts at every resume; it does not change the
     * placeholder's visibility, which only a successful detail reply sets to GONE.
     */
    @Override
    public void onResume() {
        super.onResume();
        mShimmerViewContainer.startShimmerAnimation();
    }
}
