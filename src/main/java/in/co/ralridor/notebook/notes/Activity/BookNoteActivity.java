/*
 * Shows the notes of one notebook, chosen by the book ID in the starting intent, in a container
 * that holds either a grid fragment or a list fragment. onCreate opens a Realm instance, reads the
 * saved theme and the book record, and colors the views. It then picks the first fragment from the
 * book's stored grid/list flag. The toggle button uses the same Realm, book record and argument
 * bundle to flip and save that flag and swap the fragment. The on-screen back button and system
 * back both return to the notebook list through one method, and a banner ad appears only when ads
 * are not removed, consent allows requests, and a stored time has passed.
 */
package in.co.ralridor.notebook.notes.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.android.material.snackbar.Snackbar;

import in.co.ralridor.notebook.notes.Fragment.BookNoteGridViewFragment;
import in.co.ralridor.notebook.notes.Fragment.BookNoteListViewFragment;
import in.co.ralridor.notebook.notes.Model.BookModel;
import in.co.ralridor.notebook.notes.Model.NewDataModel;
import in.co.ralridor.notebook.notes.R;

import io.realm.Realm;

import java.time.LocalDateTime;

public class BookNoteActivity extends AppCompatActivity {

    private LinearLayout ll_bookNoteActivity;
    private ImageButton ib_bookNoteBackButton, ib_bookNoteGridListFragment;
    private TextView tv_bookNoteActivity, tv_bookNote_bookTitle1, tv_bookNote_bookTitle2;
    /**
     * The fragment currently placed in the container; it is replaced on every toggle and stays
     * null if onCreate finds no book.
     */
    private Fragment fragment = null;
    private FrameLayout frameLayout_book;

    /**
     * Opened in onCreate and closed in onDestroy; bookModel is a live object of this instance, so
     * it can be used only while this instance stays open.
     */
    private Realm realm;

    //Google Ads
    private AdView adViewBookNote;
    /**
     * Preferences file that stores, under a key of the same name, the time before which the banner
     * stays hidden.
     */
    private SharedPreferences bannerLoadTimePref;
    private final String BANNER_LOAD_TIME = "Banner_Time";

