/*
 * Hosts the signed-in or guest home screen, with four bottom tabs that swap fragments into one
 * container. A tab tap goes to onClick, which sets the other tabs' text and icons to the inactive
 * style, hides their underline rows, and then calls the matching set*Fragment method. That method
 * styles its own tab as active and replaces the container's fragment. The favourite and profile
 * tabs open only when "user_id" in BMSPrefs is non-empty; otherwise this activity is swapped for
 * LoginActivity. Back presses are counted, and the activity closes on the third consecutive press.
 */
package com.zenvivik.activity.mainActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvivik.R;
import com.zenvivik.activity.login.LoginActivity;
import com.zenvivik.fragment.FavouriteFragment;
import com.zenvivik.fragment.HomeFragment;
import com.zenvivik.fragment.ProfileFragment;
import com.zenvivik.fragment.ScanQrFragment;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Each tab has a clickable row, an icon, a label, and a separate underline row whose
     * visibility marks the selected tab.
     */
    private LinearLayoutCompat linearFav, linearFavBottom, linearHome, linearHomeBottom, linearProfile, linearProfileBottom, linearScanQr, linearBottomScan;
    private AppCompatTextView txtFav, txtProfile, txtScanQr, txtHome;
    private AppCompatImageView imgFav, imgHome, imgProfile, imgScanQr;
    private FrameLayout fragment_container_view_tag;
    /**
     * Reassigned on every tab switch; each set*Fragment method begins a fresh transaction and
     * keeps it in ft.
     */
    private FragmentManager fragmentManager ;
    private FragmentTransaction ft;
    /**
     * Set only in onBackPressed, to the fragment currently in the container.
     */
    private Fragment fragment;
    /**
     * Counts back presses in the range 0 to 2, then wraps to 0; a tab switch does not reset it.
     */
    private int backCounter=0;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findView();
        // Home is shown on creation; its label keeps its layout colour, since only onClick sets
        // label colours.
        setHomeFragment();
    }


    /** find view by their id */
    private void findView()
    {
        fragment_container_view_tag = findViewById(R.id.fragment_container_view_tag);
        linearFav = findViewById(R.id.linearFav);
        imgFav = findViewById(R.id.imgFav);
        linearFavBottom = findViewById(R.id.linearFavBottom);
        txtFav = findViewById(R.id.txtFav);

        imgHome = findViewById(R.id.imgHome);
        linearHomeBottom = findViewById(R.id.linearHomeBottom);
        linearHome = findViewById(R.id.linearHome);
        txtHome = findViewById(R.id.txtHome);

        linearProfile = findViewById(R.id.linearProfile);
        linearProfileBottom = findViewById(R.id.linearProfileBottom);
        imgProfile = findViewById(R.id.imgProfile);
        txtProfile = findViewById(R.id.txtProfile);

        linearScanQr = findViewById(R.id.linearScanQr);
        imgScanQr = findViewById(R.id.imgScanQr);
        linearBottomScan = findViewById(R.id.linearBottomScan);
        txtScanQr = findViewById(R.id.txtScanQr);


        linearFav.setOnClickListener(this);
        linearHome.setOnClickListener(this);
        linearProfile.setOnClickListener(this);
        linearScanQr.setOnClickListener(this);

    }


    /** set home fragment */
    private void setHomeFragment()
    {
        // Styles only the home tab; the other tabs are reset by onClick before this runs, and on
        // first creation they keep their layout state.
        linearHomeBottom.setVisibility(View.VISIBLE);
        imgHome.setBackgroundResource(R.mipmap.bottom_home_active);
        fragmentManager = getSupportFragmentManager();
        ft = fragmentManager.beginTransaction();
        // This local shadows the fragment field, so tab switches never update the field that
        // onBackPressed uses.
        Fragment fragment = new HomeFragment();
        ft.replace(R.id.fragment_container_view_tag,fragment);
        // Every switch, including re-tapping the current tab, adds a new back-stack entry.
        ft.addToBackStack(null);
        ft.commit();
    }

    /** set favourite fragment */
    private void setFavFragment()
    {
        linearFavBottom.setVisibility(View.VISIBLE);
        imgFav.setBackgroundResource(R.mipmap.bottom_heart_active);
        fragmentManager = getSupportFragmentManager();
        ft = fragmentManager.beginTransaction();
        Fragment fragment = new FavouriteFragment();
        ft.replace(R.id.fragment_container_view_tag,fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /** set profile fragment */
    private void setProfileFragment()
    {
        linearProfileBottom.setVisibility(View.VISIBLE);
        imgProfile.setBackgroundResource(R.mipmap.bottom__profile_active);
        fragmentManager = getSupportFragmentManager();
        ft = fragmentManager.beginTransaction();
        Fragment fragment = new ProfileFragment();
        ft.replace(R.id.fragment_container_view_tag,fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /** set scan qr fragment */
    private void setScanQrFragment()
    {
        linearBottomScan.setVisibility(View.VISIBLE);
        imgScanQr.setBackgroundResource(R.mipmap.bottom_barcode_active);
        fragmentManager = getSupportFragmentManager();
        ft = fragmentManager.beginTransaction();
        Fragment fragment = new ScanQrFragment();
        ft.replace(R.id.fragment_container_view_tag,fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onClick(View view)
    {

        // Tabs are matched by view id, so a new tab needs both a listener in findView and a case
        // here.
        switch (view.getId())
        {
            case R.id.linearFav :

                // An empty or missing user id is treated as not logged in; this is the state a
                // guest from LoginActivity is in.
                if (!TextUtils.isEmpty(BMSPrefs.getString(getApplicationContext(), "user_id")))
                {
                    // "#FB3745" is the active label colour and "#757575" the inactive one
                    // throughout this switch.
                    txtHome.setTextColor(Color.parseColor("#757575"));
                    txtFav.setTextColor(Color.parseColor("#FB3745"));
                    txtScanQr.setTextColor(Color.parseColor("#757575"));
                    imgHome.setBackgroundResource(R.mipmap.bottom_home);
                    linearHomeBottom.setVisibility(View.INVISIBLE);
                    imgProfile.setBackgroundResource(R.mipmap.bottom__profile);
                    linearProfileBottom.setVisibility(View.INVISIBLE);
                    imgScanQr.setBackgroundResource(R.mipmap.bottom_barcode);
                    linearBottomScan.setVisibility(View.INVISIBLE);
                    txtProfile.setTextColor(Color.parseColor("#757575"));
                    setFavFragment();
                }
                else
                {
                    // The login screen replaces this activity rather than sitting above it, so
                    // after a successful login MainActivity is started fresh.
                    CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), LoginActivity.class));
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    finish();
                }
                break;

            case R.id.linearHome :

                // Home and scan-QR open without a login check.
                txtHome.setTextColor(Color.parseColor("#FB3745"));
                txtFav.setTextColor(Color.parseColor("#757575"));
                txtScanQr.setTextColor(Color.parseColor("#757575"));
                imgFav.setBackgroundResource(R.mipmap.bottom_heart);
                linearFavBottom.setVisibility(View.INVISIBLE);
                imgProfile.setBackgroundResource(R.mipmap.bottom__profile);
                linearProfileBottom.setVisibility(View.INVISIBLE);
                imgScanQr.setBackgroundResource(R.mipmap.bottom_barcode);
                linearBottomScan.setVisibility(View.INVISIBLE);
                txtProfile.setTextColor(Color.parseColor("#757575"));
                setHomeFragment();
                break;

            case R.id.linearProfile :

                if (!TextUtils.isEmpty(BMSPrefs.getString(getApplicationContext(), "user_id"))){
                    txtHome.setTextColor(Color.parseColor("#757575"));
                    txtFav.setTextColor(Color.parseColor("#757575"));
                    txtScanQr.setTextColor(Color.parseColor("#757575"));
                    imgHome.setBackgroundResource(R.mipmap.bottom_home);
                    linearHomeBottom.setVisibility(View.INVISIBLE);
                    imgFav.setBackgroundResource(R.mipmap.bottom_heart);
                    linearFavBottom.setVisibility(View.INVISIBLE);
                    imgScanQr.setBackgroundResource(R.mipmap.bottom_barcode);
                    linearBottomScan.setVisibility(View.INVISIBLE);
                    txtProfile.setTextColor(Color.parseColor("#FB3745"));
                    setProfileFragment();
                }
                else
                {
                    CommonMethod.callActivityFinish(getApplicationContext(), new Intent(getApplicationContext(), LoginActivity.class));
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    finish();
                }
                break;

            case R.id.linearScanQr :

                txtHome.setTextColor(Color.parseColor("#757575"));
                txtFav.setTextColor(Color.parseColor("#757575"));
                txtProfile.setTextColor(Color.parseColor("#757575"));
                imgHome.setBackgroundResource(R.mipmap.bottom_home);
                linearHomeBottom.setVisibility(View.INVISIBLE);
                imgFav.setBackgroundResource(R.mipmap.bottom_heart);
                linearFavBottom.setVisibility(View.INVISIBLE);
                imgProfile.setBackgroundResource(R.mipmap.bottom__profile);
                linearProfileBottom.setVisibility(View.INVISIBLE);
                txtScanQr.setTextColor(Color.parseColor("#FB3745"));
                setScanQrFragment();
                break;


        }
    }

    /** on back press fragment call */
    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is never called here, so a back press is handled only by the counter
        // below.
        fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_view_tag);
        // The fragment is matched by fully qualified class-name strings, so moving or renaming
        // these fragment classes makes back presses do nothing.
        if (fragment.getClass().getName().equals("com.zenvivik.fragment.HomeFragment") ||
                fragment.getClass().getName().equals("com.zenvivik.fragment.FavouriteFragment") ||
                fragment.getClass().getName().equals("com.zenvivik.fragment.ProfileFragment") ||
                fragment.getClass().getName().equals("com.zenvivik.fragment.ScanQrFragment")
        ) {

            /** counter method */
            if (backCounter == 2) {
                // Trace from 0: the first press only increments the counter to 1; the second shows
                // the toast and increments it to 2; the third finishes the activity.
                finish();
            } else if (backCounter == 1) {
                CommonMethod.showToastShort("Press again to exit...", MainActivity.this);
            }
            backCounter++;
            // After the finishing press the counter reaches 3 and wraps to 0, which keeps it
            // within 0 to 2.
            if (backCounter > 2) {
                backCounter = 0;
            }
        }
    }
}
