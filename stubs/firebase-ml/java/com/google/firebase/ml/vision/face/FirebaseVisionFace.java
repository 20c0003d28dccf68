// Stand-in for Firebase ML Vision (firebase-ml-vision), which is not served; no served package detects faces.
package com.google.firebase.ml.vision.face;

import android.graphics.Rect;

public class FirebaseVisionFace {
    private final Rect boundingBox;
    private final float headEulerAngleY;

    FirebaseVisionFace(Rect boundingBox, float headEulerAngleY) {
        this.boundingBox = boundingBox;
        this.headEulerAngleY = headEulerAngleY;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    /** Degrees; positive when the head is turned towards the image's right. */
    public float getHeadEulerAngleY() {
        return headEulerAngleY;
    }
}
