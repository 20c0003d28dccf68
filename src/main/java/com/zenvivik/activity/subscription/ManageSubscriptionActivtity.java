/*
 * Shows the manage-subscription screen, whose only wired control is a back image. Tapping it runs
 * the same back handling as the system back key, so both exits leave with one slide-out animation
 * on API 21 and above.
 */
package com.zenvivik.activity.subscription;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.zenvivik.R;

public class ManageSubscriptionActivtity extends AppCompatActivity implements View.OnClickListener {
    private AppCompatImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_subscription_activtity);
        findView();
    }


    private void findView() {
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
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
        // On older releases the screen closes with the default transition. From Lollipop on, the
        // right-side slide animations are applied after the finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else {
            super.onBackPressed();
        }
    }
}