    /**
     * selectedTheme stays 0 when no settings row exists, and bookID is 0 when the intent carries
     * no ID.
     */
    private int bookID, selectedTheme;
    private BookModel bookModel;
    /**
     * Created once in onCreate and given as arguments to the first fragment and to every fragment
     * the toggle creates.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_note);

        //Google Ads
        adViewBookNote = findViewById(R.id.adViewBookNote);
        // Hidden until the ad check at the end of onCreate decides whether to show it.
        adViewBookNote.setVisibility(View.GONE);

        // Must run before the theme code below, which colors these views.
        mFindView();


        bannerLoadTimePref = getSharedPreferences(BANNER_LOAD_TIME, Activity.MODE_PRIVATE);


        realm = Realm.getDefaultInstance();
        // Settings live in the single row with ID 0; when that row is missing, selectedTheme keeps
        // its default 0, the first light theme.
        NewDataModel newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }

        // Masking keeps only the night bits of uiMode; when they match neither YES nor NO, neither
        // branch below runs and the views keep their layout colors.
        int phoneTheme = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        //Phone is in dark mode
        if (phoneTheme == Configuration.UI_MODE_NIGHT_YES) {
            // Setting only LAYOUT_STABLE replaces the whole flag value and so clears
            // LIGHT_STATUS_BAR, which gives light status icons on the dark bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));

            ll_bookNoteActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
            ib_bookNoteBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
            ib_bookNoteBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
            ib_bookNoteGridListFragment.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
            ib_bookNoteGridListFragment.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
            tv_bookNoteActivity.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            tv_bookNote_bookTitle1.setTextColor(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));
            // The title's compound icons are tinted to match its text color.
            setTextViewDrawableColor(tv_bookNote_bookTitle1, R.color.night_main_activity_today_dark_color);
            tv_bookNote_bookTitle2.setTextColor(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));
        }

        //Phone is in light mode: colors follow the selected theme
        if (phoneTheme == Configuration.UI_MODE_NIGHT_NO) {
            // Themes 0 and 1 differ only in background and accent colors; a value outside 0 to 2
            // leaves the views uncolored in light mode.
            if (selectedTheme == 0) {
                // LIGHT_STATUS_BAR asks for dark status icons over the light bar color set next.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_main_activity_color, null));

                ll_bookNoteActivity.setBackgroundColor(getColor(R.color.app_main_activity_color));
                ib_bookNoteBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_main_activity_color, null));
                ib_bookNoteBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                ib_bookNoteGridListFragment.setBackgroundTintList(getResources().getColorStateList(R.color.app_main_activity_color, null));
                ib_bookNoteGridListFragment.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_bookNoteActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_bookNote_bookTitle1.setTextColor(getResources().getColorStateList(R.color.app_primary_variant_color, null));
                setTextViewDrawableColor(tv_bookNote_bookTitle1, R.color.app_primary_variant_color);
                tv_bookNote_bookTitle2.setTextColor(getResources().getColorStateList(R.color.app_primary_variant_color, null));
            }
            if (selectedTheme == 1) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_main_activity_color, null));

                ll_bookNoteActivity.setBackgroundColor(getColor(R.color.cerulean_main_activity_color));
                ib_bookNoteBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_main_activity_color, null));
                ib_bookNoteBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                ib_bookNoteGridListFragment.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_main_activity_color, null));
                ib_bookNoteGridListFragment.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_bookNoteActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_bookNote_bookTitle1.setTextColor(getResources().getColorStateList(R.color.cerulean_fab_color, null));
                setTextViewDrawableColor(tv_bookNote_bookTitle1, R.color.cerulean_fab_color);
                tv_bookNote_bookTitle2.setTextColor(getResources().getColorStateList(R.color.cerulean_fab_color, null));
            }
            // Theme 2 uses the dark palette even in light mode, and it is the only branch that
            // also colors the navigation bar.
            if (selectedTheme == 2) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));

                ll_bookNoteActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                ib_bookNoteBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                ib_bookNoteBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                ib_bookNoteGridListFragment.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                ib_bookNoteGridListFragment.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                tv_bookNoteActivity.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                tv_bookNote_bookTitle1.setTextColor(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));
                setTextViewDrawableColor(tv_bookNote_bookTitle1, R.color.night_main_activity_today_dark_color);
                tv_bookNote_bookTitle2.setTextColor(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));
            }
        }

        bookID = getIntent().getIntExtra("intent_bookID", 0);
        // findFirst gives null when no book has this ID, and the check below handles that case by
        // leaving the screen.
        bookModel = realm.where(BookModel.class).equalTo("_book_ID", bookID).findFirst();

        if (bookModel != null) {
            String bookTitle = bookModel.get_book_title();
            tv_bookNote_bookTitle2.setText(bookTitle);

        }

        if (bookModel != null) {
            // The stored flag chooses the first fragment and the matching toggle icon, so a
            // notebook reopens in the view chosen last time.
            if (bookModel.is_book_bookNoteGridView_checked()) {
                ib_bookNoteGridListFragment.setImageResource(R.drawable.ic_41_view_grid);
                fragment = new BookNoteGridViewFragment();
            } else {
                ib_bookNoteGridListFragment.setImageResource(R.drawable.ic_42_view_list);
                fragment = new BookNoteListViewFragment();
            }
        } else {
            // No stored book has this ID, so there is no list to show: back to the notebooks.
            backButtonMethod();
            // Returning here matters: fragment is still null, and the transaction below would
            // otherwise receive it.
            return;
        }

        bundle = new Bundle();


        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout_bookNote, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // The fragments read the book ID from this key; the arguments are set before commit so
        // they are present when the fragment is created.
        bundle.putInt("bundle_bookID", bookID);
        fragment.setArguments(bundle);
        fragmentTransaction.commit();

        ib_bookNoteGridListFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes to the live object bookModel must happen inside a write transaction. The
                // flag is inverted, so each tap alternates: a grid flag of true becomes false, and
                // the list fragment follows.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        bookModel.set_book_bookNoteGridView_checked(!bookModel.is_book_bookNoteGridView_checked());
                        realm.copyToRealmOrUpdate(bookModel);
                    }
                });

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // The new flag value, read after the transaction, decides the fragment: true gives
                // the grid, false gives the list together with a drag-and-drop hint.
                if (bookModel.is_book_bookNoteGridView_checked()) {
                    ib_bookNoteGridListFragment.setImageResource(R.drawable.ic_41_view_grid);
                    fragment = new BookNoteGridViewFragment();
                    String message = getString(R.string.gridview);
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);
                    snackbar.setTextColor(getResources().getColor(R.color.snackbar_text_color, null));
                    snackbar.setBackgroundTint(getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
                    snackbar.show();
                } else {
                    ib_bookNoteGridListFragment.setImageResource(R.drawable.ic_42_view_list);
                    fragment = new BookNoteListViewFragment();
                    // The hint goes on a second line, split by the platform line separator.
                    String message = getString(R.string.listview) + ":" + System.lineSeparator() + getString(R.string.drag_drop_available);
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);
                    snackbar.setTextColor(getResources().getColor(R.color.snackbar_text_color, null));
                    snackbar.setBackgroundTint(getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
                    snackbar.show();
                }

                fragmentTransaction.replace(R.id.frameLayout_bookNote, fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // The reused bundle already holds the same ID; putting it again keeps the key set
                // for the new fragment.
                bundle.putInt("bundle_bookID", bookID);
                fragment.setArguments(bundle);
                fragmentTransaction.commit();

            }
        });


        // The callback is enabled from the start, so system back always goes through
        // backButtonMethod instead of the default finish.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backButtonMethod();
            }
        };

        // Registering with this activity as lifecycle owner ties the callback's lifetime to the
        // activity's.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        ib_bookNoteBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonMethod();
            }
        });

        // When ads were removed, or consent does not allow ads yet (so the SDK has not started),
        // none of the banner code runs and the view stays hidden.
        if (!getSharedPreferences("removeAdsSharedPreferences", Activity.MODE_PRIVATE).getBoolean("isAdsRemoved", false)
                && UserMessagingPlatform.getConsentInformation(this).canRequestAds())
        {
            // The stored value is the ISO-8601 text of a LocalDateTime, which parse reads back.
            // With nothing stored, the default is four hours from now, so the check below is false
            // and the banner stays hidden.
            String visibleTime = bannerLoadTimePref.getString(BANNER_LOAD_TIME, String.valueOf(LocalDateTime.now().plusHours(4)));
            LocalDateTime formattedVisibleTime = LocalDateTime.parse(visibleTime);

            // Example: a stored 14:00 keeps the banner hidden at 13:59, and at 14:01 the banner is
            // shown and loaded.
            if (LocalDateTime.now().isAfter(formattedVisibleTime))
            {
                adViewBookNote.setVisibility(View.VISIBLE);
                loadBannerAds();
            } else
            {
                adViewBookNote.setVisibility(View.GONE);
            }
        }
    }

    //----------------Google Ads----------------

    private void loadBannerAds() {
        // One request object is built here and is also used again by the failure handler below.
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewBookNote.loadAd(adRequest);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // A click pushes the next allowed showing four hours ahead; a click at 10:00, for
                // example, stores 14:00. apply writes in the background without blocking the
                // click.
                SharedPreferences.Editor editor = bannerLoadTimePref.edit();
                editor.putString(BANNER_LOAD_TIME,String.valueOf(LocalDateTime.now().plusHours(4)));
                editor.apply();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Hides the banner once the ad's opened content is closed and the user returns.
                adViewBookNote.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                adViewBookNote.loadAd(adRequest);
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
        };
        adViewBookNote.setAdListener(adListener);
    }

    //----------------------------------------

    private void mFindView() {
        ll_bookNoteActivity = findViewById(R.id.ll_bookNoteActivity);
        ib_bookNoteBackButton = findViewById(R.id.ib_bookNoteBackButton);
        tv_bookNoteActivity = findViewById(R.id.tv_bookNoteActivity);
        ib_bookNoteGridListFragment = findViewById(R.id.ib_bookNoteGridListFragment);
        tv_bookNote_bookTitle1 = findViewById(R.id.tv_bookNotes_bookTitle1);
        tv_bookNote_bookTitle2 = findViewById(R.id.tv_bookNotes_bookTitle2);
        frameLayout_book = findViewById(R.id.frameLayout_book);
    }

    /**
     * Called by the on-screen back button, by system back, and by onCreate when the book is
     * missing. CLEAR_TOP removes any activities above an existing BookActivity in the task, and
     * finish ends this activity so it is not left behind.
     */
    private void backButtonMethod() {
        Intent intent = new Intent(BookNoteActivity.this, BookActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closing here pairs with getDefaultInstance in onCreate; the null check covers a destroy
        // that happens before onCreate reached that call.
        super.onDestroy();

        if (realm != null) {
            realm.close();
        }
    }

    private void setTextViewDrawableColor(TextView textView, int color) {
        // getCompoundDrawablesRelative returns the start, top, end and bottom drawables, with null
        // for any side that has none.
        for (Drawable drawable : textView.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                // color is a resource ID and is resolved here; SRC_IN keeps each icon's shape and
                // paints it fully in that color.
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(),
                        color), PorterDuff.Mode.SRC_IN));
            }
        }
    }
}
