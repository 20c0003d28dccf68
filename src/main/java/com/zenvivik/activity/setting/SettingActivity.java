/*
 * Settings menu whose rows all open the same static-page screen, differing only in the value saved
 * under the static_page preference beforehand. findView binds the back arrow and six rows and
 * registers the activity itself as their click listener, so every tap goes through one switch on
 * the view id. The back arrow and the system back share onBackPressed, which adds a slide-out
 * animation on Lollipop and later.
 */
package com.zenvivik.activity.setting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.zenvivik.R;
import com.zenvivik.activity.staticPage.StaticPageActivity;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    private AppCompatImageView imgBack;
    /**
     * Six tappable rows, each matched by one case in onClick.
     */
    private LinearLayoutCompat linearAboutUs, linearContactUs, linearFaq, linearTerms, txtRating, linearRenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        findView();
    }

    private void findView() {
        imgBack = findViewById(R.id.imgBack);
        linearAboutUs = findViewById(R.id.linearAboutUs);
        linearContactUs = findViewById(R.id.linearContactUs);
        linearFaq = findViewById(R.id.linearFaq);
        linearTerms = findViewById(R.id.linearTerms);
        txtRating = findViewById(R.id.txtRating);
        linearRenter = findViewById(R.id.linearRenter);

        //click listeners
        imgBack.setOnClickListener(this);
        linearAboutUs.setOnClickListener(this);
        linearContactUs.setOnClickListener(this);
        linearFaq.setOnClickListener(this);
        linearTerms.setOnClickListener(this);
        txtRating.setOnClickListener(this);
        linearRenter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A view id with no case falls to default and is ignored.
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.linearAboutUs:
                // The preference is written before the activity is started. The six rows use the
                // distinct values 1 through 6, so a new row needs a value not yet taken.
                BMSPrefs.putString(getApplicationContext(), "static_page", "1");
                CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), StaticPageActivity.class));
                // The slide-in-left transition is applied right after the start and mirrors the
                // slide-right transition used when going back.
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                break;
            case R.id.linearContactUs:
                BMSPrefs.putString(getApplicationContext(), "static_page", "5");
                CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), StaticPageActivity.class));
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                break;
            case R.id.linearFaq:
                BMSPrefs.putString(getApplicationContext(), "static_page", "4");
                CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), StaticPageActivity.class));
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                break;

            // Same pattern as the other rows, storing value 6.
            case R.id.linearRenter:
                BMSPrefs.putString(getApplicationContext(), "static_page", "6");
                CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), StaticPageActivity.class));
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                break;

            case R.id.linearTerms:
                // Value 3 is also the one the sign-up screen's terms link stores before opening
                // the same activity.
                BMSPrefs.putString(getApplicationContext(), "static_page", "3");
                CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), StaticPageActivity.class));
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                break;
            case R.id.txtRating:
                BMSPrefs.putString(getApplicationContext(), "static_page", "2");
                CommonMethod.callActivity(getApplicationContext(), new Intent(getApplicationContext(), StaticPageActivity.class));
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Both branches go back; only Lollipop and later add the slide-right transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else {
            super.onBackPressed();
        }
    }
}
