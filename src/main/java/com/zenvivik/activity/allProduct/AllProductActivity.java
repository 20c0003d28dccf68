/*
 * Lists tools fetched from the server in a two-column grid and pins them on a Google map, with a
 * toggle between the list and the map. onCreate binds the views, starts the asynchronous map load
 * and, if connected, requests page 1 of trending products. The reply and the map can arrive in
 * either order, so two paths add markers: the response adds them once mMap is set, and onMapReady
 * adds them for whatever list is already stored. Tapping a tool stores its id under "product_id"
 * and opens the detail screen; a false token status clears the session and returns to login.
 */
package com.zenvivik.activity.allProduct;

import android.Manifest;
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
import com.zenvivik.adapter.AllToolAdapter;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.listener.onToolListener;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.modelClass.Trending;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;
import com.zenvivik.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's item listener, the click handler for the search bar and the list/map tabs,
 * and the map-ready callback.
 */
public class AllProductActivity extends AppCompatActivity implements onToolListener, View.OnClickListener, OnMapReadyCallback {

    private AppCompatImageView imgBack;
    private RecyclerView reyclerAllTool;
    private boolean isInternetPresent = false;
    private ShimmerFrameLayout mShimmerViewContainer;
    private ConnectionDetector connectionDetector;
    private ArrayList<Trending> trendingArrayList = new ArrayList<>();
    private AllToolAdapter allToolAdapter;
    private LinearLayout linearSearch,lin_map;
    private TextView txt_list, txt_map;
    private GoogleMap mMap;
    SupportMapFragment mapFragment;
    /**
     * Camera settings for the first tool: zoom 8 gives a wide regional view, tilt 0 looks straight
     * down and bearing 0 keeps north up.
     */
    private static final int ZOOM_LEVEL=8;
    private static final int TILT_LEVEL=0;
    private static final int BEARING_LEVEL=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_product);
        findView();

        // isInternetPresent is set inside findView, so findView must run first. Connectivity is
        // checked only once here, so no request is made if the device is offline at creation.
        if (isInternetPresent) {
            productRequestFromServer();
        } else {
            CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
        }
    }

    private void findView() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map loads asynchronously. mMap stays null until onMapReady runs, which pins the
        // tools that arrived before it.
        mapFragment.getMapAsync(this);
        connectionDetector = new ConnectionDetector(getApplicationContext());
        isInternetPresent = connectionDetector.isConnectingToInternet();
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        reyclerAllTool = findViewById(R.id.reyclerAllTool);
        txt_map = findViewById(R.id.txt_map);
        txt_list = findViewById(R.id.txt_list);
        imgBack = findViewById(R.id.imgBack);
        lin_map = findViewById(R.id.lin_map);
        linearSearch = findViewById(R.id.linearSearch);


        imgBack.setOnClickListener(v -> onBackPressed());

        txt_list.setOnClickListener(this);
        txt_map.setOnClickListener(this);
        linearSearch.setOnClickListener(this);
    }

    private void setTrendingToolAdapter(ArrayList<Trending> trending) {
        // A new adapter is built for each successful reply, with this activity receiving item
        // taps.
        allToolAdapter = new AllToolAdapter(getApplicationContext(), trending, this);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),2);
        reyclerAllTool.setLayoutManager(gridLayoutManager);
        reyclerAllTool.setAdapter(allToolAdapter);
    }

    @Override
    public void onToolItemListener(String id, int position, String type) {
        // The selected id reaches the detail screen through preferences, stored before the screen
        // is launched.
        BMSPrefs.putString(getApplicationContext(), "product_id", id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), ProductDetailActivity.class));
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), ProductDetailActivity.class));
        }
    }

    @Override
    protected void onPause() {
        // The shimmer stops when the screen is paused.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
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

    private void productRequestFromServer() {
        mShimmerViewContainer.startShimmerAnimation();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", BMSPrefs.getString(getApplicationContext(), "user_id"));
        map.put("token", BMSPrefs.getString(getApplicationContext(), "token"));
        // Only the first page is ever requested.
        map.put("page", "1");
        // log the parameters without the session token
        HashMap<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        Log.d("productParam", logMap.toString());

        Call<MainResponse> call = RetrofitClient.getRetrofitClient().create(ApiInterface.class).TrendingProduct(map);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                mShimmerViewContainer.stopShimmerAnimation();
                if (response.isSuccessful()) {
                    // As in the edit flow, the three checks below are independent. A reply with
                    // both flags false toasts twice and logs out.
                    if (response.body().getSuccess().equalsIgnoreCase("true") && response.body().getTokenStatus().equalsIgnoreCase("true")) {
                        // The placeholder is hidden only when both flags are true; in every other
                        // case it stays on screen, stopped.
                        mShimmerViewContainer.setVisibility(View.GONE);
                        // The list field is replaced so that a later onMapReady pins these tools.
                        trendingArrayList = response.body().getTrending();
                        setTrendingToolAdapter(trendingArrayList);

                        // Each tool's coordinates go through parseDouble outside any try, so a
                        // null or non-numeric value throws here. Only the first tool, at i == 0,
                        // sets the camera.
                        for(int i=0;i<trendingArrayList.size();i++){
                            createMarker(Double.parseDouble(trendingArrayList.get(i).getLatitude()),Double.parseDouble(trendingArrayList.get(i).getLongitude()),trendingArrayList.get(i).getAddress());
                         if(i==0){
                            try
                            {
                                final LatLng location=new LatLng(Double.parseDouble(trendingArrayList.get(i).getLatitude()),Double.parseDouble(trendingArrayList.get(i).getLongitude()));
                                CameraPosition cameraPosition=new CameraPosition(location, ZOOM_LEVEL, TILT_LEVEL, BEARING_LEVEL);
                                // If the map is not ready yet, mMap is null and this call throws.
                                // The empty catch swallows the exception, so the camera keeps its
                                // default position.
                                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                            }
                                  catch(Exception e){}

                                 }

                            }
                    }

                    if (response.body().getTokenStatus().equalsIgnoreCase("true")) {
                    } else {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                        logout();
                    }

                    if (response.body().getSuccess().equalsIgnoreCase("true")) {
                    } else {
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                    }
                } else {
                    CommonMethod.showToastShort(getString(R.string.server_error), getApplicationContext());
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // A transport failure stops the shimmer. The placeholder stays visible.
                mShimmerViewContainer.stopShimmerAnimation();
                CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
            }
        });
    }

    /**
     * Clears user_id and token to empty strings, opens LoginActivity and finishes this screen.
     * Only API 21 and above add the slide-left transition.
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
    public void onClick(View v) {
        // The two tab cases mirror each other: one shows its view and hides the other, and the
        // tapped tab gets the red circle and white text. setBackgroundResource(0) removes the
        // other tab's background.
        switch (v.getId()) {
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

    protected Marker createMarker(double latitude, double longitude, String address) {
        // Before the map is ready there is nothing to pin on; onMapReady pins the tools then.
        if (mMap == null) return null;
        // The anchor at (0.5, 0.5) centres the icon on the coordinate instead of using the default
        // bottom-centre point. The title is the app name and the snippet is the tool's address.
        return mMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .anchor(0.5f, 0.5f)
                .title(getString(R.string.app_name))
                .snippet(address)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_thumb)));
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Pins the tools from a reply that arrived before the map; before any reply the list is
        // empty and nothing is added.
        for (Trending tool : trendingArrayList) {
            createMarker(Double.parseDouble(tool.getLatitude()), Double.parseDouble(tool.getLongitude()), tool.getAddress());
        }
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // Below API 23, location permission is granted at install, so the my-location layer is
        // enabled directly. From API 23 it is enabled only if ACCESS_FINE_LOCATION has been
        // granted at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
            }
        } else {
            mMap.setMyLocationEnabled(true);
        }

    }
}
