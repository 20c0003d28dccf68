/*
 * Shows a fixed info screen from its layout; the back icon is its only wired control and hands off
 * to the default back navigation.
 */
package com.zenvivik.activity.moreInfo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.zenvivik.R;

public class MoreInfoActivity extends AppCompatActivity {
    private AppCompatImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_info);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(v -> onBackPressed());
    }
}
