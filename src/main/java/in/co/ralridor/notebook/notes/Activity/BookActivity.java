/*
 * Runs the book screen: it applies the saved language, decides whether ads may be shown, hosts
 * either a grid or a list book fragment, and colours the screen for the current night mode and
 * chosen theme. A stored "isAdsRemoved" flag controls the ads path. When it is false, the consent
 * flow starts the Mobile Ads SDK, and a banner is shown only after a stored time has passed. When
 * it is true, Play Billing is queried every 21 days to refresh the flag. The Realm record with id
 * 0 holds the theme and the grid/list choice. The view toggle rewrites that record and swaps the
 * fragment. The AtomicBoolean and adViewBook are shared between onCreate and the SDK start-up
 * callback.
 */
package in.co.ralridor.notebook.notes.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.LocaleListCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import in.co.ralridor.notebook.notes.Fragment.BookGridViewFragment;
import in.co.ralridor.notebook.notes.Fragment.BookListViewFragment;
import in.co.ralridor.notebook.notes.Model.NewDataModel;
import in.co.ralridor.notebook.notes.R;

import io.realm.Realm;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class BookActivity extends AppCompatActivity {
    private FrameLayout frameLayout_book;
    private ImageButton ib_bookGridListFragment;
    private ImageButton ib_bookSettingButton;
    private LinearLayout ll_bookActivity;
    private TextView tv_bookActivity1;
    private TextView tv_bookActivity2;

    /**
     * One empty Bundle is created in onCreate and passed as arguments to every fragment this
     * activity creates, including those made by the toggle.
     */
    private Bundle bundle;

    /**
     * Stays 0 when no settings record is found, so the first light theme branch is used by
     * default.
     */
    private int selectedTheme;
    private NewDataModel newDataModel;

    /**
     * Set once by initializeMobileAdsSdk, so the SDK is started at most once even though both the
     * consent callback and the direct check in requestConsentForm_initializeMobileAdsSdk may call
     * it.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private ConsentInformation consentInformation;

    private final String TAG = "CONSENT FORM ERROR";

    private SharedPreferences prefsRemoveAds;
    private Realm realm;
    private BillingClient billingClient;
    private SharedPreferences bannerLoadTimePref;
    private final String SELECTED_LANGUAGE = "Locale.Language.Selected";
    private final String BANNER_LOAD_TIME = "Banner_Time";

    /**
     * Holds whichever of the two book fragments is showing now; onCreate sets it first and the
     * toggle listener replaces it.
     */
    private Fragment fragment = null;

    /**
     * Sends a consent info update and, when it succeeds, shows the consent form if one is
     * required; the form's callback starts the SDK once ads may be requested. A request failure is
     * only logged and does not start the SDK from that path.
     */
    private void requestConsentForm_initializeMobileAdsSdk() {
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        this,
                        loadAndShowError -> {

                            // A form error does not stop the SDK from starting; canRequestAds is
                            // still checked, so a consent that was given earlier still allows ads.
                            if (loadAndShowError != null) {
                                Log.w(TAG, String.format("%s: %s",
                                        loadAndShowError.getErrorCode(),
                                        loadAndShowError.getMessage()));
                            }
                            if (consentInformation.canRequestAds()) {
                                initializeMobileAdsSdk();
                            }
                        }
                ),
                requestConsentError -> {
                    Log.w(TAG, String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));


                });


        // canRequestAds reflects the consent stored from an earlier session, so the SDK can start
        // at once without waiting for the asynchronous update above.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }


    }

    /**
     * Starts the Mobile Ads SDK and sets ad audio to a tenth of the app volume.
     */
    private void initializeMobileAdsSdk() {
        // getAndSet returns the old value, so only the first caller passes; for example, a direct
        // call followed by the consent callback initializes once.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        MobileAds.initialize(this);
        MobileAds.setAppVolume(0.1f);
        // The banner is requested only now that ads may be requested and the SDK has started.
        // A stored consent starts the SDK before onCreate has found the banner; onCreate then
        // requests it.
        if (adViewBook != null && adViewBook.getVisibility() == View.VISIBLE) {
            loadBannerAds();
        }

    }


    /**
     * The banner starts hidden here; onCreate shows it only when the banner time has passed.
     */
    private void mFindView() {
        ll_bookActivity = findViewById(R.id.ll_bookActivity);

        ib_bookSettingButton = findViewById(R.id.ib_bookSettingButton);

        tv_bookActivity1 = findViewById(R.id.tv_bookActivity1);
        tv_bookActivity2 = findViewById(R.id.tv_bookActivity2);
        ib_bookGridListFragment = findViewById(R.id.ib_bookGridListFragment);
        frameLayout_book = findViewById(R.id.frameLayout_book);

        adViewBook = findViewById(R.id.adViewBook);
        adViewBook.setVisibility(View.GONE);

    }

    /**
     * The preferences file and its key share the same name; when no language has been saved, the
     * device's current language code is returned.
     */
    private String getLocaleLanguage(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences(SELECTED_LANGUAGE, MODE_PRIVATE);
        return preferences.getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }

    /**
     * Runs before onCreate, while the activity has no context of its own, so the saved language is
     * read through the incoming base context and set as the app locale before attaching.
     */
    @Override
    protected void attachBaseContext(Context base) {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(getLocaleLanguage(base)));

        super.attachBaseContext(base);
    }

    /**
     * Builds the billing client with a listener for purchase updates, then connects; only OK
     * results that carry a non-null list reach handlePurchases.
     */
    private void checkPurchase() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            handlePurchases(purchases);
                        }
                    }
                })
                .enablePendingPurchases()
                .build();

        startBillingClientConnection();
    }

    /**
     * Purchases are queried only after setup reports OK; any other setup result ends the check
     * without changing the stored flag.
     */
    private void startBillingClientConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Retry the connection right away
                startBillingClientConnection();
            }
        });
    }

    /**
     * Asks only for one-time (INAPP) purchases; an OK response passes the list on, even when it is
     * empty.
     */
    private void queryPurchases() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                                                         @NonNull List<Purchase> purchases) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            handlePurchases(purchases);
                        }
                    }
                });
    }

    /**
     * Writes true when at least one purchase is in the PURCHASED state and false otherwise. An
     * empty list, or a list of pending purchases only, therefore turns ads back on from the next
     * launch.
     */
    private void handlePurchases(List<Purchase> list) {
        boolean isPurchased = false;
        for (Purchase purchase : list) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                isPurchased = true;
                break;

            }

        }
        SharedPreferences.Editor editor = prefsRemoveAds.edit();
        editor.putBoolean("isAdsRemoved", isPurchased);
        editor.apply();

    }


    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);

        // The value read here decides the whole ads path for this launch; a change written later
        // by handlePurchases takes effect on the next onCreate.
        prefsRemoveAds = getSharedPreferences("removeAdsSharedPreferences", MODE_PRIVATE);
        boolean isAdsRemove = prefsRemoveAds.getBoolean("isAdsRemoved", false);


        if (!isAdsRemove) {
            // This runs before mFindView, so adViewBook may still be null when a stored consent
            // starts the SDK straight away.
            requestConsentForm_initializeMobileAdsSdk();


        }


        mFindView();

        // On the first launch the banner time is set to four hours from now, so a new install
        // shows no banner for four hours. For example, a first open at 10:00 stores 14:00, and the
        // flag is then set so that later launches keep the stored time.
        SharedPreferences sharedPreferences1stTime = getSharedPreferences("First_Time_Open", MODE_PRIVATE);
        boolean ftoBoolean = sharedPreferences1stTime.getBoolean("First_Time_Open", false);
        bannerLoadTimePref = getSharedPreferences(BANNER_LOAD_TIME, MODE_PRIVATE);
        if (!ftoBoolean) {
            SharedPreferences.Editor editor = bannerLoadTimePref.edit();
            // The time is stored as the ISO text of LocalDateTime, which LocalDateTime.parse reads
            // back in the checks below.
            editor.putString(BANNER_LOAD_TIME, String.valueOf(LocalDateTime.now().plusHours(4)));
            editor.apply();


            SharedPreferences.Editor firstTimeOpenEditor = sharedPreferences1stTime.edit();
            firstTimeOpenEditor.putBoolean("First_Time_Open", true);
            firstTimeOpenEditor.apply();

        }

        if (isAdsRemove) {
            // The next purchase check is kept in its own preferences file so that it runs at most
            // once every 21 days for users who have removed ads.
            SharedPreferences removeAdsSharedPreferences = getSharedPreferences("checkRemoveAdsSharedPreferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = removeAdsSharedPreferences.edit();
            // Schedule the first purchase check only once, so a stored time is not pushed back on every launch
            if (!removeAdsSharedPreferences.contains("checkRemoveAdsTime")) {
                editor.putString("checkRemoveAdsTime", String.valueOf(LocalDateTime.now().plusDays(21)));
                editor.apply();
            }
            // apply updates the in-memory preferences at once, so a time written just above is
            // read back here; the seven-day default is used only if the key is still missing.
            String checkRemoveAdsString = removeAdsSharedPreferences.getString("checkRemoveAdsTime", String.valueOf(LocalDateTime.now().plusDays(7)));
            LocalDateTime checkRemoveAdsLocalTime = LocalDateTime.now();
            boolean checkRemoveAdsBoolean = checkRemoveAdsLocalTime.isAfter(LocalDateTime.parse(checkRemoveAdsString));

            // After a check starts, the next one is moved 21 days ahead whatever the billing
            // result turns out to be.
            if (checkRemoveAdsBoolean) {
                checkPurchase();
                editor.putString("checkRemoveAdsTime", String.valueOf(LocalDateTime.now().plusDays(21)));
                editor.apply();
            }


        }

        // The banner is shown only when now is later than the stored banner time; for example,
        // with 14:00 stored, a launch at 13:00 hides it and a launch at 15:00 shows it.
        if (!isAdsRemove) {
            String loadBannerTimeString = bannerLoadTimePref.getString(BANNER_LOAD_TIME, String.valueOf(LocalDateTime.now().plusHours(4)));
            LocalDateTime loadBannerTimeLocalTime = LocalDateTime.now();
            boolean loadBannerBoolean = loadBannerTimeLocalTime.isAfter(LocalDateTime.parse(loadBannerTimeString));

            if (loadBannerBoolean) {
                // If the SDK has not started yet, the banner is made visible anyway and
                // initializeMobileAdsSdk loads it later, because its visibility check then passes.
                if (isMobileAdsInitializeCalled.get()) {
                    loadBannerAds();
                }

                adViewBook.setVisibility(View.VISIBLE);
            } else {
                adViewBook.setVisibility(View.GONE);
            }
        }


        // This Realm instance stays open for the life of the activity. The toggle listener uses
        // it, and onDestroy closes it.
        realm = Realm.getDefaultInstance();
        NewDataModel storedNewDataModel;
        storedNewDataModel = realm.where(NewDataModel.class)
                .equalTo("_newData_ID", 0)
                .findFirst();

        // The record with id 0 is the single settings row; it is created once, with a time 120
        // minutes ahead and the listed starting values.
        if (storedNewDataModel == null) {

            String time = String.valueOf(LocalDateTime.now().plusMinutes(120));
            NewDataModel firstNewDataModel = new NewDataModel(0,
                    time,
                    0,
                    0,
                    true);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    realm.copyToRealm(firstNewDataModel);
                }
            });
        }
        // The record is queried again so that newDataModel is the managed object; setters called
        // on it inside a transaction are then saved.
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }


        // Masking uiMode leaves NIGHT_YES, NIGHT_NO or NIGHT_UNDEFINED. Undefined matches neither
        // switch, so the layout keeps its default colours.
        int nightModeFlags = getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK;

        switch (nightModeFlags) {
            // In system night mode the night colours are applied whatever theme is selected.
            case Configuration.UI_MODE_NIGHT_YES:
                View decorView = getWindow().getDecorView();

                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color,null));
                ll_bookActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                ib_bookSettingButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                ib_bookSettingButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                tv_bookActivity1.setBackground(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.night_background_rvlayout_year_text));
                tv_bookActivity2.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                ib_bookGridListFragment.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                ib_bookGridListFragment.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
        }

        switch (nightModeFlags) {
            // In light mode the selected theme picks the colours; only values 0, 1 and 2 are
            // handled, and any other value leaves the layout defaults.
            case Configuration.UI_MODE_NIGHT_NO:

                if (selectedTheme == 0) {
                    View decorView = getWindow().getDecorView();
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.app_main_activity_color, null));
                    ll_bookActivity.setBackgroundColor(getColor(R.color.app_main_activity_color));
                    ib_bookSettingButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_main_activity_color, null));
                    ib_bookSettingButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                    tv_bookActivity1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_rvlayout_year_text, null));
                    tv_bookActivity2.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                    ib_bookGridListFragment.setBackgroundTintList(getResources().getColorStateList(R.color.app_main_activity_color, null));
                    ib_bookGridListFragment.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                }
                if (selectedTheme == 1) {
                    View decorView = getWindow().getDecorView();
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                    ll_bookActivity.setBackgroundColor(getColor(R.color.cerulean_main_activity_color));
                    ib_bookSettingButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_main_activity_color, null));
                    ib_bookSettingButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                    tv_bookActivity1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_rvlayout_year_text, null));
                    tv_bookActivity2.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                    ib_bookGridListFragment.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_main_activity_color, null));
                    ib_bookGridListFragment.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                }
                // Theme 2 is a dark theme used in light mode; it is the only branch that also sets
                // the navigation bar colour.
                if (selectedTheme == 2) {
                    View decorView = getWindow().getDecorView();
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));
                    ll_bookActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                    ib_bookSettingButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                    ib_bookSettingButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                    tv_bookActivity1.setBackground(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.night_background_rvlayout_year_text));
                    tv_bookActivity2.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                    ib_bookGridListFragment.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                    ib_bookGridListFragment.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                }
        }

        //to show image and open fragment according to the Boolean variable

        if (newDataModel != null) {
            // The stored flag picks both the toggle icon and the fragment, so the icon matches the
            // view that is shown.
            if (newDataModel.is_newData_bookGridView_checked()) {
                ib_bookGridListFragment.setImageResource(R.drawable.ic_41_view_grid);
                fragment = new BookGridViewFragment();
            } else {
                ib_bookGridListFragment.setImageResource(R.drawable.ic_42_view_list);
                fragment = new BookListViewFragment();
            }
        }

        bundle = new Bundle();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().
                beginTransaction();

        // replace removes any fragment already in the container before adding the new one.
        fragmentTransaction.replace(R.id.frameLayout_book, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragment.setArguments(bundle);

        fragmentTransaction.commit();

        // Flips the saved grid/list flag, then rebuilds the fragment from the new value and shows
        // a short snackbar naming the chosen view.
        ib_bookGridListFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The setter must run inside the transaction because newDataModel is a managed
                // Realm object.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        newDataModel.set_newData_bookGridView_checked(!newDataModel.is_newData_bookGridView_checked());
                        realm.copyToRealmOrUpdate(newDataModel);
                    }
                });

                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();

                // The flag is read after the transaction, so this branch sees the value that was
                // just flipped.
                if (newDataModel.is_newData_bookGridView_checked()) {
                    //setImageResource to change source image everytime.
                    ib_bookGridListFragment.setImageResource(R.drawable.ic_41_view_grid);

                    fragment = new BookGridViewFragment();

                    String message = getString(R.string.gridview);
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);

                    snackbar.setTextColor(getResources().getColor(R.color.snackbar_text_color, null));
                    snackbar.setBackgroundTint(getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
                    snackbar.show();
                } else {
                    //setImageResource to change source image everytime.
                    ib_bookGridListFragment.setImageResource(R.drawable.ic_42_view_list);

                    fragment = new BookListViewFragment();

                    // The list-view message adds a second line saying that drag and drop is
                    // available in that view.
                    String message = getString(R.string.listview) + ":" + System.lineSeparator() + getString(R.string.drag_drop_available);
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);
                    snackbar.setTextColor(getResources().getColor(R.color.snackbar_text_color, null));
                    snackbar.setBackgroundTint(getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
                    snackbar.show();

                }

                // The same shared bundle is attached to the new fragment, matching the one built
                // in onCreate.
                fragmentTransaction.replace(R.id.frameLayout_book, fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragment.setArguments(bundle);

                fragmentTransaction.commit();
            }
        });

        // Opens the settings screen and finishes this one, so going back from settings does not
        // return to this instance.
        ib_bookSettingButton.setOnClickListener(view -> {

            Intent intent = new Intent(BookActivity.this, SettingActivity.class);
            startActivity(intent);
            finish();

        });


    }

    private AdView adViewBook;

    /**
     * Requests a banner and sets the listener that controls how long the banner stays hidden.
     */
    private void loadBannerAds() {

        AdRequest adRequest = new AdRequest.Builder().build();

        adViewBook.loadAd(adRequest);

        adViewBook.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // A click moves the banner time four hours ahead, so the banner stays hidden on
                // the launches within those four hours.
                SharedPreferences.Editor editor = bannerLoadTimePref.edit();
                editor.putString(BANNER_LOAD_TIME, String.valueOf(LocalDateTime.now().plusHours(4)));
                editor.apply();

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // After the user returns from an opened ad, the banner is hidden for the rest of
                // this screen's life.
                adViewBook.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed load is retried straight away with the same request object.
                adViewBook.loadAd(adRequest);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Closes the Realm instance opened in onCreate; newDataModel cannot be read after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }

    }
}
