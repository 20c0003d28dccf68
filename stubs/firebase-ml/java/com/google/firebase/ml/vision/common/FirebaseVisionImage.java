// Stand-in for Firebase ML Vision (firebase-ml-vision), which is not served; no served package detects faces.
package com.google.firebase.ml.vision.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import java.nio.ByteBuffer;

public class FirebaseVisionImage {
    private final Bitmap bitmap;

    private FirebaseVisionImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** A YUV_420_888 camera frame, turned upright by rotation (a FirebaseVisionImageMetadata.ROTATION_*). */
    public static FirebaseVisionImage fromMediaImage(Image image, int rotation) {
        int width = image.getWidth(), height = image.getHeight();
        // This stub reads three planes, as a YUV_420_888 frame has them, while the library's
        // fromMediaImage also accepts JPEG frames, which carry a single plane.
        Image.Plane[] planes = image.getPlanes();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = sample(planes[0], x, y);
                int u = sample(planes[1], x / 2, y / 2) - 128, v = sample(planes[2], x / 2, y / 2) - 128;
                pixels[y * width + x] = 0xff000000 | clamp(luma + 1.402f * v) << 16
                        | clamp(luma - 0.344f * u - 0.714f * v) << 8 | clamp(luma + 1.772f * u);
            }
        }
        Bitmap frame = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.postRotate(90 * rotation);
        return new FirebaseVisionImage(Bitmap.createBitmap(frame, 0, 0, width, height, matrix, false));
    }

    private static int sample(Image.Plane plane, int x, int y) {
        ByteBuffer buffer = plane.getBuffer();
        return buffer.get(y * plane.getRowStride() + x * plane.getPixelStride()) & 0xff;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
