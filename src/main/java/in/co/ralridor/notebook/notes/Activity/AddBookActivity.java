/*
 * Lets the user type a notebook title, saves it as a new BookModel row in the default Realm, and
 * returns to BookActivity. onCreate reads an ads-removed flag from shared preferences and may
 * preload an interstitial ad. It then reads the settings row with ID 0 to pick colors, and wires a
 * live character counter and the save button. System back, the back button and a successful save
 * all go through backButtonMethod. That method hides the keyboard, reopens BookActivity and shows
 * the preloaded ad once the stored next-ad time has passed; closing or clicking the ad writes a
 * new next-ad time back to the settings row.
 */
package in.co.ralridor.notebook.notes.Activity;

import android.annotation.SuppressLint;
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

public class AddBookActivity extends AppCompatActivity {
    /**
     * Read once in onCreate; when true, no ad is loaded or shown for the life of this screen.
     */
    private boolean is_ads_removed;

    private LinearLayout ll_addBookActivity;
    private ImageButton ib_addBookBackButton;
    private TextView tv_addBookActivity;
    private EditText et_addBookTitle;
    private TextView tv_addBookTitleCount;
    private FloatingActionButton fab_addBookList;

    private InterstitialAd interstitialGoogleAd;

    /**
     * Stays 0 when no settings row exists, so light mode then uses the app palette.
     */
    private int selectedTheme;
    /**
     * Holds the text form of a LocalDateTime, the form LocalDateTime.parse reads back. It is
     * shared between showInterstitialGoogleAd and its ad callbacks, which overwrite it before
     * saving.
     */
    private String nextAdTime;
    private String bookTitle;

    private Realm realm;
    /**
     * The single settings row, or null if it is missing. It comes from a Realm query, so its
     * setters are only called inside a transaction below.
     */
    private NewDataModel newDataModel;

