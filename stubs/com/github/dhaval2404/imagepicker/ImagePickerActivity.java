// Part of the ImagePicker replacement written for this app (see ImagePicker.java): starts the system
// camera or gallery, then crops and saves the picture and returns its Uri as the result data.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePickerActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    private static final int MAX_SIDE = 2048;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("cameraFile");
            cameraFile = path == null ? null : new File(path);
            return;
        }
        Intent intent;
        if (getIntent().getBooleanExtra(ImagePicker.EXTRA_CAMERA, false)) {
            cameraFile = new File(dir(), "camera_" + System.currentTimeMillis() + ".jpg");
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uriFor(cameraFile))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        }
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri picked = cameraFile != null ? Uri.fromFile(cameraFile) : data == null ? null : data.getData();
        Uri result = null;
        if (resultCode == RESULT_OK && picked != null) {
            try {
                result = save(crop(decode(picked), getIntent().getBooleanExtra(ImagePicker.EXTRA_CROP, false)));
            } catch (IOException | RuntimeException e) {
                result = null;
            }
        }
        if (cameraFile != null) {
            cameraFile.delete();
        }
        setResult(result == null ? RESULT_CANCELED : RESULT_OK, result == null ? null : new Intent().setData(result));
        finish();
    }

    /** Decodes the picture, sampled down so that its longer side stays near MAX_SIDE. */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("not an image: " + uri);
            }
            return bitmap;
        }
    }

    private static Bitmap crop(Bitmap bitmap, boolean square) {
        if (!square) {
            return bitmap;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Takes the centred square of the decoded picture with no input from the user, unlike the
        // ImagePicker library, whose crop option opens an interactive crop screen.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }

    private Uri save(Bitmap bitmap) throws IOException {
        File file = new File(dir(), "image_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return uriFor(file);
    }

    /** The picker's folder in the app's cache, served by the manifest's FileProvider. */
    private File dir() {
        File dir = new File(getCacheDir(), "imagepicker");
        dir.mkdirs();
        return dir;
    }

    private Uri uriFor(File file) {
        return FileProvider.getUriForFile(this, getPackageName() + ".imagepicker", file);
    }
}
