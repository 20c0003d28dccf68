/*
 * Checks the connection at creation, then pageFromServer sends the stored "static_page" pref as
 * "id" through the CMSPage call. A successful reply fills the title view and the HTML-rendered
 * content view. A rejected reply, an HTTP error or a transport failure shows a toast instead and
 * leaves both views as they were.
 */
package com.zenvivik.activity.staticPage;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenvivik.R;
import com.zenvivik.interfaces.ApiInterface;
import com.zenvivik.modelClass.MainResponse;
import com.zenvivik.networkClass.RetrofitClient;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;
import com.zenvivik.utils.ConnectionDetector;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the CMS page chosen by the pref "static_page": "1" about us, "2" rating, "3" terms,
 * "4" FAQ, "5" contact us, "6" renter.
 */
public class StaticPageActivity extends AppCompatActivity {
    private AppCompatImageView imgBack;
    private AppCompatTextView txtTitle, txtContent;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_page);
        imgBack = findViewById(R.id.imgBack);
        txtTitle = findViewById(R.id.txtTitle);
        txtContent = findViewById(R.id.txtContent);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without a connection no request is made, and the text views keep their initial content
        // until the activity is created again.
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            pageFromServer();
        } else {
            CommonMethod.showToastShort(getString(R.string.internet_toast), getApplicationContext());
        }
    }

    private void pageFromServer() {
        // The dialog is shown before the call is queued and hidden first in both callbacks.
        progressDialog = CommonMethod.showProgressDialog(progressDialog, this, getString(R.string.please_wait));
        HashMap<String, String> param = new HashMap<>();
        // The page id must already be stored under "static_page" when this activity starts; it is
        // read once per load.
        param.put("id", BMSPrefs.getString(getApplicationContext(), "static_page"));
        Call<MainResponse> call = RetrofitClient.getRetrofitClient().create(ApiInterface.class).CMSPage(param);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                CommonMethod.hideProgressDialog(progressDialog);
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("true")) {
                        txtTitle.setText(response.body().getCMS().getTitle());
                        // The description is parsed as HTML, so tags such as <b> or <p> become
                        // styled text instead of showing literally.
                        txtContent.setText(Html.fromHtml(response.body().getCMS().getDescription()));
                    } else {
                        // A reply marked unsuccessful shows the server's error text and leaves the
                        // page untouched.
                        CommonMethod.showToastShort(response.body().getError(), getApplicationContext());
                    }
                } else {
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The right-slide exit animation is applied only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        }
    }
}
