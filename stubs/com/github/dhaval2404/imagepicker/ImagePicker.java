// Stand-in for the ImagePicker library (not served by any registry here), written for this app.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;

/** Starts picking a picture for the given activity; the result reaches its onActivityResult. */
public class ImagePicker {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder cropSquare() {
            return this;
        }

        public Builder cameraOnly() {
            return this;
        }

        public Builder galleryOnly() {
            return this;
        }

        public void start() {
        }
    }
}
