/*
 * Shows the server's top rentals both as a two-column grid and as pins on a map, with two tabs
 * that switch between the views. onCreate runs findView, which asks for the map asynchronously and
 * samples connectivity once, then requests page 1 if a connection was seen. The response and the
 * map can arrive in either order, so topRentalArrayList is the shared state: onResponse pins the
 * list if the map is ready, and onMapReady pins whatever list is already loaded. A rejected token
 * clears stored credentials and opens LoginActivity; tapping a rental saves its id in preferences
 * and opens ProductDetailActivity.
 */
package com.zenvivik.activity.allProduct;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenvivik.R;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.activity.productDetail.ProductDetailActivity;
import com.zenvivik.activity.search.SearchToolActivity;
import com.zenvivik.adapter.AllTopRentalAdapter;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.listener.onToolListener;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.modelClass.TopRental;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;
import com.zenvivik.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopRentalActivity extends AppCompatActivity implements onToolListener, OnMapReadyCallback, View.OnClickListener{

    SupportMapFragment mapFragment;
    /**
     * Camera used to centre on the first rental: zoom 8, no tilt, and a bearing of 0 so north
     * stays up.
     */
    private static final int ZOOM_LEVEL = 8;
    private static final int BEARING_LEVEL = 0;
    private static final int TILT_LEVEL = 0;

    private RecyclerView reyclerAllTool;
    private AppCompatImageView imgBack;
    private ShimmerFrameLayout mShimmerViewContainer;
    private AllTopRentalAdapter allTopRentalAdapter;
    private ConnectionDetector connectionDetector;
    /**
     * Read once in findView; it only decides whether onCreate sends the request and is not checked
     * again afterwards.
     */
    private boolean isInternetPresent = false;
    private GoogleMap mMap;
    private TextView txt_list, txt_map;
    private LinearLayout lin_map, linearSearch;
    /**
     * Starts empty, so a map that becomes ready before the response pins nothing; onResponse
     * replaces it with the server's list.
     */
    private ArrayList<TopRental> topRentalArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_rental);
        // findView has to run first because it sets isInternetPresent and binds the shimmer view
        // that the request starts.
        findView();
        if(isInternetPresent) {
            productRequestFromServer();
        } else {
            CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext() );
        }
    }

    private void findView() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // mMap is assigned only in onMapReady, which pins the rentals that arrived before it.
        mapFragment.getMapAsync(this);

        connectionDetector = new ConnectionDetector(getApplicationContext());
        isInternetPresent = connectionDetector.isConnectingToInternet();

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        reyclerAllTool = findViewById(R.id.reyclerAllTool);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(view -> onBackPressed());
        txt_map = findViewById(R.id.txt_map);
        txt_list = findViewById(R.id.txt_list);
        lin_map = findViewById(R.id.lin_map);
        linearSearch = findViewById(R.id.linearSearch);
        txt_list.setOnClickListener(this);
        txt_map.setOnClickListener(this);
        linearSearch.setOnClickListener(this);
    }

    /**
     * Builds a fresh adapter over the given list on each call, laid out in two columns; passing
     * this activity as the listener routes item taps to onToolItemListener.
     */
    private void setTopRentalAdapter(ArrayList<TopRental> topRentalArrayList) {
        allTopRentalAdapter = new AllTopRentalAdapter(getApplicationContext(), topRentalArrayList, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),2);
        reyclerAllTool.setLayoutManager(gridLayoutManager);
        reyclerAllTool.setAdapter(allTopRentalAdapter);
    }

    @Override
    public void onToolItemListener(String productId, int productPosition, String event) {
        // The selected id travels through preferences under "product_id"; ReviewActivity reads the
        // same key for its product_id request parameter.
        BMSPrefs.putString(getApplicationContext(), "product_id", productId);
        // Both branches open the same screen; on Lollipop and later a left slide animation is
        // added after the launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), ProductDetailActivity.class));
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), ProductDetailActivity.class));
        }
    }

    @Override
    protected void onPause() {
        // Stops the loading animation while the screen is not in the foreground.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Slides out to the right, the reverse of the left slide used when moving forward from
        // this screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else {
            super.onBackPressed();
        }
    }

    private void productRequestFromServer() {
        mShimmerViewContainer.startShimmerAnimation();
        HashMap<String, String> productParam = new HashMap<>();
        // The stored user_id and token authenticate the request; page is fixed at 1, so only the
        // first page of rentals is loaded.
        productParam.put("user_id", BMSPrefs.getString(getApplicationContext(), "user_id"));
        productParam.put("token", BMSPrefs.getString(getApplicationContext(), "token"));
        productParam.put("page", "1");
        // only the parameter names are logged so the token stays out of the log
        Log.d("productParam", productParam.keySet().toString());
        Call<MainResponse> call = RetrofitClient.getRetrofitClient().create(ApiInterface.class).TopRentalProduct(productParam);
        // enqueue runs the call off the main thread; Retrofit on Android delivers onResponse and
        // onFailure back on the main thread, so views can be touched there.
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                // The animation stops on every HTTP response, but the shimmer is hidden only on
                // the fully successful path below.
                mShimmerViewContainer.stopShimmerAnimation();
                if (response.isSuccessful()) {
                    // Both flags must be "true", compared without case, before the list is shown.
                    // The checks after this block are independent: a body with success "false" and
                    // tokenStatus "false" shows the error toast twice and then logs out.
                    if (response.body().getSuccess().equalsIgnoreCase("true") && response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        mShimmerViewContainer.setVisibility(View.GONE);
                        topRentalArrayList = response.body().getTopRental();
                        setTopRentalAdapter(topRentalArrayList);
                        for (int i = 0 ; i < topRentalArrayList.size(); i++) {
                            // Coordinates arrive as strings and are parsed, so "28.61" becomes
                            // 28.61; each rental gets one marker with its address as the snippet.
                            createMarker(Double.parseDouble(topRentalArrayList.get(i).getLatitude()), Double.parseDouble(topRentalArrayList.get(i).getLongitude()),
                                    topRentalArrayList.get(i).getAddress());
                            // Only the first rental centres the camera; later ones are pinned
                            // without moving it.
                            if (i == 0) {
                                try {
                                    LatLng location = new LatLng(Double.parseDouble(topRentalArrayList.get(i).getLatitude()), Double.parseDouble(topRentalArrayList.get(i).getLongitude()));
                                    CameraPosition cameraPosition = new CameraPosition(location, ZOOM_LEVEL, TILT_LEVEL, BEARING_LEVEL);
                                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                } catch (Exception e) {
                                    // moving the camera is best-effort; failures are ignored
                                }
                            }
                        }
                    }
                    // An invalid token ends the session whatever the success flag says.
                    if (!response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                        logout();
                    }
                    if (!response.body().getSuccess().equalsIgnoreCase("true")) {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                    }
                } else {
                    // For a non-2xx status the body is not read; only a generic server error is
                    // shown.
                    CommonMethod.showToastShort(getString(R.string.server_error), getApplicationContext());
                }
            }
            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // The shimmer is left visible without animating.
                mShimmerViewContainer.stopShimmerAnimation();
                // Reached on a network failure or when the response cannot be converted; the user
                // sees the same toast as for no connection.
                CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
            }
        });
    }

    /**
     * Blanks the stored user_id and token, opens LoginActivity and closes this screen; the two
     * branches differ only by the slide animation.
     */
    private void logout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Pins rentals that arrived before the map, the other half of the ordering handled in
        // onResponse. From Android M on, location permission is granted at runtime, so the
        // my-location layer is enabled only when fine location is already granted; below M the
        // permission is granted at install.
        mMap = googleMap;
        for (TopRental tool : topRentalArrayList) {
            createMarker(Double.parseDouble(tool.getLatitude()), Double.parseDouble(tool.getLongitude()), tool.getAddress());
        }
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
            }
        } else {
            mMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        // The list and map tabs mirror each other: each shows its own view and hides the other,
        // takes the red highlight with white text, and clears the other tab's background with 0
        // while turning its text black.
        switch (view.getId()) {
            case R.id.linearSearch:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), SearchToolActivity.class));
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                } else {
                    CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), SearchToolActivity.class));
                }
                break;
            case R.id.txt_list:
                lin_map.setVisibility(View.GONE);
                reyclerAllTool.setVisibility(View.VISIBLE);
                txt_list.setBackgroundResource(R.drawable.red_circle);
                txt_list.setTextColor(getResources().getColor(R.color.white));
                txt_map.setBackgroundResource(0);
                txt_map.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.txt_map:
                lin_map.setVisibility(View.VISIBLE);
                reyclerAllTool.setVisibility(View.GONE);
                txt_map.setBackgroundResource(R.drawable.red_circle);
                txt_map.setTextColor(getResources().getColor(R.color.white));
                txt_list.setBackgroundResource(0);
                txt_list.setTextColor(getResources().getColor(R.color.black));
                break;
        }
    }

    protected Marker createMarker(double latitude, double longitude, String snippet) {
        // An anchor of 0.5, 0.5 centres the icon on the coordinate. Every marker's title is the
        // app name, and the snippet carries the address. Before the map is ready there is nothing
        // to pin on; onMapReady pins the rentals then.
        if (mMap == null) return null;
        return mMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .anchor(0.5f, 0.5f)
                .title(getString(R.string.app_name))
                .snippet(snippet)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_thumb)));
    }
}
