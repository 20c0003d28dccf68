// Stand-in for Firebase ML Vision (firebase-ml-vision), which is not served; no served package detects faces.
package com.google.firebase.ml.vision.face;

public class FirebaseVisionFaceDetectorOptions {
    final float minFaceSize;

    private FirebaseVisionFaceDetectorOptions(float minFaceSize) {
        this.minFaceSize = minFaceSize;
    }

    public static class Builder {
        private float minFaceSize = 0.1f;

        /** The narrowest face reported, as a share of the image's width. */
        public Builder setMinFaceSize(float minFaceSize) {
            this.minFaceSize = minFaceSize;
            return this;
        }

        public FirebaseVisionFaceDetectorOptions build() {
            return new FirebaseVisionFaceDetectorOptions(minFaceSize);
        }
    }
}
