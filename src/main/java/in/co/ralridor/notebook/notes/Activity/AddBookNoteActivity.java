/*
 * Runs the editor screen for one book note. It loads the note's stored HTML into a rich-text
 * EditText and applies bold, italic, underline, strikethrough, colour, highlight and link spans to
 * the selection. It also attaches camera or gallery pictures, stored as Base64 JPEG rows. Each
 * change goes straight into Realm: a TextWatcher saves the HTML on every edit, and the style
 * buttons trigger it through setText. Scroll offset, image-strip position and the gallery's hidden
 * flag are saved too, so the next visit restores them. Leaving through backButtonMethod deletes an
 * empty note, returns to BookNoteActivity and may show an interstitial ad.
 */
package in.co.ralridor.notebook.notes.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.UserMessagingPlatform;

import in.co.ralridor.notebook.notes.Adapter.BookNoteImageAdapter;
import in.co.ralridor.notebook.notes.Adapter.TextEditorHelpAdapter;
import in.co.ralridor.notebook.notes.Model.BookNoteImageModel;
import in.co.ralridor.notebook.notes.Model.BookNoteModel;
import in.co.ralridor.notebook.notes.Model.NewDataModel;
import in.co.ralridor.notebook.notes.R;

import io.realm.Realm;
import io.realm.Sort;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

/**
 * Keeps one Realm instance for its whole life, opened in onCreate and closed in onDestroy. Every
 * query, listener and callback below reads and writes through that single field on the main
 * thread, using executeTransaction for each write.
 */
public class AddBookNoteActivity extends AppCompatActivity {

    private Realm realm;
    private EditText et_addBookNoteText;
    /**
     * bookNoteID comes from the intent and is 0 when the extra is absent; it selects both the note
     * row and its images. selectedTheme stays 0 when no settings row exists, and only the values
     * 0, 1 and 2 get their own colours. nightModeFlags keeps just the UI_MODE_NIGHT bits of the
     * current configuration.
     */
    private int bookNoteID, selectedTheme, nightModeFlags;
    private TextView tv_addBookNoteActivity, tv_textEditorHelp_instruction, tv_textEditorHelp_nextButton, tv_textEditorHelp_previousButton;
    private ImageButton ib_addBookNoteHighlighter, ib_addBookNoteBold, ib_addBookNoteItalic, ib_addBookNoteUnderline,
            ib_addBookNoteColorText, ib_addBookNoteStrikethrough, ib_addBookNoteWebsite, ib_addBookNoteClear,
            ib_addBookNoteCameraGallery, ib_addBookNoteHideImage, ib_addBookNoteBackButton, ib_addBookNoteTextHelpButton;
    private LinearLayout ll_addBookNoteSpan, ll_addBookNoteActivity;
    private LinearLayout ll_textEditorHelp_slideScreenDots;
    private ViewPager vp_textEditorHelpSlideScreen;
    /**
     * addBookNoteText mirrors the editor content as HTML. It stays null when no note row was found
     * and nothing was typed, which backButtonMethod counts as empty. webURL holds the last address
     * entered in the link dialog.
     */
    private String addBookNoteText, webURL;
    private RecyclerView rv_addBookNoteImageList;
    private BookNoteImageAdapter adapter;
    /**
     * Assigned twice in onCreate with the same query; the second result set is the one given to
     * the adapter. As Realm query results it reflects rows inserted later, which onActivityResult
     * and saveImageToDatabase depend on when they read its size.
     */
    private List<BookNoteImageModel> bookNoteImageModelList;
    /**
     * Both dialogs are rebuilt from scratch each time they open, so these fields always point at
     * the newest instance and its views.
     */
    private Dialog textEditorHelpDialog, addURLDialog;
    private ScrollView scrollView_addBookNotePosition;
    private BookNoteModel bookNoteModel;
    /**
     * bookID is only stored on new image rows and handed back to BookNoteActivity.
     * bookNoteScrollBarPosition is the saved vertical pixel offset of the ScrollView.
     */
    private int bookID, bookNoteScrollBarPosition;
    /**
     * Index of the help page on screen; the Next and Previous buttons step from this value, and
     * onPageSelected keeps it current.
     */
    private int currentScreenPageNo;
    /**
     * Settings row with ID 0, read for the chosen theme and for the earliest time another
     * interstitial may appear. When it is null the default theme applies and no ad is ever shown
     * from this screen.
     */
    private NewDataModel newDataModel;
    /**
     * nextAdTime is a LocalDateTime in ISO-8601 text, written with String.valueOf and read back
     * with LocalDateTime.parse. next and previous hold the help dialog's localised button labels.
     */
    private String nextAdTime, next, previous;
    /**
     * Read once from shared preferences in onCreate; when true, no ad is loaded and none is shown
     * on leaving.
     */
    private boolean is_ads_removed;
    /**
     * Set only by the load callback. It stays null until an ad arrives, and a failed load resets
     * it to null.
     */
    private InterstitialAd interstitialGoogleAd;
    /**
     * Adapter position of the first fully visible image, saved on each scroll state change.
     * RecyclerView reports NO_POSITION, which is -1, when no item is completely visible.
     */
    private int bookNoteImageLastPosition;
    /**
     * Cached copy of the note's stored image-visibility flag, refreshed each time the hide
     * button's icon is redrawn.
     */
    private boolean bookNoteRecyclerViewImageVisible;
    /**
     * These hold colour resource IDs, not resolved colour values. Each is read only inside the
     * branch that sets it.
     */
    private int foregroundColor, backgroundColor;