    /**
     * Enabled from the start, so the system back gesture runs backButtonMethod instead of simply
     * finishing this activity.
     */
    final private OnBackPressedCallback onBackPressedCallback =
            new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    backButtonMethod();
                }
            };

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_book);

        SharedPreferences rootRemoveAdsSharedPreferences = getSharedPreferences("removeAdsSharedPreferences", Context.MODE_PRIVATE);
        is_ads_removed = rootRemoveAdsSharedPreferences.getBoolean("isAdsRemoved", false);
        // An ad is requested only once consent allows it, which also means the SDK has started.
        if (!is_ads_removed && UserMessagingPlatform.getConsentInformation(this).canRequestAds()) {
            loadInterstitialGoogleAd();
        }

        mFindView();

        // This instance is held for the whole activity and is closed only in onDestroy.
        realm = Realm.getDefaultInstance();

        // load saved settings
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }

        // theme selection
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            // In light mode, selectedTheme picks one of three palettes; any other value leaves the
            // layout's own colors. Night mode ignores selectedTheme, and an undefined night mode
            // matches neither case.
            case Configuration.UI_MODE_NIGHT_NO:
                if(selectedTheme == 0){
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.app_addyear_activity_color, null));
                    ll_addBookActivity.setBackgroundColor(getColor(R.color.app_addyear_activity_color));
                    ib_addBookBackButton.setBackgroundTintList(getColorStateList(R.color.app_addyear_activity_color));
                    ib_addBookBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                    tv_addBookActivity.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                    et_addBookTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_addterm_edittext, null));
                    et_addBookTitle.setTextColor(getColor(R.color.black));
                    fab_addBookList.setBackgroundTintList(getColorStateList(R.color.app_primary_variant_color));
                }
                if(selectedTheme == 1){
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_addyear_activity_color, null));
                    ll_addBookActivity.setBackgroundColor(getColor(R.color.cerulean_addyear_activity_color));
                    ib_addBookBackButton.setBackgroundTintList(getColorStateList(R.color.cerulean_addyear_activity_color));
                    ib_addBookBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                    tv_addBookActivity.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                    et_addBookTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_addterm_edittext, null));
                    et_addBookTitle.setTextColor(getColor(R.color.black));
                    fab_addBookList.setBackgroundTintList(getColorStateList(R.color.cerulean_fab_color));
                }
                if(selectedTheme == 2){
                    // Theme 2 is the dark palette even when the system is in light mode, so the
                    // light-status-bar flag is replaced. Unlike the night-mode case, it also
                    // colors the navigation bar.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.night_addyear_activity_color, null));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));
                    ll_addBookActivity.setBackgroundColor(getColor(R.color.night_addyear_activity_color));
                    ib_addBookBackButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
                    ib_addBookBackButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));
                    tv_addBookActivity.setTextColor(getColor(R.color.night_addyear_activity_text_color));
                    et_addBookTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_addterm_edittext, null));
                    et_addBookTitle.setTextColor(getColor(R.color.night_backbutton_color));
                    fab_addBookList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
                }
                break;

            case Configuration.UI_MODE_NIGHT_YES:
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_addyear_activity_color, null));
                ll_addBookActivity.setBackgroundColor(getColor(R.color.night_addyear_activity_color));
                ib_addBookBackButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
                ib_addBookBackButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));
                tv_addBookActivity.setTextColor(getColor(R.color.night_addyear_activity_text_color));
                et_addBookTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_addterm_edittext, null));
                et_addBookTitle.setTextColor(getColor(R.color.night_backbutton_color));
                fab_addBookList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));

                break;
        }

        // Shows the current length over 120, for example "0/120" for an empty field. The 120 is
        // only displayed here and is not checked by this code.
        String titleCount = et_addBookTitle.getText().length() + "/" + 120;
        tv_addBookTitleCount.setText(titleCount);

        et_addBookTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text, spaces included, while saving trims it, so "  ab " shows
                // "5/120" but stores "ab".
                String titleCount = s.toString().length() + "/" + 120;
                tv_addBookTitleCount.setText(titleCount);
            }
        });

        fab_addBookList.setOnClickListener((View v) -> {
            // Trimming makes a title of only spaces count as empty, which shows the error and
            // saves nothing.
            bookTitle = et_addBookTitle.getText().toString().trim();

            if (TextUtils.isEmpty(bookTitle)) {
                String string = getResources().getString(R.string.empty_text);
                et_addBookTitle.setError(string);
            } else {
                // The insert is committed before the toast and navigation, so BookActivity can
                // already read the new row.
                addBookToDB(bookTitle);

                String string = getResources().getString(R.string.notebook_added);
                Toast.makeText(AddBookActivity.this, string, Toast.LENGTH_SHORT).show();

                backButtonMethod();
            }

        });

        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        ib_addBookBackButton.setOnClickListener((View v) -> backButtonMethod());
    }

    /**
     * The new ID is the largest existing _book_ID plus one, or 0 when there are no books; IDs 0, 1
     * and 4 give 5. The position is found the same way, so the new book goes after all others.
     * Both maximums are read outside the transaction.
     */
    private void addBookToDB(String bookTitle) {
        Number maxId = realm.where(BookModel.class).max("_book_ID");
        int newBookID;
        if (maxId == null) {
            newBookID = 0;
        } else {
            newBookID = maxId.intValue() + 1;
        }

        Number maxPosition = realm.where(BookModel.class).max("_book_position");
        int newBookPosition;
        if (maxPosition != null) {
            newBookPosition = maxPosition.intValue() + 1;
        } else {
            newBookPosition = 0;
        }

        // The trailing 0 and true are passed to the BookModel constructor as they stand.
        BookModel bookModel = new BookModel(
                newBookID,
                bookTitle,
                newBookPosition,
                0,
                true
        );

        // executeTransaction runs the block on this thread and commits before returning;
        // copyToRealm inserts the still-unmanaged object.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.copyToRealm(bookModel);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where onCreate ended before the Realm was opened.
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing BookActivity and removes the activities above it.
     * finish() makes sure this screen is gone either way. Any ad is shown only after that, with
     * this activity as its host.
     */
    private void backButtonMethod() {
        hideSoftKeyboard(AddBookActivity.this);

        Intent intent = new Intent(AddBookActivity.this, BookActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

        if (!is_ads_removed) {
            showInterstitialGoogleAd();
        }
    }

    /**
     * Loading is asynchronous. A loaded ad is kept in the field; a failure clears it, so a later
     * show attempt does nothing.
     */
    private void loadInterstitialGoogleAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(AddBookActivity.this, getString(R.string.ads_unit_interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd newInterstitialGoogleAd) {
                        super.onAdLoaded(newInterstitialGoogleAd);

                        interstitialGoogleAd = newInterstitialGoogleAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        super.onAdFailedToLoad(adError);

                        interstitialGoogleAd = null;
                    }
                });
    }

    /**
     * An ad appears only when all three hold: the settings row exists, the current time is after
     * the stored next-ad time, and an ad has finished loading. LocalDateTime.parse needs the
     * stored string in the same form String.valueOf(LocalDateTime.now()) produces.
     */
    private void showInterstitialGoogleAd() {
        if (newDataModel != null) {
            nextAdTime = newDataModel.get_newData_nextAdTime();

            if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdTime))) {
                if (interstitialGoogleAd != null) {
                    interstitialGoogleAd.show(AddBookActivity.this);
                    // The callbacks below replace the stored next-ad time and persist it, so later
                    // screens delay their own ads.
                    interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();

                            // Closing the ad pushes the next one back 22 minutes. For example, a
                            // dismissal at 10:00 stores 10:22.
                            // A click comes before the dismissal and has already set a later
                            // time, which is kept; only an ad closed unclicked gets this wait.
                            if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdTime))) {
                                nextAdTime = String.valueOf(LocalDateTime.now().plusMinutes(22));
                            }
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    // The row is managed, so the setter already changes the stored
                                    // object inside this transaction; copyToRealmOrUpdate then
                                    // writes the same row again by its ID.
                                    newDataModel.set_newData_nextAdTime(nextAdTime);
                                    realm.copyToRealmOrUpdate(newDataModel);
                                }
                            });
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();

                            // A click delays the next ad by 120 minutes; a click at 10:00 stores
                            // 12:00. The dismissal that follows sees a future time and keeps it.
                            nextAdTime = String.valueOf(LocalDateTime.now().plusMinutes(120));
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

    /**
     * Also focuses the title field and places the cursor at its end, so typing can start at once.
     * This must run before the theme block, which dereferences every one of these fields.
     */
    private void mFindView() {
        ll_addBookActivity = findViewById(R.id.ll_addBookActivity);
        ib_addBookBackButton = findViewById(R.id.ib_addBookBackButton);
        tv_addBookActivity = findViewById(R.id.tv_addBookActivity);
        et_addBookTitle = findViewById(R.id.et_addBookTitle);
        et_addBookTitle.setCursorVisible(true);
        et_addBookTitle.requestFocus();
        et_addBookTitle.setSelection(et_addBookTitle.getText().length());
        tv_addBookTitleCount = findViewById(R.id.tv_addBookTitleCount);
        fab_addBookList = findViewById(R.id.fab_addBookList);
    }

    /**
     * Uses the window token of the currently focused view, and does nothing when no view has
     * focus. backButtonMethod calls it before finish() while the window still exists.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isActive() && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
