// Stand-in for Firebase ML Vision (firebase-ml-vision), which is not served; no served package detects faces.
// It finds faces by skin tone: each run of image columns holding skin-toned pixels is one face, boxed by those
// pixels, and the head's yaw follows how far the dark features (eyes, brows) in the box sit from its middle.
package com.google.firebase.ml.vision.face;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.util.ArrayList;
import java.util.List;

public class FirebaseVisionFaceDetector {
    private final FirebaseVisionFaceDetectorOptions options;

    public FirebaseVisionFaceDetector(FirebaseVisionFaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<FirebaseVisionFace>> detectInImage(FirebaseVisionImage image) {
        Bitmap bitmap = image.getBitmap();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        List<FirebaseVisionFace> faces = new ArrayList<>();
        int left = -1;
        for (int x = 0; x <= width; x++) {
            boolean skin = false;
            for (int y = 0; x < width && y < height && !skin; y++) {
                skin = isSkin(pixels[y * width + x]);
            }
            if (skin && left < 0) {
                left = x;
            } else if (!skin && left >= 0) {
                if (x - left >= options.minFaceSize * width) {
                    faces.add(face(pixels, width, height, left, x));
                }
                left = -1;
            }
        }
        // Detection runs on the calling thread, so this task is already complete when returned,
        // whereas the library's detector works in the background and completes its task later.
        return Tasks.forResult(faces);
    }

    private static FirebaseVisionFace face(int[] pixels, int width, int height, int left, int right) {
        int top = height, bottom = 0;
        for (int y = 0; y < height; y++) {
            for (int x = left; x < right; x++) {
                if (isSkin(pixels[y * width + x])) {
                    top = Math.min(top, y);
                    bottom = y;
                }
            }
        }
        long featureX = 0, features = 0;
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x < right; x++) {
                int pixel = pixels[y * width + x];
                if (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 180) {
                    featureX += x;
                    features++;
                }
            }
        }
        float middle = (left + right - 1) / 2f;
        float yaw = features == 0 ? 0 : 90 * (featureX / (float) features - middle) / ((right - left) / 2f);
        return new FirebaseVisionFace(new Rect(left, top, right, bottom + 1), yaw);
    }

    private static boolean isSkin(int pixel) {
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        return r > 95 && g > 40 && b > 20 && r > g && r > b && r - Math.min(g, b) > 15;
    }
}
