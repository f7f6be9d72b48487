/*
 * Shows one stored note image full screen in a zoomable SubsamplingScaleImageView. onCreate reads
 * the "intent_bookNoteImageID" extra (0 if missing), looks up the matching record in Realm, and
 * decodes its Base64 text into a Bitmap for the view. The Realm instance is closed as soon as the
 * image is set. The toolbar button and system back both just finish, returning to whatever
 * activity lies below.
 */
package in.co.ralridor.notebook.notes.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import in.co.ralridor.notebook.notes.Model.BookNoteImageModel;
import in.co.ralridor.notebook.notes.R;

import io.realm.Realm;

public class ExpandBookNoteImageActivity extends AppCompatActivity {
    /**
     * Created enabled, so system back runs backButtonMethod.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonMethod();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expand_book_note_image);

        // STATUSBAR COLOR
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // These colors are fixed and do not depend on night mode or the selected theme.
        getWindow().setStatusBarColor(getResources().getColor(R.color.flashcardAdapterImage_activity_background_color, null));
        getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color,null));


        Realm realm = Realm.getDefaultInstance();
        ImageButton ib_expandBookNoteImageBackButton = findViewById(R.id.ib_expandBookNoteImageBackButton);
        SubsamplingScaleImageView ssiv_expandBookNoteImage_image = findViewById(R.id.ssiv_expandBookNoteImage_image);

        // INTENT
        int intent_bookNoteImageID = getIntent().getIntExtra("intent_bookNoteImageID",0);
        // With no matching record the view is left empty and the screen still opens.
        BookNoteImageModel bookNoteImageModel = realm.where(BookNoteImageModel.class).equalTo("_bookNoteImage_ID",intent_bookNoteImageID).findFirst();
        if (bookNoteImageModel != null) {
            Bitmap imageBitmap = convertStringToBitmap(bookNoteImageModel.get_bookNoteImage_image());
            ssiv_expandBookNoteImage_image.setImage(ImageSource.bitmap(imageBitmap));
        }
        // The image is decoded, so nothing here reads the Realm again.
        realm.close();

        // HANDLE BACK BUTTON (TAP ON DEVICE) TO GO BACK TO PREVIOUS ACTIVITY
        getOnBackPressedDispatcher().addCallback(this,onBackPressedCallback);

        // BACK BUTTON METHOD
        ib_expandBookNoteImageBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 backButtonMethod();
            }
        });
    }

    // BACK BUTTON METHOD
    private void backButtonMethod() {
        // Unlike starting a new activity, finish simply returns to the caller below in the stack.
        finish();
    }

    // METHOD TO CONVERT STRING TO BITMAP
    private static Bitmap convertStringToBitmap(String encodedImage) {
        // Base64.decode throws IllegalArgumentException on malformed text, and decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

}
