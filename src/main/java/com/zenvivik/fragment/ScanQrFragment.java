/*
 * Runs a scan-to-open flow for one button. A tap checks the camera permission and asks for it if
 * needed; otherwise it launches the system image-capture activity. The returned picture is decoded
 * by ZXing, and the decoded text is stored as the product_id preference before the product detail
 * screen opens. A granted permission re-enters onClick, so both paths share one launch.
 * REQUEST_SCAN serves as both request codes, and a status text shows the failure messages.
 */
package com.zenvivik.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zenvivik.R;
import com.zenvivik.activity.productDetail.ProductDetailActivity;
import com.zenvivik.utils.BMSPrefs;
import com.zenvivik.utils.CommonMethod;

/**
 * Scan tab: takes a picture with the system camera and reads the tool's QR code from it. The code's
 * text is the tool's id, which opens the tool as every list does.
 */
public class ScanQrFragment extends Fragment implements View.OnClickListener {
    /**
     * Used both for the permission request and for the capture activity; onActivityResult ignores
     * results with any other code.
     */
    private static final int REQUEST_SCAN = 7;
    private AppCompatButton btnScan;
    private AppCompatTextView txtScanMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are kept in fields because onClick, the permission callback and
        // onActivityResult all use them after this method returns.
        View view = inflater.inflate(R.layout.fragment_scan_qr, container, false);
        btnScan = view.findViewById(R.id.btnScan);
        txtScanMessage = view.findViewById(R.id.txtScanMessage);
        btnScan.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The manifest asks for CAMERA, so the camera app may only be used once it is granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The request returns at once; the answer arrives in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_SCAN);
            return;
        }
        try {
            // No output URI is given, so the camera app returns a small bitmap in the result's
            // data extra instead of writing a file.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_SCAN);
        } catch (android.content.ActivityNotFoundException e) {
            txtScanMessage.setText("No camera app found");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read, matching the single permission asked for; a denial leaves
        // the screen unchanged.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Re-running onClick repeats the check, which now passes, and launches the camera.
            onClick(btnScan);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stops on another request code, a cancelled capture or no returned intent.
        if (requestCode != REQUEST_SCAN || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        // RGBLuminanceSource takes one packed ARGB int per pixel, so a 160 by 120 bitmap fills
        // 19200 entries row by row, with stride equal to the width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // MultiFormatReader with no hints tries every format it supports, so any readable
            // barcode's text becomes the id.
            String toolId = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
            txtScanMessage.setText("");
            // The id is passed only through this preference; the Intent carries no extras.
            BMSPrefs.putString(getContext(), "product_id", toolId);
            CommonMethod.callActivity(getContext(), new Intent(getContext(), ProductDetailActivity.class));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        } catch (NotFoundException e) {
            // decode declares only NotFoundException; the user can tap again after this message.
            txtScanMessage.setText("No QR code found in the picture, please try again");
        }
    }
}