    /**
     * Builds the whole screen in one pass: views, first-run help, theme colours, note text and
     * images, then one listener per toolbar button. The order matters. Views must be bound before
     * theming. The text is set before the TextWatcher is attached, so loading writes nothing back.
     * The image list must be queried before the adapter is built.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_book_note);

        // Ads
        SharedPreferences sharedPrefMainActivityAds = getSharedPreferences("removeAdsSharedPreferences", MODE_PRIVATE);
        // A missing key reads as false, so ads stay enabled until some other screen writes the
        // flag.
        is_ads_removed = sharedPrefMainActivityAds.getBoolean("isAdsRemoved", false);

        // Ads: requested only once consent allows it, which also means the SDK has started.
        if (!is_ads_removed && UserMessagingPlatform.getConsentInformation(this).canRequestAds()) {
            loadInterstitialGoogleAd();
        }

        // Binds every view field. All theming and listener code below dereferences these fields,
        // so this call must come first.
        mFindView();

        // Check if first-time layout opening
        SharedPreferences prefs2 = getSharedPreferences("FIRST_TIME_LAYOUT_OPEN2", Context.MODE_PRIVATE);
        // The key is absent on the first launch and reads as false. The help dialog then appears
        // once, and the flag is set to true so it never opens on its own again.
        boolean isFirstTimeLayoutOpen = prefs2.getBoolean("FIRST_TIME_LAYOUT_OPEN2", false);

        if (!isFirstTimeLayoutOpen) {
            showTextHelpDialog();

            SharedPreferences.Editor editor = prefs2.edit();
            editor.putBoolean("FIRST_TIME_LAYOUT_OPEN2", true);
            editor.apply();
        }

        // Opened here and closed only in onDestroy. The theme lookup, note load, image queries and
        // all later transactions run on this instance.
        realm = Realm.getDefaultInstance();

        // Load the selected theme
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        // Without the settings row selectedTheme keeps its default 0, so the first light palette
        // is used in day mode.
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }

        // Determine the current night mode configuration
        nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // Check if the current configuration is in night mode
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            // In system night mode the dark palette is applied whatever theme the user picked.
            // Theme 2 below uses nearly the same colours, but it also sets a navigation bar colour
            // and a different status bar colour, which this branch leaves alone.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_answer_color, null));
            ll_addBookNoteActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_answer_color, null));
            ib_addBookNoteBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_answer_color, null));
            ib_addBookNoteBackButton.setImageTintList(getColorStateList(R.color.night_main_activity_answer_text_color));
            ib_addBookNoteTextHelpButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_answer_color, null));
            ib_addBookNoteTextHelpButton.setImageTintList(getColorStateList(R.color.night_main_activity_answer_text_color));
            tv_addBookNoteActivity.setTextColor(getColorStateList(R.color.night_main_activity_answer_text_color));
            ib_addBookNoteHideImage.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_answer_color, null));
            ib_addBookNoteHideImage.setImageTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
            et_addBookNoteText.setBackgroundColor(getResources().getColor(R.color.night_main_activity_answer_color, null));
            et_addBookNoteText.setTextColor(getColor(R.color.night_main_activity_answer_text_color));
            ll_addBookNoteSpan.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_flashcard_answer_spannedbutton, null));
            ib_addBookNoteCameraGallery.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
            ib_addBookNoteCameraGallery.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
            ib_addBookNoteHighlighter.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
            ib_addBookNoteHighlighter.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
            ib_addBookNoteBold.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
            ib_addBookNoteBold.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
            ib_addBookNoteItalic.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
            ib_addBookNoteItalic.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
            ib_addBookNoteUnderline.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
            ib_addBookNoteUnderline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
            ib_addBookNoteColorText.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
            ib_addBookNoteColorText.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
            ib_addBookNoteStrikethrough.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
            ib_addBookNoteStrikethrough.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
            ib_addBookNoteWebsite.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
            ib_addBookNoteWebsite.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
            ib_addBookNoteClear.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
            ib_addBookNoteClear.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
        }

        // Change colors according to the theme chosen by the user
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            // Light palettes apply only when the system reports day mode. With
            // UI_MODE_NIGHT_UNDEFINED neither block runs, and any theme value other than 0, 1 or 2
            // also keeps the colours defined in the layout.
            if (selectedTheme == 0) {
                // Apply light theme for Theme0
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws dark status bar icons, so they stay
                // visible on the light bar colour set on this line.
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_monthtask_activity_color, null));
                ll_addBookNoteActivity.setBackgroundColor(getResources().getColor(R.color.app_monthtask_activity_color, null));
                ib_addBookNoteBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_monthtask_activity_color, null));
                ib_addBookNoteBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                ib_addBookNoteTextHelpButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_monthtask_activity_color, null));
                ib_addBookNoteTextHelpButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                tv_addBookNoteActivity.setTextColor(getColorStateList(R.color.app_main_activity_calendar_text_color));
                ib_addBookNoteHideImage.setBackgroundTintList(getResources().getColorStateList(R.color.app_monthtask_activity_color, null));
                ib_addBookNoteHideImage.setImageTintList(getColorStateList(R.color.app_primary_variant_color));
                et_addBookNoteText.setBackgroundColor(getResources().getColor(R.color.app_monthtask_activity_color, null));
                et_addBookNoteText.setTextColor(getColor(R.color.app_main_activity_calendar_text_color_dark));
                ll_addBookNoteSpan.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_flashcard_answer_spannedbutton, null));
                ib_addBookNoteCameraGallery.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                ib_addBookNoteCameraGallery.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                ib_addBookNoteHighlighter.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                ib_addBookNoteHighlighter.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                ib_addBookNoteBold.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                ib_addBookNoteBold.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                ib_addBookNoteItalic.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                ib_addBookNoteItalic.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                ib_addBookNoteUnderline.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                ib_addBookNoteUnderline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                ib_addBookNoteColorText.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                ib_addBookNoteColorText.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                ib_addBookNoteStrikethrough.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                ib_addBookNoteStrikethrough.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                ib_addBookNoteWebsite.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                ib_addBookNoteWebsite.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                ib_addBookNoteClear.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                ib_addBookNoteClear.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
            }

            if (selectedTheme == 1) {
                // Apply light theme for Theme1
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                // Cerulean variant of the same light layout. Only the status bar, backgrounds,
                // toolbar and icon tints differ from theme 0; the text colour resources stay the
                // same.
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_monthtask_activity_color, null));
                ll_addBookNoteActivity.setBackgroundColor(getResources().getColor(R.color.cerulean_monthtask_activity_color, null));
                ib_addBookNoteBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_monthtask_activity_color, null));
                ib_addBookNoteBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                ib_addBookNoteTextHelpButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_monthtask_activity_color, null));
                ib_addBookNoteTextHelpButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                tv_addBookNoteActivity.setTextColor(getColorStateList(R.color.app_main_activity_calendar_text_color));
                ib_addBookNoteHideImage.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_monthtask_activity_color, null));
                ib_addBookNoteHideImage.setImageTintList(getColorStateList(R.color.cerulean_fab_color));
                et_addBookNoteText.setBackgroundColor(getResources().getColor(R.color.cerulean_monthtask_activity_color, null));
                et_addBookNoteText.setTextColor(getColor(R.color.app_main_activity_calendar_text_color_dark));
                ll_addBookNoteSpan.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_flashcard_answer_spannedbutton, null));
                ib_addBookNoteCameraGallery.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                ib_addBookNoteCameraGallery.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                ib_addBookNoteHighlighter.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                ib_addBookNoteHighlighter.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                ib_addBookNoteBold.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                ib_addBookNoteBold.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                ib_addBookNoteItalic.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                ib_addBookNoteItalic.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                ib_addBookNoteUnderline.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                ib_addBookNoteUnderline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                ib_addBookNoteColorText.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                ib_addBookNoteColorText.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                ib_addBookNoteStrikethrough.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                ib_addBookNoteStrikethrough.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                ib_addBookNoteWebsite.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                ib_addBookNoteWebsite.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                ib_addBookNoteClear.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                ib_addBookNoteClear.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
            }

            // Dark theme chosen on a day-mode system. LAYOUT_STABLE replaces the light-status-bar
            // flag, so the status bar icons stay light on the dark bar.
            if (selectedTheme == 2) {
                // Apply dark theme for Theme2
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));
                ll_addBookNoteActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_answer_color, null));
                ib_addBookNoteBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_answer_color, null));
                ib_addBookNoteBackButton.setImageTintList(getColorStateList(R.color.night_main_activity_answer_text_color));
                ib_addBookNoteTextHelpButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_answer_color, null));
                ib_addBookNoteTextHelpButton.setImageTintList(getColorStateList(R.color.night_main_activity_answer_text_color));
                tv_addBookNoteActivity.setTextColor(getColorStateList(R.color.night_main_activity_answer_text_color));
                ib_addBookNoteHideImage.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_answer_color, null));
                ib_addBookNoteHideImage.setImageTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
                et_addBookNoteText.setBackgroundColor(getResources().getColor(R.color.night_main_activity_answer_color, null));
                et_addBookNoteText.setTextColor(getColor(R.color.night_main_activity_answer_text_color));
                ll_addBookNoteSpan.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_flashcard_answer_spannedbutton, null));
                ib_addBookNoteCameraGallery.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_addBookNoteCameraGallery.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_addBookNoteHighlighter.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_addBookNoteHighlighter.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_addBookNoteBold.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_addBookNoteBold.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_addBookNoteItalic.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_addBookNoteItalic.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_addBookNoteUnderline.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_addBookNoteUnderline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_addBookNoteColorText.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_addBookNoteColorText.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_addBookNoteStrikethrough.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_addBookNoteStrikethrough.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_addBookNoteWebsite.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_addBookNoteWebsite.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_addBookNoteClear.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_addBookNoteClear.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
            }
        }

        // Getting book and book note IDs from the intent
        bookID = getIntent().getIntExtra("intent_bookID", 0);
        // Missing extras read as 0, so an intent without them opens whichever note row and images
        // carry ID 0.
        bookNoteID = getIntent().getIntExtra("intent_bookNoteID", 0);

        // Load desired data
        bookNoteModel = realm.where(BookNoteModel.class).equalTo("_bookNote_ID", bookNoteID).findFirst();

        // When no row matches, the editor starts empty and none of the note fields below are ever
        // saved, because every note write repeats this null check. Picked images are still stored,
        // since saveImageToDatabase has no such guard.
        if (bookNoteModel != null) {
            // Display text on EditText
            Spanned spannedText = Html.fromHtml(bookNoteModel.get_bookNote_note(), HtmlCompat.FROM_HTML_MODE_COMPACT);
            et_addBookNoteText.setText(spannedText);
            // Puts the cursor after the last character, so typing continues at the end of the
            // note.
            et_addBookNoteText.setSelection(et_addBookNoteText.getText().length());
            // Serialised again from the parsed spans rather than copied from the row, using the
            // same toHtml call as later edits. The TextWatcher is not attached yet, so this load
            // does not write anything back to Realm.
            addBookNoteText = Html.toHtml(spannedText, HtmlCompat.FROM_HTML_MODE_COMPACT);

            // BookNote Image Last Position
            bookNoteImageLastPosition = bookNoteModel.get_bookNote_bookNoteImageLastPosition();

            // EditText last position
            bookNoteScrollBarPosition = bookNoteModel.get_bookNote_bookNoteScrollBarPosition();
            // The scroll offset is also restored at the correction step further down. Both posts
            // run after onCreate returns and land on the same offset.
            focusOnView(bookNoteScrollBarPosition);
        }

        // Retrieve bookNoteImageList Data
        bookNoteImageModelList = realm.where(BookNoteImageModel.class)
                .equalTo("_bookNoteImage_bookNoteID", bookNoteID)
                .sort("_bookNoteImage_ID", Sort.ASCENDING).findAll();

        // With no images, the hide button turns INVISIBLE and still takes up room in the layout,
        // while the strip turns GONE and takes none.
        if (bookNoteImageModelList.size() == 0) {
            ib_addBookNoteHideImage.setVisibility(View.INVISIBLE);
            rv_addBookNoteImageList.setVisibility(View.GONE);
        } else {
            ib_addBookNoteHideImage.setVisibility(View.VISIBLE);
            // Retrieve bookNoteImage Visibility Status
            if (bookNoteModel != null) {
                // The saved flag decides the first state. Without a note row, the button keeps its
                // layout icon and the strip keeps its layout visibility.
                bookNoteRecyclerViewImageVisible = bookNoteModel.is_bookNote_bookNoteImageVisible();
                if (bookNoteRecyclerViewImageVisible) {
                    ib_addBookNoteHideImage.setImageResource(R.drawable.ic_09_baseline_image);
                    rv_addBookNoteImageList.setVisibility(View.VISIBLE);
                } else {
                    ib_addBookNoteHideImage.setImageResource(R.drawable.ic_10_baseline_image_not_supported);
                    rv_addBookNoteImageList.setVisibility(View.GONE);
                }
            }
        }

        // BookNote Image Hide/UnHide Button Implementation
        ib_addBookNoteHideImage.setOnClickListener(v -> {
            // The persisted flag is flipped first. The icon and the strip are then redrawn from
            // the stored value rather than from a local toggle, so the screen always matches the
            // database.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    // Hide/Show Image Gallery
                    if (bookNoteModel != null) {
                        bookNoteModel.set_bookNote_bookNoteImageVisible(!bookNoteModel.is_bookNote_bookNoteImageVisible());
                        realm.copyToRealmOrUpdate(bookNoteModel);
                    }
                }
            });

            // Toggling cannot change the image count. An INVISIBLE button receives no clicks, so
            // this handler runs only while at least one image exists, and the else branch is the
            // one taken.
            if (bookNoteImageModelList.size() == 0) {
                ib_addBookNoteHideImage.setVisibility(View.INVISIBLE);
                rv_addBookNoteImageList.setVisibility(View.GONE);
            } else {
                ib_addBookNoteHideImage.setVisibility(View.VISIBLE);
                // Retrieve bookNoteImage Visibility Status
                if (bookNoteModel != null) {
                    bookNoteRecyclerViewImageVisible = bookNoteModel.is_bookNote_bookNoteImageVisible();
                    if (bookNoteRecyclerViewImageVisible) {
                        ib_addBookNoteHideImage.setImageResource(R.drawable.ic_09_baseline_image);
                        rv_addBookNoteImageList.setVisibility(View.VISIBLE);
                    } else {
                        ib_addBookNoteHideImage.setImageResource(R.drawable.ic_10_baseline_image_not_supported);
                        rv_addBookNoteImageList.setVisibility(View.GONE);
                        // Only hiding shows a toast; showing the strip again is silent.
                        Toast.makeText(AddBookNoteActivity.this, getString(R.string.gallery_hidden), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // addBookNoteText Implementation
        et_addBookNoteText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every change to the editor, including the setText calls made by each
            // formatting action. Every keystroke and every style change is converted to HTML and
            // saved in its own Realm transaction. The cast to Spanned holds because an EditText
            // passes its Editable.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Convert Editable to Spanned
                Spanned spanned = (Spanned) s;
                // Convert Spanned to String
                addBookNoteText = Html.toHtml(spanned, HtmlCompat.FROM_HTML_MODE_COMPACT);

                // Save addBookNoteText to DB
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        // addBookNoteText is still updated when no note row exists; only the
                        // database write is skipped.
                        if (bookNoteModel != null) {
                            bookNoteModel.set_bookNote_note(addBookNoteText);
                            realm.copyToRealmOrUpdate(bookNoteModel);
                        }
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // ScrollView Position Calculation
        scrollView_addBookNotePosition.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Fires on every scroll step and stores the raw scrollY in pixels, one transaction per
            // event, so reopening the note restores exactly that pixel offset.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (bookNoteModel != null) {
                        bookNoteModel.set_bookNote_bookNoteScrollBarPosition(scrollY);
                        realm.copyToRealmOrUpdate(bookNoteModel);
                    }
                }
            });
        });

        // ScrollView Position Correction
        if (bookNoteModel != null) {
            // Both posted scrolls run after this listener is attached. Restoring the offset
            // therefore passes through the listener too, which writes the same value back.
            bookNoteScrollBarPosition = bookNoteModel.get_bookNote_bookNoteScrollBarPosition();
            focusOnView(bookNoteScrollBarPosition);
        }

        // Open Camera/Gallery PopUp
        ib_addBookNoteCameraGallery.setOnClickListener(view -> {
            // A new popup is built on every tap and anchored to the tapped button. The menu must
            // hold at least two items, because items 0 and 1 are read without a guard.
            PopupMenu popupMenuCameraGallery = new PopupMenu(AddBookNoteActivity.this, view);
            popupMenuCameraGallery.inflate(R.menu.menu_addbooknote_image);

            // Provide color for text of each item in PopUp
            SpannableString spannableString00 = new SpannableString(popupMenuCameraGallery.getMenu().getItem(0).toString());
            // Each title is rewrapped in a SpannableString with a ForegroundColorSpan over its
            // full length, so the item text is drawn in popup_icon_color.
            spannableString00.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.popup_icon_color, null)), 0, spannableString00.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            popupMenuCameraGallery.getMenu().getItem(0).setTitle(spannableString00);

            SpannableString spannableString01 = new SpannableString(popupMenuCameraGallery.getMenu().getItem(1).toString());
            spannableString01.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.popup_icon_color, null)), 0, spannableString01.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            popupMenuCameraGallery.getMenu().getItem(1).setTitle(spannableString01);

            popupMenuCameraGallery.setOnMenuItemClickListener(item -> {

                // Both choices request a square crop and differ only in the source. The picked
                // image comes back through onActivityResult, which stores it.
                if (item.getItemId() == R.id.popup_addBookNote_imageCamera) {
                    ImagePicker.with(AddBookNoteActivity.this)
                            .cropSquare()
                            .cameraOnly()
                            .start();
                } else if (item.getItemId() == R.id.popup_addBookNote_imageGallery) {
                    ImagePicker.with(AddBookNoteActivity.this)
                            .cropSquare()
                            .galleryOnly()
                            .start();
                }
                return false;
            });

            // Implementation of the displayed PopUp (setForceShowIcon)
            try {
                // Uses reflection to reach PopupMenu's private mPopup helper and call its
                // setForceShowIcon(true), so item icons are drawn. If the field or the method is
                // missing, a short "Error" toast appears, and the finally block still shows the
                // menu without forced icons.
                Field field = PopupMenu.class.getDeclaredField("mPopup");
                field.setAccessible(true);
                Object object = field.get(popupMenuCameraGallery);
                @SuppressLint("DiscouragedPrivateApi") Method setForceShowIcon = object.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
                setForceShowIcon.invoke(object, true);
            } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                Toast.makeText(AddBookNoteActivity.this, "Error", Toast.LENGTH_SHORT).show();
            } finally {
                popupMenuCameraGallery.show();
            }
        });

        // Highlighter Color PopUp Menu Item Click
        ib_addBookNoteHighlighter.setOnClickListener(view -> {
            // The outer catch covers a marker menu with fewer than five items. getItem then throws
            // IndexOutOfBoundsException, the handler returns quietly, and the popup never opens.
            try {
                PopupMenu popupMenuTextColor = new PopupMenu(AddBookNoteActivity.this, view);
                popupMenuTextColor.inflate(R.menu.menu_marker_color);

                // Provide color for text of each item in PopUp
                SpannableString spannableString0 = new SpannableString(popupMenuTextColor.getMenu().getItem(0).toString());
                // Each of the five titles is painted in the highlight colour it applies, as a
                // preview before the user chooses.
                spannableString0.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_main_activity_answer_background_color0, null)), 0, spannableString0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                popupMenuTextColor.getMenu().getItem(0).setTitle(spannableString0);

                SpannableString spannableString1 = new SpannableString(popupMenuTextColor.getMenu().getItem(1).toString());
                spannableString1.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_main_activity_answer_background_color1, null)), 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                popupMenuTextColor.getMenu().getItem(1).setTitle(spannableString1);

                SpannableString spannableString2 = new SpannableString(popupMenuTextColor.getMenu().getItem(2).toString());
                spannableString2.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_main_activity_answer_background_color2, null)), 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                popupMenuTextColor.getMenu().getItem(2).setTitle(spannableString2);

                SpannableString spannableString3 = new SpannableString(popupMenuTextColor.getMenu().getItem(3).toString());
                spannableString3.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_main_activity_answer_background_color3, null)), 0, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                popupMenuTextColor.getMenu().getItem(3).setTitle(spannableString3);

                SpannableString spannableString4 = new SpannableString(popupMenuTextColor.getMenu().getItem(4).toString());
                spannableString4.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_main_activity_answer_background_color4, null)), 0, spannableString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                popupMenuTextColor.getMenu().getItem(4).setTitle(spannableString4);


                // The menu item ID picks the colour; any other ID falls through every branch and
                // leaves the text untouched.
                popupMenuTextColor.setOnMenuItemClickListener(item -> {
                    // Like the style buttons, a selection setSpan rejects (none, or an end before
                    // the start) leaves the text unchanged.
                    try {
                        // Implement Blue [background] Color to the selected text and make text white
                        if (item.getItemId() == R.id.popup_marker_blue) {
                            // Each marker pairs a BackgroundColorSpan with a white
                            // ForegroundColorSpan over the same range, so highlighting also
                            // recolours the text. Clear later removes both.
                            backgroundColor = R.color.night_main_activity_answer_background_color0;
                            // Spans go onto a copy of the text, and the copy is put back with
                            // setText. That fires the TextWatcher, which saves the HTML; assigning
                            // addBookNoteText afterwards stores the same string again.
                            Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                            // Example: selecting characters 4 to 9 of "The quick fox" highlights
                            // "quick". EXCLUSIVE_EXCLUSIVE means text typed at either edge later
                            // does not extend the span.
                            spannable.setSpan(new BackgroundColorSpan(getResources().getColor(backgroundColor, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            et_addBookNoteText.setText(spannable);
                            et_addBookNoteText.clearFocus();
                            addBookNoteText = Html.toHtml(spannable, HtmlCompat.FROM_HTML_MODE_COMPACT);
                        }
                        // Implement Magenta [background] Color to the selected text and make text white
                        else if (item.getItemId() == R.id.popup_marker_magenta) {
                            backgroundColor = R.color.night_main_activity_answer_background_color1;
                            Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                            spannable.setSpan(new BackgroundColorSpan(getResources().getColor(backgroundColor, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            et_addBookNoteText.setText(spannable);
                            et_addBookNoteText.clearFocus();
                            addBookNoteText = Html.toHtml(spannable, HtmlCompat.FROM_HTML_MODE_COMPACT);
                        }
                        // Implement Gold [background] Color to the selected text and make text white
                        else if (item.getItemId() == R.id.popup_marker_gold) {
                            backgroundColor = R.color.night_main_activity_answer_background_color2;
                            Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                            spannable.setSpan(new BackgroundColorSpan(getResources().getColor(backgroundColor, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            et_addBookNoteText.setText(spannable);
                            et_addBookNoteText.clearFocus();
                            addBookNoteText = Html.toHtml(spannable, HtmlCompat.FROM_HTML_MODE_COMPACT);
                        }
                        // Implement Olive [background] Color to the selected text and make text white
                        else if (item.getItemId() == R.id.popup_marker_olive) {
                            backgroundColor = R.color.night_main_activity_answer_background_color3;
                            Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                            spannable.setSpan(new BackgroundColorSpan(getResources().getColor(backgroundColor, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            et_addBookNoteText.setText(spannable);
                            et_addBookNoteText.clearFocus();
                            addBookNoteText = Html.toHtml(spannable, HtmlCompat.FROM_HTML_MODE_COMPACT);
                        }
                        // Implement Navy [background] Color to the selected text and make text white
                        else if (item.getItemId() == R.id.popup_marker_navy) {
                            backgroundColor = R.color.night_main_activity_answer_background_color4;
                            Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                            spannable.setSpan(new BackgroundColorSpan(getResources().getColor(backgroundColor, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            et_addBookNoteText.setText(spannable);
                            et_addBookNoteText.clearFocus();
                            addBookNoteText = Html.toHtml(spannable, HtmlCompat.FROM_HTML_MODE_COMPACT);
                        }
                    } catch (IndexOutOfBoundsException ignored) {
                    }
                    return false;
                });

                // Implementation of the displayed PopUp (setForceShowIcon)
                try {
                    Field field = PopupMenu.class.getDeclaredField("mPopup");
                    field.setAccessible(true);
                    Object object = field.get(popupMenuTextColor);
                    @SuppressLint("DiscouragedPrivateApi") Method setForceShowIcon = object.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
                    setForceShowIcon.invoke(object, true);
                } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                    Toast.makeText(AddBookNoteActivity.this, "Error", Toast.LENGTH_SHORT).show();
                } finally {
                    popupMenuTextColor.show();
                }
            } catch (IndexOutOfBoundsException e){
            }
        });

        // Apply BOLD to the selected text
        ib_addBookNoteBold.setOnClickListener(view -> {
            try {
                // Bold, italic, underline and strikethrough each add a new span and never toggle.
                // Pressing Bold twice over the same range stacks two StyleSpans, and only Clear
                // takes them off.
                Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                spannable.setSpan(new StyleSpan(Typeface.BOLD), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_addBookNoteText.setText(spannable);
                et_addBookNoteText.clearFocus();
                addBookNoteText = Html.toHtml(spannable, HtmlCompat.FROM_HTML_MODE_COMPACT);
            } catch (IndexOutOfBoundsException ignored){
            }
        });

        // Apply ITALIC to the selected text
        ib_addBookNoteItalic.setOnClickListener(view -> {
            try {
                Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                // A StyleSpan with Typeface.ITALIC is written as an i tag when the note is
                // serialised, and it becomes a span again when the note is reloaded.
                spannable.setSpan(new StyleSpan(Typeface.ITALIC), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_addBookNoteText.setText(spannable);
                et_addBookNoteText.clearFocus();
                addBookNoteText = Html.toHtml(spannable, HtmlCompat.FROM_HTML_MODE_COMPACT);
            } catch (IndexOutOfBoundsException ignored) {
            }
        });

        // Apply UNDERLINE to the selected text
        ib_addBookNoteUnderline.setOnClickListener(view -> {
            try {
                Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                // UnderlineSpan follows the same copy, setText and serialise steps as bold, so it
                // is saved through the TextWatcher.
                spannable.setSpan(new UnderlineSpan(), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_addBookNoteText.setText(spannable);
                et_addBookNoteText.clearFocus();
                addBookNoteText = Html.toHtml(spannable, HtmlCompat.FROM_HTML_MODE_COMPACT);
            } catch (IndexOutOfBoundsException ignored){
            }
        });

        // Text Color PopUp Menu Item Click
        ib_addBookNoteColorText.setOnClickListener(view -> {
            // Same structure as the marker menu: five titles are recoloured to preview each text
            // colour. A menu with fewer items makes the outer catch swallow the error, and nothing
            // opens.
            try {
                PopupMenu popupMenuTextColor = new PopupMenu(AddBookNoteActivity.this, view);
                popupMenuTextColor.inflate(R.menu.menu_text_color);

                // Provide color for text of each item in PopUp
                SpannableString spannableString0 = new SpannableString(popupMenuTextColor.getMenu().getItem(0).toString());
                spannableString0.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_main_activity_answer_foreground_color0, null)), 0, spannableString0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                popupMenuTextColor.getMenu().getItem(0).setTitle(spannableString0);

                SpannableString spannableString1 = new SpannableString(popupMenuTextColor.getMenu().getItem(1).toString());
                spannableString1.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_main_activity_answer_foreground_color1, null)), 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                popupMenuTextColor.getMenu().getItem(1).setTitle(spannableString1);

                SpannableString spannableString2 = new SpannableString(popupMenuTextColor.getMenu().getItem(2).toString());
                spannableString2.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_main_activity_answer_foreground_color2, null)), 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                popupMenuTextColor.getMenu().getItem(2).setTitle(spannableString2);

                SpannableString spannableString3 = new SpannableString(popupMenuTextColor.getMenu().getItem(3).toString());
                spannableString3.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_main_activity_answer_foreground_color3, null)), 0, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                popupMenuTextColor.getMenu().getItem(3).setTitle(spannableString3);

                SpannableString spannableString4 = new SpannableString(popupMenuTextColor.getMenu().getItem(4).toString());
                spannableString4.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_main_activity_answer_foreground_color4, null)), 0, spannableString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                popupMenuTextColor.getMenu().getItem(4).setTitle(spannableString4);


                popupMenuTextColor.setOnMenuItemClickListener(item -> {
                    // Like the style buttons, a selection setSpan rejects (none, or an end before
                    // the start) leaves the text unchanged.
                    try {
                        // Apply Rust [foreground] color to the selected text
                        if (item.getItemId() == R.id.popup_text_rust) {
                            // Text colour adds only a ForegroundColorSpan and leaves any
                            // background span on the range in place.
                            foregroundColor = R.color.night_main_activity_answer_foreground_color0;
                            Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(foregroundColor, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            et_addBookNoteText.setText(spannable);
                            et_addBookNoteText.clearFocus();
                            addBookNoteText = Html.toHtml(spannable, HtmlCompat.FROM_HTML_MODE_COMPACT);
                        }
                        // Apply RoyalBlue [foreground] color to the selected text
                        else if (item.getItemId() == R.id.popup_text_royal_blue) {
                            foregroundColor = R.color.night_main_activity_answer_foreground_color1;
                            Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(foregroundColor, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            et_addBookNoteText.setText(spannable);
                            et_addBookNoteText.clearFocus();
                            addBookNoteText = Html.toHtml(spannable, HtmlCompat.FROM_HTML_MODE_COMPACT);
                        }
                        // Apply Maroon [foreground] color to the selected text
                        else if (item.getItemId() == R.id.popup_text_maroon) {
                            foregroundColor = R.color.night_main_activity_answer_foreground_color2;
                            Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(foregroundColor, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            et_addBookNoteText.setText(spannable);
                            et_addBookNoteText.clearFocus();
                            addBookNoteText = Html.toHtml(spannable, HtmlCompat.FROM_HTML_MODE_COMPACT);
                        }
                        // Apply ForestGreen [foreground] color to the selected text
                        else if (item.getItemId() == R.id.popup_text_forest_green) {
                            foregroundColor = R.color.night_main_activity_answer_foreground_color3;
                            Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(foregroundColor, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            et_addBookNoteText.setText(spannable);
                            et_addBookNoteText.clearFocus();
                            addBookNoteText = Html.toHtml(spannable, HtmlCompat.FROM_HTML_MODE_COMPACT);
                        }
                        // Apply Lavender [foreground] color to the selected text
                        else if (item.getItemId() == R.id.popup_text_lavender) {
                            foregroundColor = R.color.night_main_activity_answer_foreground_color4;
                            Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(foregroundColor, null)), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            et_addBookNoteText.setText(spannable);
                            et_addBookNoteText.clearFocus();
                            addBookNoteText = Html.toHtml(spannable, HtmlCompat.FROM_HTML_MODE_COMPACT);
                        }
                    } catch (IndexOutOfBoundsException ignored) {
                    }
                    return false;
                });

                // Implementation of the displayed PopUp (setForceShowIcon)
                try {
                    Field field = PopupMenu.class.getDeclaredField("mPopup");
                    field.setAccessible(true);
                    Object object = field.get(popupMenuTextColor);
                    @SuppressLint("DiscouragedPrivateApi") Method setForceShowIcon = object.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
                    setForceShowIcon.invoke(object, true);
                } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                    Toast.makeText(AddBookNoteActivity.this, "Error", Toast.LENGTH_SHORT).show();
                } finally {
                    popupMenuTextColor.show();
                }
            } catch (IndexOutOfBoundsException e){
            }
        });

        // Apply Strikethrough to the selected text
        ib_addBookNoteStrikethrough.setOnClickListener(view -> {
            try {
                // StrikethroughSpan follows the same steps, and Clear removes it like the other
                // toolbar spans.
                Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                spannable.setSpan(new StrikethroughSpan(), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_addBookNoteText.setText(spannable);
                et_addBookNoteText.clearFocus();
                addBookNoteText = Html.toHtml(spannable, HtmlCompat.FROM_HTML_MODE_COMPACT);
            } catch (IndexOutOfBoundsException ignored) {
            }
        });

        // Addition of URL to the selected text
        ib_addBookNoteWebsite.setOnClickListener(view -> {
            // Example: with no selection both ends are -1, so the difference is 0 and the toast
            // appears. A plain cursor at 5 gives 5 minus 5, also 0. Only a non-empty range opens
            // the dialog.
            if ((et_addBookNoteText.getSelectionEnd() - et_addBookNoteText.getSelectionStart()) == 0) {
                String toastNoTextSelected = getResources().getString(R.string.select_text_url);
                Toast.makeText(AddBookNoteActivity.this, toastNoTextSelected, Toast.LENGTH_SHORT).show();
            } else {
                // The dialog field is null until addURLMethod first runs, so the dialog must be
                // built before show is called.
                addURLMethod();
                addURLDialog.show();
            }
        });

        // Clear all highlighted syntax
        ib_addBookNoteClear.setOnClickListener(view -> {
            try {
                // getSpans returns every span overlapping the selection, and removeSpan deletes
                // the whole span. Formatting is therefore cleared beyond the selection too: bold
                // over 0 to 10 with 3 to 5 selected loses bold on all ten characters.
                Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                for (Object obj : spannable.getSpans(et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Object.class)) {
                    // Only the six span types the toolbar creates are removed; any other span in
                    // the copy stays.
                    if (obj instanceof BackgroundColorSpan || obj instanceof UnderlineSpan || obj instanceof StyleSpan || obj instanceof ForegroundColorSpan || obj instanceof StrikethroughSpan || obj instanceof URLSpan) {
                        spannable.removeSpan(obj);
                    }
                }
                et_addBookNoteText.setText(spannable);
                et_addBookNoteText.clearFocus();
                addBookNoteText = Html.toHtml(spannable, HtmlCompat.FROM_HTML_MODE_COMPACT);
            } catch (IndexOutOfBoundsException ignored) {
            }
        });

        // Device's Back Button Pressed
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // BackButton
        ib_addBookNoteBackButton.setOnClickListener(view -> {
            // Both the on-screen button and the system back gesture call backButtonMethod, so
            // deletion, navigation and the ad logic behave the same.
            backButtonMethod();
        });

        // Text Editor Help Button
        ib_addBookNoteTextHelpButton.setOnClickListener(view -> {
            // Opens the same help dialog as the first-run check, built as a new Dialog each time.
            showTextHelpDialog();
        });

        // Retrieve bookNoteImageList Data
        bookNoteImageModelList = realm.where(BookNoteImageModel.class)
                .equalTo("_bookNoteImage_bookNoteID", bookNoteID)
                .sort("_bookNoteImage_ID", Sort.ASCENDING).findAll();

        // Attach layout manager to the bookNoteImageList RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        // A horizontal strip in normal order. With the ascending ID sort, position 0 is the oldest
        // image.
        rv_addBookNoteImageList.setLayoutManager(linearLayoutManager);

        // Set adapter to bookNoteImageList RecyclerView
        adapter = new BookNoteImageAdapter(bookNoteImageModelList, AddBookNoteActivity.this, realm, ib_addBookNoteHideImage, rv_addBookNoteImageList, bookNoteModel);
        // The adapter gets this second query result, so the list it displays and the list
        // onActivityResult counts are the same live object.
        rv_addBookNoteImageList.setAdapter(adapter);

        // BookNote Image Last Position
        rv_addBookNoteImageList.scrollToPosition(bookNoteImageLastPosition);

        // Recycler View Scroll Listener
        rv_addBookNoteImageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Recorded on every scroll state change, including when a fling settles. The
                // stored position is the first image shown in full, and scrollToPosition returns
                // to it on the next visit.
                bookNoteImageLastPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                // Without a note row there is nowhere to store the position, so only the field is
                // updated.
                if (bookNoteModel != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            bookNoteModel.set_bookNote_bookNoteImageLastPosition(bookNoteImageLastPosition);
                            realm.copyToRealmOrUpdate(bookNoteModel);
                        }
                    });
                }
            }
        });

    }

    /**
     * Builds and shows the help dialog, then binds its views to the shared fields. The page
     * listener and both buttons read those fields, so each opening rebinds them to the newest
     * dialog.
     */
    private void showTextHelpDialog() {
        textEditorHelpDialog = new Dialog(this);
        textEditorHelpDialog.setContentView(R.layout.dialog_text_editor_help);
        Objects.requireNonNull(textEditorHelpDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(AddBookNoteActivity.this, R.drawable.background_dialog_text_editor));

        // Set dialog width to 94% of the screen width
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        double widthPercentage = 0.94;
        // Example: a 1080-pixel-wide screen gives 1080 times 0.94, which is 1015.2, cast down to
        // 1015 pixels. The height wraps the content.
        int dialogWidth = (int) (screenWidth * widthPercentage);

        textEditorHelpDialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        textEditorHelpDialog.setCancelable(true);
        textEditorHelpDialog.show();

        vp_textEditorHelpSlideScreen = textEditorHelpDialog.findViewById(R.id.vp_textEditorHelpSlideScreen);
        tv_textEditorHelp_instruction = textEditorHelpDialog.findViewById(R.id.tv_textEditorHelp_instruction);
        ll_textEditorHelp_slideScreenDots = textEditorHelpDialog.findViewById(R.id.ll_textEditorHelp_slideScreenDots);
        tv_textEditorHelp_nextButton = textEditorHelpDialog.findViewById(R.id.tv_textEditorHelp_nextButton);
        tv_textEditorHelp_previousButton = textEditorHelpDialog.findViewById(R.id.tv_textEditorHelp_previousButton);
        // Labels are cached once per opening, so the page listener can restore them after blanking
        // a hidden button.
        next = getResources().getString(R.string.next);
        previous = getResources().getString(R.string.previous);

        TextEditorHelpAdapter textEditorHelpAdapter = new TextEditorHelpAdapter(AddBookNoteActivity.this);
        vp_textEditorHelpSlideScreen.setAdapter(textEditorHelpAdapter);
        // Page 0 is highlighted directly because the page listener is attached only afterwards and
        // never hears about the first page. The Next and Previous buttons keep their layout state
        // until the first page change.
        showDots(0);
        currentScreenPageNo = 0;

        // The same listener object is added to each new ViewPager, and it writes to the views
        // bound just above.
        vp_textEditorHelpSlideScreen.addOnPageChangeListener(onPageChangeListener);

        tv_textEditorHelp_nextButton.setOnClickListener(v -> {
            // ViewPager clamps the target to its page range, so stepping past either end stays on
            // the edge page.
            vp_textEditorHelpSlideScreen.setCurrentItem(currentScreenPageNo + 1);
        });

        tv_textEditorHelp_previousButton.setOnClickListener(v -> {
            vp_textEditorHelpSlideScreen.setCurrentItem(currentScreenPageNo - 1);
        });

        String instruction = getResources().getString(R.string.text_editor_help_position0);
        tv_textEditorHelp_instruction.setText(instruction);
    }

