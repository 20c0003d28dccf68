// Stand-in for Firebase ML Vision (firebase-ml-vision), which is not served; no served package detects faces.
package com.google.firebase.ml.vision.common;

public class FirebaseVisionImageMetadata {
    // Quarter turns clockwise that make the image upright.
    public static final int ROTATION_0 = 0;
    public static final int ROTATION_90 = 1;
    public static final int ROTATION_180 = 2;
    public static final int ROTATION_270 = 3;
}
