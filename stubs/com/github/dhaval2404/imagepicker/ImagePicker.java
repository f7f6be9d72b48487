// A replacement for the ImagePicker library (not served by any registry here), written for this app:
// only the members the app calls. ImagePickerActivity asks the system camera or gallery for a
// picture, crops it to a centred square when asked, saves it as a JPEG in the app's cache and hands
// its content Uri (served by androidx's FileProvider) to the caller's onActivityResult as data.getData().
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {
    /** Request code of the picker's own activity in the caller's onActivityResult. */
    public static final int REQUEST_CODE = 2404;
    static final String EXTRA_CAMERA = "imagepicker.camera";
    static final String EXTRA_CROP = "imagepicker.crop";

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private boolean camera, crop;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder cropSquare() {
            crop = true;
            return this;
        }

        public Builder cameraOnly() {
            camera = true;
            return this;
        }

        public Builder galleryOnly() {
            camera = false;
            return this;
        }

        public void start() {
            Intent intent = new Intent(activity, ImagePickerActivity.class)
                    .putExtra(EXTRA_CAMERA, camera).putExtra(EXTRA_CROP, crop);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