    /**
     * Keeps the dots, the instruction text and both buttons in step with the visible page. Page 0
     * hides Previous, the last branch hides Next, and pages 1 and 2 show both buttons.
     */
    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Updated before the buttons change, so a Next or Previous tap always steps from the
            // page now on screen.
            showDots(position);
            currentScreenPageNo = position;

            if (position == 0) {
                String instruction = getResources().getString(R.string.text_editor_help_position0);
                tv_textEditorHelp_instruction.setText(instruction);
                tv_textEditorHelp_nextButton.setEnabled(true);
                tv_textEditorHelp_nextButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_nextButton.setText(next);
                // A hidden button is also disabled and blanked, so it can neither be tapped nor
                // show a stale label.
                tv_textEditorHelp_previousButton.setEnabled(false);
                tv_textEditorHelp_previousButton.setVisibility(View.INVISIBLE);
                tv_textEditorHelp_previousButton.setText("");
            } else if (position == 1) {
                String instruction = getResources().getString(R.string.text_editor_help_position1);
                tv_textEditorHelp_instruction.setText(instruction);
                tv_textEditorHelp_previousButton.setEnabled(true);
                tv_textEditorHelp_previousButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_previousButton.setText(previous);
                tv_textEditorHelp_nextButton.setEnabled(true);
                tv_textEditorHelp_nextButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_nextButton.setText(next);
            } else if (position == 2) {
                String instruction = getResources().getString(R.string.text_editor_help_position2);
                tv_textEditorHelp_instruction.setText(instruction);
                tv_textEditorHelp_previousButton.setEnabled(true);
                tv_textEditorHelp_previousButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_previousButton.setText(previous);
                tv_textEditorHelp_nextButton.setEnabled(true);
                tv_textEditorHelp_nextButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_nextButton.setText(next);
            } else {
                // Every position other than 0, 1 or 2 lands here, getting the last page's text and
                // a hidden Next button.
                String instruction = getResources().getString(R.string.text_editor_help_position3);
                tv_textEditorHelp_instruction.setText(instruction);
                tv_textEditorHelp_previousButton.setEnabled(true);
                tv_textEditorHelp_previousButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_previousButton.setText(previous);
                tv_textEditorHelp_nextButton.setEnabled(false);
                tv_textEditorHelp_nextButton.setVisibility(View.INVISIBLE);
                tv_textEditorHelp_nextButton.setText("");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    // Device's back button behaves like the back button in the layout
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // Registered in onCreate with this activity as owner and enabled from the start. The
            // system back action therefore runs backButtonMethod instead of simply finishing the
            // activity.
            backButtonMethod();
        }
    };

    /**
     * Rebuilds all four dots on each call rather than recolouring them, so the container never
     * holds more than four. The index must be 0 to 3, or the final line throws
     * ArrayIndexOutOfBoundsException.
     */
    private void showDots(int i) {
        TextView[] dots = new TextView[4];
        ll_textEditorHelp_slideScreenDots.removeAllViews();
        for (int k = 0; k < dots.length; k++) {
            dots[k] = new TextView(this);
            dots[k].setText(Html.fromHtml("&#8226;", HtmlCompat.FROM_HTML_MODE_COMPACT));
            dots[k].setTextSize(35);
            dots[k].setTextColor(getResources().getColor(R.color.c_textEditorHelpActivity_helpDots_color, null));
            ll_textEditorHelp_slideScreenDots.addView(dots[k]);
        }
        // Only the dot for the current page gets the darker colour; the others keep the light one
        // set in the loop.
        dots[i].setTextColor(getResources().getColor(R.color.c_textEditorHelpActivity_helpDots_dark_color, null));
    }


    /**
     * Processes any returned intent that carries a URI; requestCode and resultCode are not
     * checked. A cancelled pick with no data, or with no URI, does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Process the image picked from camera or gallery
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                try {
                    // getBitmap decodes the whole image into memory. It throws IOException when
                    // the URI cannot be read, which ends in the upload-error toast.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // JPEG quality is on a 0 to 100 scale, so 20 gives a much smaller byte array
                    // and Base64 string in the Realm row, at the cost of image detail.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 20, byteArrayOutputStream);
                    byte[] imageBytes = byteArrayOutputStream.toByteArray();
                    // Base64.DEFAULT inserts line breaks into the encoded text;
                    // android.util.Base64 accepts them again when decoding.
                    String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                    // Saved before the visibility check, so the live result set already counts the
                    // new image and its size is at least one.
                    saveImageToDatabase(encodedImage);
                    // Update image gallery visibility
                    if (bookNoteImageModelList.size() == 0) {
                        ib_addBookNoteHideImage.setVisibility(View.INVISIBLE);
                        rv_addBookNoteImageList.setVisibility(View.GONE);
                    } else {
                        ib_addBookNoteHideImage.setVisibility(View.VISIBLE);
                        // Retrieve bookNoteImage Visibility Status
                        if (bookNoteModel != null) {
                            // The note's stored visibility is kept. If the strip was hidden, it
                            // stays hidden after the new image is added, and only the icon shows.
                            bookNoteRecyclerViewImageVisible = bookNoteModel.is_bookNote_bookNoteImageVisible();
                            if (bookNoteRecyclerViewImageVisible) {
                                ib_addBookNoteHideImage.setImageResource(R.drawable.ic_09_baseline_image);
                                rv_addBookNoteImageList.setVisibility(View.VISIBLE);
                            } else {
                                ib_addBookNoteHideImage.setImageResource(R.drawable.ic_10_baseline_image_not_supported);
                                rv_addBookNoteImageList.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (IOException e) {
                    Toast.makeText(AddBookNoteActivity.this, getResources().getString(R.string.error_uploading_image), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * IDs come from the highest image ID across every note, not just this one. An empty table
     * makes max return null, giving 0; a highest ID of 7 gives 8. Because the list is sorted by
     * ascending ID, the new row always comes last.
     */
    private void saveImageToDatabase(String encodedImage) {
        Number currentID = realm.where(BookNoteImageModel.class).max("_bookNoteImage_ID");
        int nextID;

        if (currentID == null) {
            nextID = 0;
        } else {
            nextID = currentID.intValue() + 1;
        }

        // The row stores the note ID, the book ID and the Base64 text. The strip's query filters
        // on the note ID.
        BookNoteImageModel bookNoteImageModel = new BookNoteImageModel(nextID, bookNoteID, bookID, encodedImage);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                // This insert has no bookNoteModel guard, so an image is stored even when no note
                // row matched the intent.
                realm.copyToRealm(bookNoteImageModel);
            }
        });
        // Example: with two images already shown, the live list now holds three, so position 2 is
        // announced as inserted.
        adapter.notifyItemInserted(bookNoteImageModelList.size() - 1);
    }

    /**
     * Creates the link dialog and wires its Save button. The URLSpan covers whatever selection the
     * editor holds when Save is pressed, not the selection at the moment the dialog opened.
     */
    private void addURLMethod() {
        addURLDialog = new Dialog(AddBookNoteActivity.this);
        addURLDialog.setContentView(R.layout.dialog_addeditbooknote_url);

        // Set dialog width to 94% of the screen width
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        double widthPercentage = 0.94;
        // Same 94 percent width rule as the help dialog, with the height wrapping the content.
        int dialogWidth = (int) (screenWidth * widthPercentage);
        Objects.requireNonNull(addURLDialog.getWindow()).setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        addURLDialog.setCancelable(true);
        TextView tv_editBookNoteWebUrlDialog1 = addURLDialog.findViewById(R.id.tv_editBookNoteWebUrlDialog1);
        TextView tv_editBookNoteWebUrlDialog2 = addURLDialog.findViewById(R.id.tv_editBookNoteWebUrlDialog2);
        EditText et_addBookNoteWebUrl = addURLDialog.findViewById(R.id.et_editBookNoteWebUrl);
        // Puts the cursor after any text already in the address field.
        et_addBookNoteWebUrl.setSelection(et_addBookNoteWebUrl.getText().length());
        TextView tv_editBookNoteWebUrlSave = addURLDialog.findViewById(R.id.tv_editBookNoteWebUrlSave);

        // Change colors according to the theme chosen by the user
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            // Follows the theming rules of onCreate: night mode wins, and day mode uses the chosen
            // theme. An undefined mode or an unknown theme value leaves the dialog's layout
            // defaults.
            addURLDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(AddBookNoteActivity.this, R.drawable.night_background_dialog_adddaylist));
            et_addBookNoteWebUrl.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
            tv_editBookNoteWebUrlDialog1.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));
            tv_editBookNoteWebUrlDialog2.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));
            tv_editBookNoteWebUrlSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
        }

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                addURLDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(AddBookNoteActivity.this, R.drawable.app_background_dialog_adddaylist));
                tv_editBookNoteWebUrlDialog1.setTextColor(getResources().getColor(R.color.app_notification_timepicker_textView_color, null));
                tv_editBookNoteWebUrlDialog2.setTextColor(getResources().getColor(R.color.app_secondary_variant_color, null));
                et_addBookNoteWebUrl.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_dialog_adddaylist_edittext, null));
                tv_editBookNoteWebUrlSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_dialog_savebutton, null));
            }

            if (selectedTheme == 1) {
                addURLDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(AddBookNoteActivity.this, R.drawable.cerulean_background_dialog_adddaylist));
                tv_editBookNoteWebUrlDialog1.setTextColor(getResources().getColor(R.color.app_notification_timepicker_textView_color, null));
                tv_editBookNoteWebUrlDialog2.setTextColor(getResources().getColor(R.color.cerulean_fab_dark_color, null));
                et_addBookNoteWebUrl.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_dialog_adddaylist_edittext, null));
                tv_editBookNoteWebUrlSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_dialog_savebutton, null));
            }

            if (selectedTheme == 2) {
                addURLDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(AddBookNoteActivity.this, R.drawable.night_background_dialog_adddaylist));
                et_addBookNoteWebUrl.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
                tv_editBookNoteWebUrlDialog1.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));
                tv_editBookNoteWebUrlDialog2.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));
                tv_editBookNoteWebUrlSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
            }
        }

        // A selection that setSpan rejects throws IndexOutOfBoundsException. The catch then skips
        // the dismiss call, so the dialog stays open.
        tv_editBookNoteWebUrlSave.setOnClickListener(view -> {
            try {
                // Leading and trailing spaces are trimmed before validation, so a pasted address
                // with stray spaces still passes.
                webURL = et_addBookNoteWebUrl.getText().toString().trim();
                if (URLUtil.isValidUrl(webURL)) {
                    Spannable spannable = new SpannableStringBuilder(et_addBookNoteText.getText());
                    spannable.setSpan(new URLSpan(webURL), et_addBookNoteText.getSelectionStart(), et_addBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    et_addBookNoteText.setText(spannable);
                    // LinkMovementMethod makes taps on URLSpans open their targets. It is set only
                    // here, after a link has been added in this session.
                    et_addBookNoteText.setMovementMethod(LinkMovementMethod.getInstance());
                    et_addBookNoteText.clearFocus();
                    addBookNoteText = Html.toHtml(spannable, HtmlCompat.FROM_HTML_MODE_COMPACT);
                } else {
                    String invalidURL = getResources().getString(R.string.invalid_url_path);
                    Toast.makeText(AddBookNoteActivity.this, invalidURL, Toast.LENGTH_SHORT).show();
                }
                // The dialog closes after both valid and invalid entries, so correcting a typo
                // means opening it again.
                addURLDialog.dismiss();
            } catch (IndexOutOfBoundsException e) {
            }
        });
    }


    /**
     * Must run right after setContentView and before any theming or listener code, all of which
     * dereferences these fields.
     */
    private void mFindView() {
        // The screen's root layout field is bound to the ll_addSectionNoteActivity ID in the
        // layout.
        ll_addBookNoteActivity = findViewById(R.id.ll_addSectionNoteActivity);
        ib_addBookNoteBackButton = findViewById(R.id.ib_addBookNoteBackButton);
        ib_addBookNoteTextHelpButton = findViewById(R.id.ib_addBookNoteTextHelpButton);
        tv_addBookNoteActivity = findViewById(R.id.tv_addBookNoteActivity);
        ib_addBookNoteHideImage = findViewById(R.id.ib_addBookNoteHideImage);
        scrollView_addBookNotePosition = findViewById(R.id.scrollView_addBookNotePosition);
        rv_addBookNoteImageList = findViewById(R.id.rv_addBookNoteImageList);
        et_addBookNoteText = findViewById(R.id.et_addBookNoteText);
        ll_addBookNoteSpan = findViewById(R.id.ll_addBookNoteSpan);
        ib_addBookNoteCameraGallery = findViewById(R.id.ib_addBookNoteCameraGallery);
        ib_addBookNoteHighlighter = findViewById(R.id.ib_addBookNoteHighlighter);
        ib_addBookNoteBold = findViewById(R.id.ib_addBookNoteBold);
        ib_addBookNoteItalic = findViewById(R.id.ib_addBookNoteItalic);
        ib_addBookNoteUnderline = findViewById(R.id.ib_addBookNoteUnderline);
        ib_addBookNoteColorText = findViewById(R.id.ib_addBookNoteColorText);
        ib_addBookNoteStrikethrough = findViewById(R.id.ib_addBookNoteStrikethrough);
        ib_addBookNoteWebsite = findViewById(R.id.ib_addBookNoteWebsite);
        ib_addBookNoteClear = findViewById(R.id.ib_addBookNoteClear);
    }

    private void deleteBookNoteDB() {
        // Looks the row up again by ID rather than using bookNoteModel. When the row is already
        // gone, the transaction runs and does nothing.
        final BookNoteModel bookNoteModelDelete = realm.where(BookNoteModel.class).equalTo("_bookNote_ID", bookNoteID).findFirst();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                // Delete the book note
                if (bookNoteModelDelete != null) {
                    bookNoteModelDelete.deleteFromRealm();
                }
            }
        });
    }

    /**
     * Every edit has already been saved, so leaving only decides whether to keep the note. It then
     * hands control back to the book's note list and may show an ad.
     */
    private void backButtonMethod() {
        // Hide Soft keyboard
        hideSoftKeyboard(AddBookNoteActivity.this);
        // Focus last Character of EditText
        et_addBookNoteText.setSelection(et_addBookNoteText.getText().toString().length());

        // Example: a new note left blank has addBookNoteText null or empty and no images, so its
        // row is deleted. A note holding one picture and no text is kept.
        if (TextUtils.isEmpty(addBookNoteText) && bookNoteImageModelList.isEmpty()) {
            deleteBookNoteDB();
        } else {
            Toast.makeText(AddBookNoteActivity.this, getResources().getString(R.string.note_saved), Toast.LENGTH_SHORT).show();
        }
        // CLEAR_TOP removes any activities above an existing BookNoteActivity in the back stack.
        // bookID is passed back under the same key this screen received it with.
        Intent intent = new Intent(AddBookNoteActivity.this, BookNoteActivity.class);
        intent.putExtra("intent_bookID", bookID);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

        // The ad is requested after finish has been called. showInterstitialGoogleAd still needs
        // the settings row, an elapsed next-ad time and a loaded ad, and otherwise does nothing.
        if (!is_ads_removed) {
            showInterstitialGoogleAd();
        }
    }

    /**
     * Called once from onCreate. The result arrives asynchronously in interstitialGoogleAd, so
     * leaving the screen quickly can find it still null, and then no ad appears.
     */
    private void loadInterstitialGoogleAd() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load an ad.
        InterstitialAd.load(AddBookNoteActivity.this, getString(R.string.ads_unit_interstitial), adRequest,
                new InterstitialAdLoadCallback() {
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

    private void showInterstitialGoogleAd() {
        // Nothing is shown without the settings row, because the next-ad time is stored there.
        if (newDataModel != null) {
            // Read into the field so the dismissal callback below can compare against the same
            // value.
            nextAdTime = newDataModel.get_newData_nextAdTime();
            // Show the ad only once the stored next ad time has passed
            if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdTime))) {
                if (interstitialGoogleAd != null) {
                    interstitialGoogleAd.show(AddBookNoteActivity.this);
                    // The callback is attached right after show is called. Dismissal and click
                    // both write nextAdTime back into the settings row in a transaction.
                    interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            super.onAdDismissedFullScreenContent();
                            // Calculate Next Ad Time - User will see next ad in 22 minutes
                            // A click comes before the dismissal and has already set a later
                            // time, which is kept; only an ad closed unclicked gets this wait.
                            if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdTime))) {
                                // Example: an ad closed without a click at 10:00, while the stored
                                // time was 09:50, sets the next allowed time to 10:22.
                                nextAdTime = String.valueOf(LocalDateTime.now().plusMinutes(22));
                            }
                            // Runs for every dismissal, so a time set earlier by a click is
                            // written again unchanged.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    newDataModel.set_newData_nextAdTime(nextAdTime);
                                    realm.copyToRealmOrUpdate(newDataModel);
                                }
                            });
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // User clicked on the ad - User will see next ad in 120 minutes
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
     * Releases the instance opened in onCreate; this is the only place it is closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Posts the scroll so it runs after layout. ScrollView clamps scrollTo to its content height,
     * so scrolling before the content is measured would land at zero.
     */
    private void focusOnView(int bookNoteScrollBarPosition) {
        scrollView_addBookNotePosition.post(new Runnable() {
            @Override
            public void run() {
                scrollView_addBookNotePosition.scrollTo(0, bookNoteScrollBarPosition);
            }
        });
    }

    /**
     * Static and bound only to the given activity. It does nothing when the input method is not
     * active or no view has focus, because hiding needs the focused view's window token.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            if (activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

}
