/*
 * Shows rental tools near the device's position, both as a list and as pins on a Google map. On
 * create, the activity reads the GPS position, requests fine-location permission if it is missing,
 * and posts user id, token, coordinates and page 1 to the nearby-tools endpoint. A successful
 * reply replaces topRentalArrayList, builds the list adapter and pins each tool. The map loads
 * asynchronously, so tools are pinned either from the reply (if the map is already ready) or from
 * onMapReady (if the reply came first). Granting the permission later re-reads the location and
 * fetches again.
 */
package com.zenvivik.activity.findTool;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenvivik.R;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.activity.productDetail.ProductDetailActivity;
import com.zenvivik.adapter.NearbyToolAdapter;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.listener.onToolListener;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.modelClass.TopRental;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;
import com.zenvivik.utils.ConnectionDetector;
import com.zenvivik.utils.GPSTracker;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindToolNearbyActivity extends AppCompatActivity implements View.OnClickListener, onToolListener, OnMapReadyCallback {

    // Google map UI initializing
    private GoogleMap mMap;
    private static final int ZOOM_LEVEL = 8;
    private static final int TILT_LEVEL = 0;
    private static final int BEARING_LEVEL = 0;
    SupportMapFragment mapFragment;
    //Initializing ConnectionDetector to check internet connection
    private ConnectionDetector connectionDetector;
    /**
     * Set in findView, which must run before onCreate reads this flag; its default false would
     * otherwise always show the no-internet toast.
     */
    private boolean isInternetPresent = false;
    /**
     * Showing progress dialog when getting data from server
     **/
    private ProgressDialog progressDialog;
    private AppCompatImageView imgBack;
    private TextView txt_map, txt_list;
    private LinearLayout lin_map;
    private RecyclerView reyclerNearbyTool;
    private NearbyToolAdapter nearbyToolAdapter;
    GPSTracker mGPS;
    /**
     * Stay 0.0 when GPS cannot give a location, and are then sent to the server as "0.0".
     */
    private double lat, lng;
    /**
     * Shared by the network callback, which replaces it, and onMapReady, which pins whatever it
     * holds when the map arrives.
     */
    private ArrayList<TopRental> topRentalArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_tool_nearby);

        findView();

        // Only the first fetch is gated on connectivity; the fetch after a permission grant does
        // not check it again.
        if (isInternetPresent) {

            getNearbyToolFromServer();
        } else {
            CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
        }
    }

    private void findView() {
        txt_map = findViewById(R.id.txt_map);
        txt_list = findViewById(R.id.txt_list);
        lin_map = findViewById(R.id.lin_map);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map is delivered later through onMapReady, so mMap stays null until then and
        // createMarker skips pinning.
        mapFragment.getMapAsync(this);
        mGPS = new GPSTracker(FindToolNearbyActivity.this);

        //Initializing ConnectionDetector to check internet connection
        connectionDetector = new ConnectionDetector(getApplicationContext());
        isInternetPresent = connectionDetector.isConnectingToInternet();


        // Request code 1 must match the case handled in onRequestPermissionsResult, which re-reads
        // the location and fetches again once the permission is granted.
        if (ContextCompat.checkSelfPermission(FindToolNearbyActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(FindToolNearbyActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Show an expanation to the user *asynchronously*
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);

            }
        }


        reyclerNearbyTool = findViewById(R.id.reyclerNearbyTool);
        imgBack = findViewById(R.id.imgBack);

        imgBack.setOnClickListener(this);
        txt_list.setOnClickListener(this);
        txt_map.setOnClickListener(this);

        // Runs right after the permission request, which is asynchronous, so on first launch lat
        // and lng may still be 0.0 here until the grant callback calls getLocation again.
        getLocation();
    }

    private void getLocation() {
        // When location cannot be read, lat and lng keep their previous values (0.0 on first call)
        // and only a toast is shown.
        if (mGPS.canGetLocation()) {
            mGPS.getLocation();
            lat = mGPS.getLatitude();
            lng = mGPS.getLongitude();
        } else {

            Toast.makeText(getApplicationContext(), "Please enable location and try again", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Call setNearbyToolAdapter() to set adapter  in nearby tools
     **/
    private void setNearbyToolAdapter() {

        // Built only after a successful reply, so the list stays empty until the server answers
        // with success and a valid token.
        nearbyToolAdapter = new NearbyToolAdapter(getApplicationContext(), topRentalArrayList,this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        reyclerNearbyTool.setLayoutManager(layoutManager);
        reyclerNearbyTool.setAdapter(nearbyToolAdapter);
    }

    @Override
    public void onToolItemListener(String id, int position, String action) {

        // Stores the tapped id under "product_id" in preferences before opening the detail screen;
        // nothing is put in the Intent.
        BMSPrefs.putString(getApplicationContext(), "product_id", id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), ProductDetailActivity.class));
            overridePendingTransition(R.anim.anim_slide_in_left,
                    R.anim.anim_slide_out_left);
        } else {
            CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), ProductDetailActivity.class));

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgBack:
                onBackPressed();
                break;

            // List tab: hides the map container, shows the list and swaps the red highlight;
            // setBackgroundResource(0) removes the other tab's background.
            case R.id.txt_list:
                lin_map.setVisibility(View.GONE);
                reyclerNearbyTool.setVisibility(View.VISIBLE);
                txt_list.setBackgroundResource(R.drawable.red_circle);
                txt_list.setTextColor(getResources().getColor(R.color.white));
                txt_map.setBackgroundResource(0);
                txt_map.setTextColor(getResources().getColor(R.color.black));
                break;

            // Map tab: the mirror image of the list tab, showing lin_map and hiding the list.
            case R.id.txt_map:
                lin_map.setVisibility(View.VISIBLE);
                reyclerNearbyTool.setVisibility(View.GONE);
                txt_map.setBackgroundResource(R.drawable.red_circle);
                txt_map.setTextColor(getResources().getColor(R.color.white));
                txt_list.setBackgroundResource(0);
                txt_list.setTextColor(getResources().getColor(R.color.black));
                break;
        }
    }

    /**
     * Override onBackPressed() to apply slide animation
     **/
    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right,
                    R.anim.anim_slide_out_right);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Callback for the result from requesting permissions
     * This method is invoked for every call on requestPermissions(android.app.Activity, String[], int).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // If the request is cancelled, grantResults is empty, which the length check routes to
            // the denied branch.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(FindToolNearbyActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(FindToolNearbyActivity.this, "Permission Granted", Toast.LENGTH_SHORT).show();
                        getLocation();
                        // Fetches again with the fresh coordinates, so after a grant the request
                        // is sent a second time, this one with the new location.
                        getNearbyToolFromServer();
                    }
                } else {

                    Toast.makeText(FindToolNearbyActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();

                }
                return;
            }
        }
    }

    /**
     * Used when getting Nearby Tool data from server.
     */
    private void getNearbyToolFromServer() {
        progressDialog = CommonMethod.showProgressDialog(progressDialog, this, getString(R.string.please_wait));

        HashMap<String, String> nearbyToolParam = new HashMap<>();
        nearbyToolParam.put("user_id", BMSPrefs.getString(getApplicationContext(), "user_id"));
        nearbyToolParam.put("token", BMSPrefs.getString(getApplicationContext(), "token"));
        // String concatenation renders the double in Java's default form, e.g. lat 12.5 becomes
        // "12.5".
        nearbyToolParam.put("latitude", "" + lat);
        nearbyToolParam.put("longitude", "" + lng);
        nearbyToolParam.put("page", "1");
        //the auth token is kept out of the log
        HashMap<String, String> logParam = new HashMap<>(nearbyToolParam);
        logParam.remove("token");
        Log.d("nearbyToolParam", "" + logParam.toString());

        ApiInterface nearbyToolInterface = RetrofitClient.getRetrofitClient().create(ApiInterface.class);
        Call<MainResponse> nearbyToolResponseCall = nearbyToolInterface.FindToolsNearBy(nearbyToolParam);
        nearbyToolResponseCall.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()) {

                    // Both flags must equal "true" (any letter case) for the list to be replaced;
                    // otherwise the old list and any pins stay.
                    if (response.body().getSuccess().equalsIgnoreCase("true") && response.body().getTokenStatus().equalsIgnoreCase("true")) {

                        topRentalArrayList = response.body().getTopRental();

                        //calling setNearbyToolAdapter() method to set adapter in nearby tool
                        setNearbyToolAdapter();
                        // Double.parseDouble throws NumberFormatException on a non-numeric
                        // coordinate and NullPointerException on null. If the map is not ready
                        // yet, createMarker returns null and onMapReady pins the tools instead.
                        for (int i = 0; i < topRentalArrayList.size(); i++) {
                            createMarker(Double.parseDouble(topRentalArrayList.get(i).getLatitude()), Double.parseDouble(topRentalArrayList.get(i).getLongitude()), topRentalArrayList.get(i).getAddress());
                        }

                    }
                    // A token status other than "true" clears the session and opens login,
                    // whatever the success flag says.
                    if (response.body().getTokenStatus().equalsIgnoreCase("true")) {
                    } else {

                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                        logout();
                    }
                    // Checked independently, so a reply with both flags false shows the error
                    // toast twice as well as logging out.
                    if (response.body().getSuccess().equalsIgnoreCase("true")) {
                    } else {

                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                    }

                } else {

                    // A non-2xx HTTP status; onFailure below covers transport errors such as no
                    // connection.
                    CommonMethod.showToastShort(getString(R.string.server_error), getApplicationContext());
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                CommonMethod.hideProgressDialog(progressDialog);
                CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
            }
        });
    }

    /**
     * Clears the stored session and opens the login screen
     **/
    private void logout() {
        // Both branches do the same work; only the slide animation differs by API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            //Clearing user_id and token when user logout from app
            BMSPrefs.putString(getApplicationContext(), "user_id", "");
            // Blanking the token makes the next requests send an empty token until the user logs
            // in again.
            BMSPrefs.putString(getApplicationContext(), "token", "");

            //starting a new activity
            CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), LoginActivity.class));

            //applying some animations
            overridePendingTransition(R.anim.anim_slide_in_left,
                    R.anim.anim_slide_out_left);
            // Ends this screen so back navigation does not return to it without a session.
            finish();
        } else {

            //Clearing user_id and token when user logout from app
            BMSPrefs.putString(getApplicationContext(), "user_id", "");
            BMSPrefs.putString(getApplicationContext(), "token", "");

            //starting a new activity
            CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        }
    }

    /**
     * Adds a marker to the map.
     *
     * @param latitude  - Latitude of marker place
     * @param longitude - Longitude of marker place
     * @param location  - Location name to be shown on map when marker is clicked
     * @return Marker
     */
    protected Marker createMarker(double latitude, double longitude, String location) {
        // Before the map is ready there is nothing to pin on; onMapReady pins the tools then.
        if (mMap == null) return null;
        // Anchor 0.5,0.5 centres the icon on the coordinate; the title is always the app name, and
        // the address appears as the snippet.
        return mMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))    //Position of marker
                .anchor(0.5f, 0.5f)                 //Anchor marker image at its centre
                .title(getString(R.string.app_name))        //Title of marker
                .snippet(location)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_thumb))); //marker logo
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Must be assigned before the loop, since createMarker returns null while mMap is null.
        mMap = googleMap;
        // Pins tools that arrived before the map was ready; if the reply comes after this point,
        // onResponse pins them instead.
        for (TopRental tool : topRentalArrayList) {
            createMarker(Double.parseDouble(tool.getLatitude()), Double.parseDouble(tool.getLongitude()), tool.getAddress());
        }

        // Enable the zoom controls for the map
        mMap.getUiSettings().setZoomControlsEnabled(true);
        //Showing current location on map
        //check permission if build version is marshmallow or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //if GPS permission granted
            if (ActivityCompat.checkSelfPermission(FindToolNearbyActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                // The my-location layer needs the runtime permission on API 23+, so it is enabled
                // only when the permission is already granted at this moment.
                mMap.setMyLocationEnabled(true);
            }
        } else {

            // Below API 23, permissions are granted at install, so no runtime check is made.
            mMap.setMyLocationEnabled(true);
        }

    }

}
