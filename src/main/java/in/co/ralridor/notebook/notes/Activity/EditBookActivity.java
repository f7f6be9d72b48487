/*
 * Lets the user rename one notebook stored in Realm, picked by the "intent_bookID" extra, and may
 * show an interstitial ad on the way out. onCreate reads the ad flag and may start loading an ad,
 * binds the views, reads the settings record for the theme, colors the screen by night mode and
 * theme, then fills the title field and attaches a live length counter. The save button writes the
 * trimmed title in a Realm transaction and then calls backButtonMethod, which the toolbar button
 * and system back also use. That method returns to BookActivity and shows the loaded ad only if
 * the stored next-ad time has passed. One Realm instance, opened in onCreate, serves the save and
 * the ad callbacks and is closed in onDestroy.
 */
package in.co.ralridor.notebook.notes.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.UserMessagingPlatform;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.co.ralridor.notebook.notes.Model.BookModel;
import in.co.ralridor.notebook.notes.Model.NewDataModel;
import in.co.ralridor.notebook.notes.R;

import io.realm.Realm;

import java.time.LocalDateTime;

public class EditBookActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and shared by the save transaction and both ad callbacks; onDestroy
     * closes it.
     */
    private Realm realm;
    private ImageButton ib_editBookBackButton;
    private LinearLayout ll_editBookActivity;
    private TextView tv_editBookActivity, tv_editBookTitleCount;
    private EditText et_editBookTitle;
    private FloatingActionButton fab_editBookList;
    /**
     * Managed Realm object for the book being edited; it stays null when no book has the id passed
     * in the intent.
     */
    private BookModel bookModel;
    /**
     * Kept trimmed by the text watcher, and read again from the field on save.
     */
    private String editBookTitle;
    /**
     * Settings record with id 0; it supplies the theme index and the next-ad time, and its absence
     * disables the ad display entirely.
     */
    private NewDataModel newDataModel;
    /**
     * Null until the asynchronous load succeeds, and set back to null when the load fails, so it
     * is non-null only while an ad is ready.
     */
    private InterstitialAd interstitialGoogleAd;
    /**
     * Text form of a LocalDateTime, read back with LocalDateTime.parse, so it must stay in that
     * format.
     */
    private String nextAdTime;
    private boolean is_ads_removed;
    /**
     * Per the branch comments, 0 is Material, 1 Cerulean and 2 AMOLED; it stays 0 when the
     * settings record is missing, so light mode then gets Material colors.
     */
    private int selectedTheme;
    /**
     * Created enabled, so system back always goes through backButtonMethod and never takes the
     * default finish.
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
        // The layout must be set before mFindView, because findViewById searches this content
        // view.
        setContentView(R.layout.activity_edit_book);

        SharedPreferences sharedPreferences = getSharedPreferences("removeAdsSharedPreferences",Context.MODE_PRIVATE);
        // A missing key reads as false, so ads stay on until the flag is stored as true.
        is_ads_removed = sharedPreferences.getBoolean("isAdsRemoved", false);
        // An ad is requested only once consent allows it, which also means the SDK has started.
        if (!is_ads_removed && UserMessagingPlatform.getConsentInformation(this).canRequestAds()) {
            loadInterstitialGoogleAd();
        }

        // Must run before the coloring and title code below, which use these view fields.
        mFindView();

        // Realm Data
        realm = Realm.getDefaultInstance();
        // findFirst returns null when no record has id 0; the null check below then leaves
        // selectedTheme at 0.
        newDataModel = realm.where(NewDataModel.class)
                .equalTo("_newData_ID", 0)
                .findFirst();
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }

        // EditBookActivity Color
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // DARK MODE
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {

            // Dark mode ignores selectedTheme. Setting only LAYOUT_STABLE replaces every system UI
            // flag, which clears the light-status-bar flag so the bar icons turn light. If the
            // night flags are undefined, neither this block nor the light one runs and the
            // layout's own colors remain.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_addyear_activity_color, null));
            ll_editBookActivity.setBackgroundColor(getColor(R.color.night_addyear_activity_color));
            ib_editBookBackButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
            ib_editBookBackButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));
            tv_editBookActivity.setTextColor(getColor(R.color.night_addyear_activity_text_color));
            et_editBookTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_addterm_edittext, null));
            et_editBookTitle.setTextColor(getColor(R.color.night_backbutton_color));
            fab_editBookList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
         }
        // LIGHT MODE
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            // MATERIAL THEME
            if (selectedTheme == 0) {
                // LIGHT_STATUS_BAR gives dark status bar icons to suit the pale bar color.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_addyear_activity_color, null));
                ll_editBookActivity.setBackgroundColor(getColor(R.color.app_addyear_activity_color));
                ib_editBookBackButton.setBackgroundTintList(getColorStateList(R.color.app_addyear_activity_color));
                ib_editBookBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                tv_editBookActivity.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                et_editBookTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_addterm_edittext, null));
                et_editBookTitle.setTextColor(getColor(R.color.black));
                fab_editBookList.setBackgroundTintList(getColorStateList(R.color.app_primary_variant_color));
            }
            // CERULEAN THEME
            if (selectedTheme == 1) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_addyear_activity_color, null));
                ll_editBookActivity.setBackgroundColor(getColor(R.color.cerulean_addyear_activity_color));
                ib_editBookBackButton.setBackgroundTintList(getColorStateList(R.color.cerulean_addyear_activity_color));
                ib_editBookBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                tv_editBookActivity.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                et_editBookTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_addterm_edittext, null));
                et_editBookTitle.setTextColor(getColor(R.color.black));
                fab_editBookList.setBackgroundTintList(getColorStateList(R.color.cerulean_fab_color));
            }

            // AMOLED THEME
            if (selectedTheme == 2) {
                // AMOLED uses the dark palette even in light mode and is the only branch that also
                // sets the navigation bar color. Any theme index above 2 leaves the layout's
                // colors unchanged.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_addyear_activity_color, null));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));
                ll_editBookActivity.setBackgroundColor(getColor(R.color.night_addyear_activity_color));
                ib_editBookBackButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
                ib_editBookBackButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));
                tv_editBookActivity.setTextColor(getColor(R.color.night_addyear_activity_text_color));
                et_editBookTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_addterm_edittext, null));
                et_editBookTitle.setTextColor(getColor(R.color.night_backbutton_color));
                fab_editBookList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
            }
        }

        // Intent
        int intent_bookID = getIntent().getIntExtra("intent_bookID",0);
        // A missing extra reads as 0, so the lookup then searches for book id 0.
        bookModel = realm.where(BookModel.class).equalTo("_book_ID",intent_bookID).findFirst();
        if (bookModel != null) {
            editBookTitle = bookModel.get_book_title();
            et_editBookTitle.setText(editBookTitle);
            // Puts the cursor after the last character, so typing appends to the existing title.
            et_editBookTitle.setSelection(et_editBookTitle.getText().length());
        }

        // CALCULATE LENGTH OF TITLE
        String titleCount = et_editBookTitle.getText().length() + "/120";
        // Shows the current length against 120; a title "Maths" shows "5/120". The same format is
        // repeated in afterTextChanged.
        tv_editBookTitleCount.setText(titleCount);
        // LISTENER ON TITLE'S EDITTEXT AND CALCULATE ITS LENGTH
        et_editBookTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            // The stored title is trimmed, but afterTextChanged counts the untrimmed text, so " ab
            // " shows "4/120" while editBookTitle holds "ab".
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // TITLE
                editBookTitle = s.toString().trim();
            }
            @Override
            public void afterTextChanged(Editable s) {
                // CALCULATE TITLE LENGTH
                String titleCount = s.toString().length() + "/120";
                tv_editBookTitleCount.setText(titleCount);
            }
        });

        // FAB CLICK TO UPDATE BOOK
        fab_editBookList.setOnClickListener(new View.OnClickListener() {
            // The field is read again here, so the saved value does not depend on the watcher
            // having fired.
            @Override
            public void onClick(View v) {
                // Book Title
                editBookTitle = et_editBookTitle.getText().toString().trim();
                // Empty Data Error Check
                if (TextUtils.isEmpty(editBookTitle)) {
                    // Empty or whitespace-only input only marks the field with an error; nothing
                    // is written and the screen stays open.
                    String set_error_message = getResources().getString(R.string.empty_text);
                    et_editBookTitle.setError(set_error_message);
                }
                else {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            // bookModel is a managed object, so Realm accepts the change only
                            // inside this write transaction.
                            bookModel.set_book_title(editBookTitle);
                            realm.copyToRealmOrUpdate(bookModel);
                        }
                    });
                    // The toast is shown before leaving, because backButtonMethod finishes this
                    // activity.
                    String message_noteUpdateMessage = getResources().getString(R.string.notebook_updated);
                    Toast.makeText(EditBookActivity.this,message_noteUpdateMessage, Toast.LENGTH_SHORT).show();
                    // BACK BUTTON METHOD
                    backButtonMethod();
                }
            }
        });

        // HANDLE BACK BUTTON (TAP ON DEVICE) TO GO BACK TO BOOKACTIVITY
        getOnBackPressedDispatcher().addCallback(this,onBackPressedCallback);

        // BACK BUTTON METHOD
        ib_editBookBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonMethod();
            }
        });
    }

    // CLOSE REALM
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate; the null check covers an exit before it was
        // assigned.
        if (realm != null) {
            realm.close();
        }
    }

    // BACK BUTTON METHOD
    private void backButtonMethod() {
        // HIDE KEYBOARD ON CLICK BACK BUTTON
        hideSoftKeyboard(EditBookActivity.this);
        // The keyboard is hidden first, while the focused view still exists. CLEAR_TOP removes any
        // activities above an existing BookActivity in the task, and finish closes this screen in
        // every case.
        Intent intent = new Intent(EditBookActivity.this, BookActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

        // SHOW AD WHILE NAVIGATING BACK TO PREVIOUS ACTIVITY
        if (!is_ads_removed) {
            // Ads are offered only when they have not been removed; showInterstitialGoogleAd
            // checks the remaining conditions.
            showInterstitialGoogleAd();
        }
    }

    // LOAD GOOGLE INTERSTITIAL AD
    private void loadInterstitialGoogleAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load runs asynchronously and its result arrives only through this callback, so an ad
        // appears only if it loaded before the user left.
        InterstitialAd.load(this,getString(R.string.ads_unit_interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                interstitialGoogleAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialGoogleAd = null;
            }
        });
    }

    // SHOW INTERSTITIAL GOOGLE AD
    private void showInterstitialGoogleAd() {
        // Three conditions must all hold: the settings record exists, the current time is after
        // the stored time, and an ad has loaded. A stored value not in LocalDateTime's text form
        // makes parse throw.
        if (newDataModel != null) {
            nextAdTime = newDataModel.get_newData_nextAdTime();
            LocalDateTime myLocalDateTime = LocalDateTime.now();
            LocalDateTime local_date_nxt_ad = LocalDateTime.parse(nextAdTime);
            if (myLocalDateTime.isAfter(local_date_nxt_ad)) {
                if (interstitialGoogleAd != null) {
                    interstitialGoogleAd.show(this);
                    interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // A dismissal puts the next ad 22 minutes out, e.g. dismissed at 10:00
                            // gives 10:22. LocalDateTime's string form is what parse reads back.
                            // A click comes before the dismissal and has already set a later
                            // time, which is kept; only an ad closed unclicked gets this wait.
                            if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdTime))) {
                                nextAdTime = String.valueOf(LocalDateTime.now().plusMinutes(22));
                            }
                            // REALM UPDATE
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    newDataModel.set_newData_nextAdTime(nextAdTime);
                                    realm.copyToRealmOrUpdate(newDataModel);
                                }
                            });
                        }

                        // A click pushes the next ad 120 minutes out and saves it at once; an ad
                        // clicked at 10:00 cannot show again before 12:00.
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // SET NEXT TIME FOR INTERSTITIAL AD
                            nextAdTime = String.valueOf(LocalDateTime.now().plusMinutes(120));
                            // REALM UPDATE
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    newDataModel.set_newData_nextAdTime(nextAdTime);
                                    realm.copyToRealmOrUpdate(newDataModel);
                                }
                            });
                        }
                    });
                }
            }
        }
    }


    // FIND VIEW
    private void mFindView() {
        ll_editBookActivity = findViewById(R.id.ll_editBookActivity);
        ib_editBookBackButton = findViewById(R.id.ib_editBookBackButton);
        tv_editBookActivity = findViewById(R.id.tv_editBookActivity);
        et_editBookTitle = findViewById(R.id.et_editBookTitle);
        // The title field gets focus and a visible cursor so the user can type straight away.
        et_editBookTitle.setCursorVisible(true);
        et_editBookTitle.requestFocus();
        tv_editBookTitleCount = findViewById(R.id.tv_editBookTitleCount);
        fab_editBookList = findViewById(R.id.fab_editBookList);
    }


    // HIDE SOFT KEYBOARD
    public static void hideSoftKeyboard(Activity activity) {
        // Uses the focused view's window token to hide the keyboard; with no focused view or an
        // inactive input method it does nothing.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
