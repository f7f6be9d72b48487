/*
 * Edits one stored book note. It loads the note's HTML into a styled editor, applies highlight,
 * bold, italic, underline, text-colour, strikethrough and link spans to the current selection, and
 * attaches camera or gallery pictures as Base64 JPEG rows. Changes are written to Realm as they
 * happen: text on each edit, scroll offset on each scroll, and gallery position and visibility on
 * each change, so there is no separate save step. onCreate must bind views through mFindView
 * before theming and wiring listeners, and its Realm handle serves every handler until onDestroy
 * closes it. Leaving through backButtonMethod reports whether text or picture count changed,
 * returns to the book's note list and may show a time-gated interstitial.
 */
package in.co.ralridor.notebook.notes.Activity;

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
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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
 * Screen state lives in fields because the anonymous listeners, dialogs and ad callbacks created
 * in onCreate all read and write the same note, Realm handle and editor text. Most fields are
 * filled once in onCreate. The help-dialog view fields and editURLDialog are replaced each time
 * their dialog is built, so they always refer to the most recent one.
 */
public class EditBookNoteActivity extends AppCompatActivity {

    //UI Helpers:
    private Dialog textEditorHelpDialog;
    /**
     * These help-dialog views are looked up again every time the help button is pressed, so they
     * point at the dialog built last. onPageChangeListener and showDots use them and may only run
     * after that lookup has happened.
     */
    private ViewPager vp_textEditorHelpSlideScreen;
    private TextView tv_textEditorHelp_instruction, tv_textEditorHelp_previousButton, tv_textEditorHelp_nextButton;
    private LinearLayout ll_textEditorHelp_slideScreenDots;
    /**
     * Localized Next and Previous labels, loaded when the help dialog opens. onPageSelected puts
     * them back on the buttons, because it blanks a button's text on the first or last page.
     */
    private String next,previous;
    /**
     * Index of the help page on screen, kept in step with the ViewPager by onPageSelected so the
     * Next and Previous buttons can step one page from it.
     */
    private int currentScreenPageNo;

    /**
     * Settings row with ID 0, read once in onCreate. It supplies the light-theme choice and the
     * stored next-ad time. When no such row exists it stays null, selectedTheme keeps its default
     * of 0 and the ad check in showInterstitialGoogleAd is skipped.
     */
    private NewDataModel newDataModel;
    /**
     * Light-theme index. Values 0, 1 and 2 each have their own colour set in onCreate and
     * editURLMethod, and any other value leaves the layout's own colours. It is only consulted
     * when the system reports light mode.
     */
    private int selectedTheme;
    /**
     * Night-mode bits masked out of the configuration's uiMode. onCreate and editURLMethod both
     * branch on it first, so system night mode overrides selectedTheme.
     */
    private int nightModeFlags;

    //bookNote:
    private Realm realm;
    /**
     * bookID and bookNoteID come from the launching intent. bookNoteID selects both the note row
     * and its pictures, while bookID is stored on each new picture and sent back to
     * BookNoteActivity on exit. bookNoteImageLastPosition is the adapter index of the first fully
     * visible picture, restored on open and saved on every scroll-state change.
     */
    private int bookID, bookNoteID, bookNoteImageLastPosition;
    /**
     * Copy of the note's stored gallery-visibility flag, refreshed from the model each time the
     * gallery's visibility is recomputed.
     */
    private boolean bookNoteRecyclerViewImageVisible;
    /**
     * Managed Realm object for the note being edited, or null when no row matches bookNoteID.
     * Every write below checks it for null, and changes to it are made inside Realm transactions.
     */
    private BookNoteModel bookNoteModel;

    //text editor
    private int foregroundColor, backgroundColor;
    /**
     * Scroll container around the editor. Its vertical offset is saved on every scroll change and
     * restored through focusOnView.
     */
    private ScrollView scrollView_editBookNotePosition;
    /**
     * Rich-text editor whose Editable carries the formatting spans. Every toolbar handler copies
     * its text, adds or removes spans over its selection and sets the result back.
     */
    private EditText et_editBookNoteText;
    /**
     * editBookNoteTextUnedited is the note's HTML as first loaded and is never reassigned.
     * editBookNoteText is the latest HTML, refreshed by the text watcher and by the formatting
     * handlers. backButtonMethod compares the two to decide whether to show the update message.
     * webURL holds the last address entered in the link dialog.
     */
    private String webURL, editBookNoteText, editBookNoteTextUnedited;
    /**
     * Rebuilt by editURLMethod on every press of the link button, so its save handler always acts
     * on the editor's current selection.
     */
    private Dialog editURLDialog;

    //editBookNoteActivity:
    private LinearLayout ll_editBookNoteActivity;
    private ImageButton ib_editBookNoteBackButton, ib_editBookNoteTextHelpButton, ib_editBookNoteHideImage;
    /**
     * Horizontal list of the note's pictures. It is shown or hidden together with
     * ib_editBookNoteHideImage by the same check, repeated in onCreate, the toggle handler and
     * onActivityResult.
     */
    private RecyclerView rv_editBookNoteImageList;
    private TextView tv_editBookNoteActivity;

    //textEditorLayout:
    private LinearLayout ll_editBookNoteSpan;
    /**
     * The nine formatting-bar buttons. Every handler except the camera/gallery one works on the
     * editor's current selection.
     */
    private ImageButton ib_editBookNoteCameraGallery, ib_editBookNoteHighlighter, ib_editBookNoteBold, ib_editBookNoteItalic, ib_editBookNoteUnderline, ib_editBookNoteColorText, ib_editBookNoteStrikethrough, ib_editBookNoteWebsite, ib_editBookNoteClear;

    //bookNoteImageRecyclerView
    private List<BookNoteImageModel> bookNoteImageModelList;
    /**
     * Adapter over bookNoteImageModelList. saveImageToDatabase tells it about each inserted
     * picture. It is also given the Realm, the hide button, the list view and the note model.
     */
    private BookNoteImageAdapter adapter;
    /**
     * Number of pictures this note had when the screen opened. backButtonMethod compares it with
     * the current count, so adding one picture and deleting another gives equal counts and no
     * update message.
     */
    private int imageUnedited;

    //GoogleAd:
    private boolean is_ads_removed;
    /**
     * Interstitial set by the load callback and cleared when loading fails. It is still null while
     * the load is pending, and in that case nothing is shown on exit.
     */
    private InterstitialAd interstitialGoogleAd;
    /**
     * Stored ISO-8601 local time before which no interstitial is shown. It is read from
     * newDataModel and rewritten by the ad callbacks.
     */
    private String nextAdTime;

        /**
         * Sets up the screen in a fixed order: ad loading, view binding, intent extras, Realm
         * reads, theming, loading the note text, then listeners. mFindView has to come before any
         * view is touched. The text watcher has to be attached after the note text is set, so that
         * loading the note does not write it back.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_edit_book_note);

            //GoogleAds:
            SharedPreferences removeAdsSharedPreferences = getSharedPreferences("removeAdsSharedPreferences", Context.MODE_PRIVATE);
            // A missing preference reads as false, so ads stay enabled until the flag has been
            // saved as true.
            is_ads_removed = removeAdsSharedPreferences.getBoolean("isAdsRemoved", false);
            // An ad is requested only once consent allows it, which also means the SDK has started.
            if (!is_ads_removed && UserMessagingPlatform.getConsentInformation(this).canRequestAds()) {
                // Starting the load when the screen opens gives it the whole editing session to
                // complete before backButtonMethod tries to show it.
                loadInterstitialGoogleAd();
            }

            // Must run right after setContentView, because every view field used below is null
            // until it does.
            mFindView();

            // A missing extra reads as 0, so the note and picture queries below then look for ID
            // 0.
            bookID = getIntent().getIntExtra("intent_bookID", 0);
            bookNoteID = getIntent().getIntExtra("intent_bookNoteID", 0);
            // The title is shown exactly as passed. A missing extra gives null, which TextView
            // displays as empty text.
            String noteNumber = getIntent().getStringExtra("intent_noteNumber");
            tv_editBookNoteActivity.setText(noteNumber);

            //realm:
            realm = Realm.getDefaultInstance();

            //bookNoteImage:
            imageUnedited = realm.where(BookNoteImageModel.class)
                    .equalTo("_bookNoteImage_bookNoteID", bookNoteID)
                    .sort("_bookNoteImage_ID", Sort.ASCENDING).findAll().size();

            // Only the settings row whose _newData_ID is 0 is read. When the row is absent,
            // selectedTheme stays 0 and the first light palette is used.
            newDataModel = realm.where(NewDataModel.class)
                    .equalTo("_newData_ID", 0).findFirst();
            if (newDataModel != null) {
                selectedTheme = newDataModel.get_newData_selectedTheme();
            }

            //Theme Select:
            nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

            //NightTheme:
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                // setSystemUiVisibility replaces the whole flag set. Using LAYOUT_STABLE here
                // therefore also clears the light-status-bar flag, so the status bar icons are
                // drawn light over the dark colour set below.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_answer_color, null));
                ll_editBookNoteActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_answer_color, null));
                // The back, help and hide buttons get the page colour as their background tint so
                // they blend into the bar, and only their icons get a contrasting tint.
                ib_editBookNoteBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_answer_color, null));
                ib_editBookNoteBackButton.setImageTintList(getColorStateList(R.color.night_main_activity_answer_text_color));
                ib_editBookNoteTextHelpButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_answer_color, null));
                ib_editBookNoteTextHelpButton.setImageTintList(getColorStateList(R.color.night_main_activity_answer_text_color));
                tv_editBookNoteActivity.setTextColor(getColorStateList(R.color.night_main_activity_answer_text_color));
                ib_editBookNoteHideImage.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_answer_color, null));
                ib_editBookNoteHideImage.setImageTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
                et_editBookNoteText.setBackgroundColor(getResources().getColor(R.color.night_main_activity_answer_color, null));
                et_editBookNoteText.setTextColor((getColor(R.color.night_main_activity_answer_text_color)));
                // The formatting bar gets a themed drawable as its background, while each of its
                // nine buttons gets its own background and icon tint below.
                ll_editBookNoteSpan.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_flashcard_answer_spannedbutton, null));
                ib_editBookNoteCameraGallery.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_editBookNoteCameraGallery.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_editBookNoteHighlighter.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_editBookNoteHighlighter.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_editBookNoteBold.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_editBookNoteBold.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_editBookNoteItalic.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_editBookNoteItalic.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_editBookNoteUnderline.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_editBookNoteUnderline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_editBookNoteColorText.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_editBookNoteColorText.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_editBookNoteStrikethrough.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_editBookNoteStrikethrough.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_editBookNoteWebsite.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_editBookNoteWebsite.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                ib_editBookNoteClear.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_editBookNoteClear.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));

            }

            //lightTheme:
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                // With the system in light mode, the stored theme picks the palette. If uiMode
                // reports neither yes nor no, none of these blocks run and the layout's colours
                // stay.
                if (selectedTheme == 0) {
                    // LIGHT_STATUS_BAR asks for dark status-bar icons, which suit the light bar
                    // colour set next.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.app_monthtask_activity_color, null));
                    ll_editBookNoteActivity.setBackgroundColor(getResources().getColor(R.color.app_monthtask_activity_color, null));
                    ib_editBookNoteBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_monthtask_activity_color, null));
                    ib_editBookNoteBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                    ib_editBookNoteTextHelpButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_monthtask_activity_color, null));
                    ib_editBookNoteTextHelpButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                    tv_editBookNoteActivity.setTextColor(getColorStateList(R.color.app_main_activity_calendar_text_color));
                    ib_editBookNoteHideImage.setBackgroundTintList(getResources().getColorStateList(R.color.app_monthtask_activity_color, null));
                    ib_editBookNoteHideImage.setImageTintList(getColorStateList(R.color.app_primary_variant_color));
                    et_editBookNoteText.setBackgroundColor(getResources().getColor(R.color.app_monthtask_activity_color, null));
                    et_editBookNoteText.setTextColor((getColor(R.color.app_main_activity_calendar_text_color_dark)));
                    ll_editBookNoteSpan.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_flashcard_answer_spannedbutton, null));
                    ib_editBookNoteCameraGallery.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                    ib_editBookNoteCameraGallery.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                    ib_editBookNoteHighlighter.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                    ib_editBookNoteHighlighter.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                    ib_editBookNoteBold.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                    ib_editBookNoteBold.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                    ib_editBookNoteItalic.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                    ib_editBookNoteItalic.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                    ib_editBookNoteUnderline.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                    ib_editBookNoteUnderline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                    ib_editBookNoteColorText.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                    ib_editBookNoteColorText.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                    ib_editBookNoteStrikethrough.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                    ib_editBookNoteStrikethrough.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                    ib_editBookNoteWebsite.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                    ib_editBookNoteWebsite.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                    ib_editBookNoteClear.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                    ib_editBookNoteClear.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
                }
                // Theme 1 follows the same pattern as theme 0, using the cerulean colour resources
                // and dark status-bar icons.
                if (selectedTheme == 1) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_monthtask_activity_color, null));
                    ll_editBookNoteActivity.setBackgroundColor(getResources().getColor(R.color.cerulean_monthtask_activity_color, null));
                    ib_editBookNoteBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_monthtask_activity_color, null));
                    ib_editBookNoteBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                    ib_editBookNoteTextHelpButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_monthtask_activity_color, null));
                    ib_editBookNoteTextHelpButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                    tv_editBookNoteActivity.setTextColor(getColorStateList(R.color.app_main_activity_calendar_text_color));
                    ib_editBookNoteHideImage.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_monthtask_activity_color, null));
                    ib_editBookNoteHideImage.setImageTintList(getColorStateList(R.color.cerulean_fab_color));
                    et_editBookNoteText.setBackgroundColor(getResources().getColor(R.color.cerulean_monthtask_activity_color, null));
                    et_editBookNoteText.setTextColor((getColor(R.color.app_main_activity_calendar_text_color_dark)));
                    ll_editBookNoteSpan.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_flashcard_answer_spannedbutton, null));
                    ib_editBookNoteCameraGallery.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                    ib_editBookNoteCameraGallery.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                    ib_editBookNoteHighlighter.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                    ib_editBookNoteHighlighter.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                    ib_editBookNoteBold.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                    ib_editBookNoteBold.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                    ib_editBookNoteItalic.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                    ib_editBookNoteItalic.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                    ib_editBookNoteUnderline.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                    ib_editBookNoteUnderline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                    ib_editBookNoteColorText.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                    ib_editBookNoteColorText.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                    ib_editBookNoteStrikethrough.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                    ib_editBookNoteStrikethrough.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                    ib_editBookNoteWebsite.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                    ib_editBookNoteWebsite.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                    ib_editBookNoteClear.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                    ib_editBookNoteClear.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));
                }
                // Theme 2 applies the same dark palette as system night mode even though the
                // system is in light mode. It is the only branch here that also colours the
                // navigation bar.
                if (selectedTheme == 2) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_answer_color, null));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));
                    ll_editBookNoteActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_answer_color, null));
                    ib_editBookNoteBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_answer_color, null));
                    ib_editBookNoteBackButton.setImageTintList(getColorStateList(R.color.night_main_activity_answer_text_color));
                    ib_editBookNoteTextHelpButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_answer_color, null));
                    ib_editBookNoteTextHelpButton.setImageTintList(getColorStateList(R.color.night_main_activity_answer_text_color));
                    tv_editBookNoteActivity.setTextColor(getColorStateList(R.color.night_main_activity_answer_text_color));
                    ib_editBookNoteHideImage.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_answer_color, null));
                    ib_editBookNoteHideImage.setImageTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
                    et_editBookNoteText.setBackgroundColor(getResources().getColor(R.color.night_main_activity_answer_color, null));
                    et_editBookNoteText.setTextColor((getColor(R.color.night_main_activity_answer_text_color)));
                    ll_editBookNoteSpan.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_flashcard_answer_spannedbutton, null));
                    ib_editBookNoteCameraGallery.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                    ib_editBookNoteCameraGallery.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                    ib_editBookNoteHighlighter.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                    ib_editBookNoteHighlighter.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                    ib_editBookNoteBold.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                    ib_editBookNoteBold.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                    ib_editBookNoteItalic.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                    ib_editBookNoteItalic.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                    ib_editBookNoteUnderline.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                    ib_editBookNoteUnderline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                    ib_editBookNoteColorText.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                    ib_editBookNoteColorText.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                    ib_editBookNoteStrikethrough.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                    ib_editBookNoteStrikethrough.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                    ib_editBookNoteWebsite.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                    ib_editBookNoteWebsite.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                    ib_editBookNoteClear.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                    ib_editBookNoteClear.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));
                }
            }

            //bookNoteChecking:
            bookNoteModel = realm.where(BookNoteModel.class)
                    .equalTo("_bookNote_ID", bookNoteID).findFirst();
            // Without a matching note row the editor starts empty and no scroll offset is
            // restored.
            if (bookNoteModel != null) {
                // The note is stored as HTML. FROM_HTML_MODE_COMPACT separates block elements with
                // single line breaks when parsing.
                Spanned spanned = Html.fromHtml(bookNoteModel.get_bookNote_note(), Html.FROM_HTML_MODE_COMPACT);
                et_editBookNoteText.setText(spanned);
                // Places the cursor after the last character so typing continues the note.
                et_editBookNoteText.setSelection(et_editBookNoteText.getText().length());
                // Both strings come from the same parse-then-serialise round trip that the text
                // watcher uses. A note opened and closed without edits therefore compares equal on
                // exit, even if its stored markup was written in a different form from what toHtml
                // produces.
                editBookNoteText = Html.toHtml(spanned, Html.FROM_HTML_MODE_COMPACT);
                editBookNoteTextUnedited = Html.toHtml(spanned, Html.FROM_HTML_MODE_COMPACT);

                //imageLastPosition
                bookNoteImageLastPosition = bookNoteModel.get_bookNote_bookNoteImageLastPosition();
                // This restore and the later one below are both posted with the same saved offset,
                // so they run in order after the first layout.
                focusOnView(bookNoteModel.get_bookNote_bookNoteScrollBarPosition()); //Focus on scrollBarPosition.
            }

            //BookNoteImage:
            bookNoteImageModelList = realm.where(BookNoteImageModel.class)
                    .equalTo("_bookNoteImage_bookNoteID", bookNoteID)
                    .sort("_bookNoteImage_ID", Sort.ASCENDING).findAll();
            // With no pictures, the toggle is INVISIBLE, so it keeps its space, and the list is
            // GONE. Otherwise the stored flag decides both. The same block appears in the toggle
            // handler and in onActivityResult, so a change to this rule has to be made in all
            // three places.
            if (bookNoteImageModelList.size() == 0) {
                ib_editBookNoteHideImage.setVisibility(View.INVISIBLE);
                rv_editBookNoteImageList.setVisibility(View.GONE);
            } else {
                ib_editBookNoteHideImage.setVisibility(View.VISIBLE);
                // With pictures but no note row, the toggle becomes visible while the list keeps
                // its layout visibility.
                if (bookNoteModel != null) {
                    bookNoteRecyclerViewImageVisible = bookNoteModel.is_bookNote_bookNoteImageVisible();
                    if (bookNoteRecyclerViewImageVisible) {
                        ib_editBookNoteHideImage.setImageResource(R.drawable.ic_09_baseline_image);
                        rv_editBookNoteImageList.setVisibility(View.VISIBLE);
                    } else {
                        ib_editBookNoteHideImage.setImageResource(R.drawable.ic_10_baseline_image_not_supported);
                        rv_editBookNoteImageList.setVisibility(View.GONE);
                    }
                }
            }

            //bookNoteRecyclerView ImageVisibility:
            ib_editBookNoteHideImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the stored flag on the managed model inside a transaction. The views
                    // are then redrawn from the stored value rather than from a local toggle, so
                    // screen and database agree after every click.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            if (bookNoteModel != null) {
                                bookNoteModel.set_bookNote_bookNoteImageVisible(!bookNoteModel.is_bookNote_bookNoteImageVisible());
                                realm.copyToRealmOrUpdate(bookNoteModel);
                            }
                        }
                    });
                    if (bookNoteImageModelList.size() == 0) {
                        ib_editBookNoteHideImage.setVisibility(View.INVISIBLE);
                        rv_editBookNoteImageList.setVisibility(View.GONE);
                    } else {
                        ib_editBookNoteHideImage.setVisibility(View.VISIBLE);
                        if (bookNoteModel != null) {
                            bookNoteRecyclerViewImageVisible = bookNoteModel.is_bookNote_bookNoteImageVisible();
                            if (bookNoteRecyclerViewImageVisible) {
                                ib_editBookNoteHideImage.setImageResource(R.drawable.ic_09_baseline_image);
                                rv_editBookNoteImageList.setVisibility(View.VISIBLE);
                            } else {
                                ib_editBookNoteHideImage.setImageResource(R.drawable.ic_10_baseline_image_not_supported);
                                rv_editBookNoteImageList.setVisibility(View.GONE);
                                // The toast appears only when a click hides the gallery, not on
                                // open or after adding a picture.
                                Toast.makeText(EditBookNoteActivity.this, getString(R.string.gallery_hidden), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });

            //bookNoteTextSave:
            et_editBookNoteText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Every keystroke converts the whole text to HTML and runs a synchronous Realm
                    // write on the UI thread, so the stored note always matches the editor. The
                    // cost grows with note length. The formatting buttons' setText calls also pass
                    // through here, which is how formatting gets persisted. This watcher is
                    // attached after the initial setText above, so loading the note does not
                    // write it back.
                    editBookNoteText = Html.toHtml((Spanned) charSequence, Html.FROM_HTML_MODE_COMPACT);
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            if (bookNoteModel != null) {
                                bookNoteModel.set_bookNote_note(editBookNoteText);
                                realm.copyToRealmOrUpdate(bookNoteModel);
                            }
                        }
                    });
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            //Saving scroll position of the note:
            scrollView_editBookNotePosition.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Each scroll change, including the restoring scroll from focusOnView, commits
                    // a synchronous Realm write with the new Y offset. A fling therefore produces
                    // many small transactions on the UI thread.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            if (bookNoteModel != null) {
                                bookNoteModel.set_bookNote_bookNoteScrollBarPosition(scrollY);
                                realm.copyToRealmOrUpdate(bookNoteModel);
                            }
                        }
                    });
                }
            });

            // Only this restore runs once the scroll listener above is attached, so the offset it
            // reaches is also written back by that listener.
            if (bookNoteModel != null) {
                focusOnView(bookNoteModel.get_bookNote_bookNoteScrollBarPosition());
            }

            // Offers camera or gallery in a popup. ImagePicker crops the picture to a square, and
            // it comes back through onActivityResult, which stores it.
            ib_editBookNoteCameraGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(EditBookNoteActivity.this, view);
                    popup.inflate(R.menu.menu_editbooknote_image);

                    // Re-titles the first two menu items in the popup icon colour by wrapping each
                    // title in a full-length foreground span.
                    SpannableString spannableString = new SpannableString(popup.getMenu().getItem(0).toString());
                    spannableString.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.popup_icon_color, null)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    popup.getMenu().getItem(0).setTitle(spannableString);

                    SpannableString spannableString2 = new SpannableString(popup.getMenu().getItem(1).toString());
                    spannableString2.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.popup_icon_color, null)), 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    popup.getMenu().getItem(1).setTitle(spannableString2);

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // Both choices start ImagePicker the same way and differ only in the
                            // source. An item with any other ID does nothing.
                            if (menuItem.getItemId() == R.id.popup_editBookNote_imageCamera) {
                                //Camera:
                                ImagePicker.with(EditBookNoteActivity.this)
                                        .cropSquare()
                                        .cameraOnly()
                                        .start();
                            } else if (menuItem.getItemId() == R.id.popup_editBookNote_imageGallery) {
                                //gallery:
                                ImagePicker.with(EditBookNoteActivity.this)
                                        .cropSquare()
                                        .galleryOnly()
                                        .start();
                            }
                            // Returning false reports the item as not consumed by this listener.
                            return false;
                        }
                    });

                    // Reflection reaches the PopupMenu's private mPopup helper and calls its
                    // setForceShowIcon(true) so item icons are drawn. These names are library
                    // internals. If they cannot be found or called, the catch shows a short toast
                    // and the finally block still shows the menu, only without forced icons.
                    try {
                        Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
                        mPopup.setAccessible(true);
                        Object menuPopupHelper = mPopup.get(popup);
                        Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
                        setForceIcons.invoke(menuPopupHelper, true);

                    } catch (NoSuchFieldException | IllegalAccessException |
                             NoSuchMethodException | InvocationTargetException unused) {
                        Toast.makeText(EditBookNoteActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    } finally {
                        popup.show();
                    }
                }
            });

            // Highlighter: a five-item colour menu whose titles are tinted with their own
            // highlight colours. The outer try absorbs the IndexOutOfBoundsException that getItem
            // throws if the menu resource has fewer than five items.
            ib_editBookNoteHighlighter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        //Text Highlight Marker:
                        PopupMenu popup = new PopupMenu(EditBookNoteActivity.this, view);
                        popup.inflate(R.menu.menu_marker_color);

                        SpannableString spannableString1 = new SpannableString(popup.getMenu().getItem(0).toString());
                        spannableString1.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_main_activity_answer_background_color0, null)), 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        popup.getMenu().getItem(0).setTitle(spannableString1);

                        SpannableString spannableString2 = new SpannableString(popup.getMenu().getItem(1).toString());
                        spannableString2.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_main_activity_answer_background_color1, null)), 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        popup.getMenu().getItem(1).setTitle(spannableString2);

                        SpannableString spannableString3 = new SpannableString(popup.getMenu().getItem(2).toString());
                        spannableString3.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_main_activity_answer_background_color2, null)), 0, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        popup.getMenu().getItem(2).setTitle(spannableString3);

                        SpannableString spannableString4 = new SpannableString(popup.getMenu().getItem(3).toString());
                        spannableString4.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_main_activity_answer_background_color3, null)), 0, spannableString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        popup.getMenu().getItem(3).setTitle(spannableString4);

                        SpannableString spannableString5 = new SpannableString(popup.getMenu().getItem(4).toString());
                        spannableString5.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_main_activity_answer_background_color4, null)), 0, spannableString5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        popup.getMenu().getItem(4).setTitle(spannableString5);

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // Like the style buttons, a selection setSpan rejects (none, or an end
                                // before the start) leaves the text unchanged.
                                try {
                                    // Each branch stores the chosen colour resource ID, not a
                                    // resolved colour value, in backgroundColor. It then copies
                                    // the current text into a new builder, adds a background span
                                    // and a white foreground span over the selection, and sets the
                                    // result back.
                                    if (menuItem.getItemId() == R.id.popup_marker_blue) {
                                        //Blue
                                        backgroundColor = R.color.night_main_activity_answer_background_color0;
                                        // Copying into a fresh SpannableStringBuilder keeps every
                                        // existing span and adds the new ones on top. A second
                                        // highlight over the same range therefore stacks another
                                        // span instead of replacing the first; only the clear
                                        // button strips them.
                                        Spannable spanRange = new SpannableStringBuilder(et_editBookNoteText.getText());
                                        spanRange.setSpan(new BackgroundColorSpan(getResources().getColor(backgroundColor, null)), et_editBookNoteText.getSelectionStart(), et_editBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        // White text is forced over every highlight colour, so the
                                        // text stays readable on the darker marker backgrounds
                                        // regardless of the theme's text colour.
                                        spanRange.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white, null)), et_editBookNoteText.getSelectionStart(), et_editBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        // setText passes the new text through the text watcher,
                                        // which is what writes the formatting to Realm. The toHtml
                                        // assignment after it only refreshes the in-memory copy
                                        // that the exit check compares.
                                        et_editBookNoteText.setText(spanRange);
                                        et_editBookNoteText.clearFocus();
                                        editBookNoteText = Html.toHtml(spanRange, Html.FROM_HTML_MODE_COMPACT);

                                    } else if (menuItem.getItemId() == R.id.popup_marker_magenta) {
                                        //Magenta
                                        backgroundColor = R.color.night_main_activity_answer_background_color1;
                                        Spannable spanRange = new SpannableStringBuilder(et_editBookNoteText.getText());
                                        spanRange.setSpan(new BackgroundColorSpan(getResources().getColor(backgroundColor, null)), et_editBookNoteText.getSelectionStart(), et_editBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        spanRange.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white, null)), et_editBookNoteText.getSelectionStart(), et_editBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        et_editBookNoteText.setText(spanRange);
                                        et_editBookNoteText.clearFocus();
                                        editBookNoteText = Html.toHtml(spanRange, Html.FROM_HTML_MODE_COMPACT);

                                    } else if (menuItem.getItemId() == R.id.popup_marker_gold) {
                                        //Gold
                                        backgroundColor = R.color.night_main_activity_answer_background_color2;
                                        Spannable spanRange = new SpannableStringBuilder(et_editBookNoteText.getText());
                                        spanRange.setSpan(new BackgroundColorSpan(getResources().getColor(backgroundColor, null)), et_editBookNoteText.getSelectionStart(), et_editBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        spanRange.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white, null)), et_editBookNoteText.getSelectionStart(), et_editBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        et_editBookNoteText.setText(spanRange);
                                        et_editBookNoteText.clearFocus();
                                        editBookNoteText = Html.toHtml(spanRange, Html.FROM_HTML_MODE_COMPACT);

                                    } else if (menuItem.getItemId() == R.id.popup_marker_olive) {
                                        //Olive
                                        backgroundColor = R.color.night_main_activity_answer_background_color3;
                                        Spannable spanRange = new SpannableStringBuilder(et_editBookNoteText.getText());
                                        spanRange.setSpan(new BackgroundColorSpan(getResources().getColor(backgroundColor, null)), et_editBookNoteText.getSelectionStart(), et_editBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        spanRange.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white, null)), et_editBookNoteText.getSelectionStart(), et_editBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        et_editBookNoteText.setText(spanRange);
                                        et_editBookNoteText.clearFocus();
                                        editBookNoteText = Html.toHtml(spanRange, Html.FROM_HTML_MODE_COMPACT);

                                    } else if (menuItem.getItemId() == R.id.popup_marker_navy) {
                                        //Navy
                                        backgroundColor = R.color.night_main_activity_answer_background_color4;
                                        Spannable spanRange = new SpannableStringBuilder(et_editBookNoteText.getText());
                                        spanRange.setSpan(new BackgroundColorSpan(getResources().getColor(backgroundColor, null)), et_editBookNoteText.getSelectionStart(), et_editBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        spanRange.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white, null)), et_editBookNoteText.getSelectionStart(), et_editBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        et_editBookNoteText.setText(spanRange);
                                        et_editBookNoteText.clearFocus();
                                        editBookNoteText = Html.toHtml(spanRange, Html.FROM_HTML_MODE_COMPACT);
                                    }
                                } catch (IndexOutOfBoundsException ignored) {
                                }
                                return false;
                            }
                        });

                        // Same reflective icon forcing as the camera menu. On failure the menu
                        // still opens, only without forced icons.
                        try {
                            Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
                            mPopup.setAccessible(true);
                            Object menuPopupHelper = mPopup.get(popup);
                            Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);

                        } catch (NoSuchFieldException | IllegalAccessException |
                                 NoSuchMethodException | InvocationTargetException unused) {
                            Toast.makeText(EditBookNoteActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        } finally {
                            popup.show();
                        }

                    } catch (IndexOutOfBoundsException ignored) {
                    }
                }
            });

            // Bold over the selected range, saved through setText and the text watcher like the
            // highlighter. Applying it again to the same text adds another bold StyleSpan; only
            // the clear button removes them.
            ib_editBookNoteBold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The copy is taken before the span is added, so the editor's own Editable
                        // is never changed directly. The whole text is replaced by the setText
                        // call.
                        Spannable spanRange = new SpannableStringBuilder(et_editBookNoteText.getText());
                        spanRange.setSpan(new StyleSpan(Typeface.BOLD), et_editBookNoteText.getSelectionStart(), et_editBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        et_editBookNoteText.setText(spanRange);
                        et_editBookNoteText.clearFocus();
                        editBookNoteText = Html.toHtml(spanRange, Html.FROM_HTML_MODE_COMPACT);

                    } catch (IndexOutOfBoundsException ignored) {
                    }
                }
            });

            // Same flow as bold with an italic StyleSpan. Clear removes bold and italic alike,
            // since it removes every StyleSpan it finds.
            ib_editBookNoteItalic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Spannable spanRange = new SpannableStringBuilder(et_editBookNoteText.getText());
                        spanRange.setSpan(new StyleSpan(Typeface.ITALIC), et_editBookNoteText.getSelectionStart(), et_editBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        et_editBookNoteText.setText(spanRange);
                        et_editBookNoteText.clearFocus();
                        editBookNoteText = Html.toHtml(spanRange, Html.FROM_HTML_MODE_COMPACT);

                    } catch (IndexOutOfBoundsException ignored) {
                    }
                }
            });

            // Same flow as bold with an UnderlineSpan over the selection.
            ib_editBookNoteUnderline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Spannable spanRange = new SpannableStringBuilder(et_editBookNoteText.getText());
                        spanRange.setSpan(new UnderlineSpan(), et_editBookNoteText.getSelectionStart(), et_editBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        et_editBookNoteText.setText(spanRange);
                        et_editBookNoteText.clearFocus();
                        editBookNoteText = Html.toHtml(spanRange, Html.FROM_HTML_MODE_COMPACT);

                    } catch (IndexOutOfBoundsException ignored) {
                    }
                }
            });

            // Text-colour menu built like the highlighter's: five items tinted with their own
            // colours. Each applies only a foreground span and no background.
            ib_editBookNoteColorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        //Text Color:
                        PopupMenu popup = new PopupMenu(EditBookNoteActivity.this, view);
                        popup.inflate(R.menu.menu_text_color);

                        SpannableString spannableString0 = new SpannableString(popup.getMenu().getItem(0).toString());
                        spannableString0.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_main_activity_answer_foreground_color0, null)), 0, spannableString0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        popup.getMenu().getItem(0).setTitle(spannableString0);

                        SpannableString spannableString1 = new SpannableString(popup.getMenu().getItem(1).toString());
                        spannableString1.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_main_activity_answer_foreground_color1, null)), 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        popup.getMenu().getItem(1).setTitle(spannableString1);

                        SpannableString spannableString2 = new SpannableString(popup.getMenu().getItem(2).toString());
                        spannableString2.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_main_activity_answer_foreground_color2, null)), 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        popup.getMenu().getItem(2).setTitle(spannableString2);

                        SpannableString spannableString3 = new SpannableString(popup.getMenu().getItem(3).toString());
                        spannableString3.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_main_activity_answer_foreground_color3, null)), 0, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        popup.getMenu().getItem(3).setTitle(spannableString3);

                        SpannableString spannableString4 = new SpannableString(popup.getMenu().getItem(4).toString());
                        spannableString4.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(view.getResources(), R.color.night_main_activity_answer_foreground_color4, null)), 0, spannableString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        popup.getMenu().getItem(4).setTitle(spannableString4);

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // Like the style buttons, a selection setSpan rejects (none, or an end
                                // before the start) leaves the text unchanged.
                                try {
                                    // Stores the colour resource ID in foregroundColor and
                                    // resolves it with getColor when the span is built. A later
                                    // colour over the same range adds another span instead of
                                    // replacing the earlier one.
                                    if (menuItem.getItemId() == R.id.popup_text_rust) {
                                        //Rust
                                        foregroundColor = R.color.night_main_activity_answer_foreground_color0;
                                        Spannable spanRange = new SpannableStringBuilder(et_editBookNoteText.getText());
                                        spanRange.setSpan(new ForegroundColorSpan(getResources().getColor(foregroundColor, null)), et_editBookNoteText.getSelectionStart(), et_editBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        et_editBookNoteText.setText(spanRange);
                                        et_editBookNoteText.clearFocus();
                                        editBookNoteText = Html.toHtml(spanRange, Html.FROM_HTML_MODE_COMPACT);

                                    } else if (menuItem.getItemId() == R.id.popup_text_royal_blue) {
                                        //Royal blue
                                        foregroundColor = R.color.night_main_activity_answer_foreground_color1;
                                        Spannable spanRange = new SpannableStringBuilder(et_editBookNoteText.getText());
                                        spanRange.setSpan(new ForegroundColorSpan(getResources().getColor(foregroundColor, null)), et_editBookNoteText.getSelectionStart(), et_editBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        et_editBookNoteText.setText(spanRange);
                                        et_editBookNoteText.clearFocus();
                                        editBookNoteText = Html.toHtml(spanRange, Html.FROM_HTML_MODE_COMPACT);

                                    } else if (menuItem.getItemId() == R.id.popup_text_maroon) {
                                        //Maroon
                                        foregroundColor = R.color.night_main_activity_answer_foreground_color2;
                                        Spannable spanRange = new SpannableStringBuilder(et_editBookNoteText.getText());
                                        spanRange.setSpan(new ForegroundColorSpan(getResources().getColor(foregroundColor, null)), et_editBookNoteText.getSelectionStart(), et_editBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        et_editBookNoteText.setText(spanRange);
                                        et_editBookNoteText.clearFocus();
                                        editBookNoteText = Html.toHtml(spanRange, Html.FROM_HTML_MODE_COMPACT);
                                    } else if (menuItem.getItemId() == R.id.popup_text_forest_green) {
                                        //Forest green
                                        foregroundColor = R.color.night_main_activity_answer_foreground_color3;
                                        Spannable spanRange = new SpannableStringBuilder(et_editBookNoteText.getText());
                                        spanRange.setSpan(new ForegroundColorSpan(getResources().getColor(foregroundColor, null)), et_editBookNoteText.getSelectionStart(), et_editBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        et_editBookNoteText.setText(spanRange);
                                        et_editBookNoteText.clearFocus();
                                        editBookNoteText = Html.toHtml(spanRange, Html.FROM_HTML_MODE_COMPACT);
                                    } else if (menuItem.getItemId() == R.id.popup_text_lavender) {
                                        //Lavender
                                        foregroundColor = R.color.night_main_activity_answer_foreground_color4;
                                        Spannable spanRange = new SpannableStringBuilder(et_editBookNoteText.getText());
                                        spanRange.setSpan(new ForegroundColorSpan(getResources().getColor(foregroundColor, null)), et_editBookNoteText.getSelectionStart(), et_editBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        et_editBookNoteText.setText(spanRange);
                                        et_editBookNoteText.clearFocus();
                                        editBookNoteText = Html.toHtml(spanRange, Html.FROM_HTML_MODE_COMPACT);
                                    }
                                } catch (IndexOutOfBoundsException ignored) {
                                }
                                return false;
                            }
                        });

                        try {
                            Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
                            mPopup.setAccessible(true);
                            Object menuPopupHelper = mPopup.get(popup);
                            Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);

                        } catch (NoSuchFieldException | IllegalAccessException |
                                 NoSuchMethodException | InvocationTargetException unused) {
                            Toast.makeText(EditBookNoteActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        } finally {
                            popup.show();
                        }

                    } catch (IndexOutOfBoundsException ignored) {
                    }
                }
            });

            // Same flow as bold with a StrikethroughSpan over the selection.
            ib_editBookNoteStrikethrough.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Spannable spanRange = new SpannableStringBuilder(et_editBookNoteText.getText());
                        spanRange.setSpan(new StrikethroughSpan(), et_editBookNoteText.getSelectionStart(), et_editBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        et_editBookNoteText.setText(spanRange);
                        et_editBookNoteText.clearFocus();
                        editBookNoteText = Html.toHtml(spanRange, Html.FROM_HTML_MODE_COMPACT);

                    } catch (IndexOutOfBoundsException ignored) {
                    }

                }
            });

            ib_editBookNoteWebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When there is only a cursor, start and end are equal and the difference is
                    // zero, so the user is asked to select text first and no dialog is built.
                    if ((et_editBookNoteText.getSelectionEnd() - et_editBookNoteText.getSelectionStart()) == 0) {
                        String selectTextURL = getResources().getString(R.string.select_text_url);
                        Toast.makeText(EditBookNoteActivity.this, selectTextURL, Toast.LENGTH_SHORT).show();
                    } else {
                        // A fresh dialog is built on each press and themed for the current mode.
                        // Its save button applies the link to whatever is selected at the moment
                        // it is tapped.
                        editURLMethod();
                        editURLDialog.show();
                    }
                }
            });

            // Strips formatting from the selection, saved through setText and the watcher like the
            // other buttons.
            ib_editBookNoteClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Spannable spanRange = new SpannableStringBuilder(et_editBookNoteText.getText());
                        // getSpans returns every span that overlaps the selected range, so a span
                        // reaching outside the selection is removed whole. For example, bold on
                        // characters 0–10 with 4–6 selected loses its bold on all of 0–10.
                        Object[] spans = spanRange.getSpans(et_editBookNoteText.getSelectionStart(), et_editBookNoteText.getSelectionEnd(), Object.class);
                        //clearing all spans:
                        for (Object span : spans) {
                            // Only the six span types the toolbar can create are removed. Any
                            // other span in the copied text is carried through unchanged.
                            if (span instanceof BackgroundColorSpan || span instanceof UnderlineSpan || span instanceof StyleSpan || span instanceof ForegroundColorSpan || span instanceof StrikethroughSpan || span instanceof URLSpan) {
                                spanRange.removeSpan(span);
                            }
                        }
                        et_editBookNoteText.setText(spanRange);
                        et_editBookNoteText.clearFocus();
                        editBookNoteText = Html.toHtml(spanRange, Html.FROM_HTML_MODE_COMPACT);
                    } catch (IndexOutOfBoundsException ignored) {
                    }

                }
            });

            // The dispatcher callback routes system back through backButtonMethod, the same path
            // as the on-screen back button, so the exit check, navigation and ad logic run either
            // way.
            getOnBackPressedDispatcher().addCallback(EditBookNoteActivity.this, onBackPressedCallback);

            ib_editBookNoteBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backButtonMethod();
                }
            });

            //TextEditorHelp:
            ib_editBookNoteTextHelpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new dialog, and a new adapter below, are created on every press.
                    textEditorHelpDialog = new Dialog(EditBookNoteActivity.this);
                    textEditorHelpDialog.setContentView(R.layout.dialog_text_editor_help);
                    Objects.requireNonNull(textEditorHelpDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(EditBookNoteActivity.this, R.drawable.background_dialog_text_editor));
                    // The dialog's width is 94% of the screen width, truncated to whole pixels.
                    // For example, a 1080 px wide screen gives (int)(1080 × 0.94) = 1015 px, while
                    // the height wraps its content.
                    int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.94);
                    textEditorHelpDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                    textEditorHelpDialog.setCancelable(true);
                    textEditorHelpDialog.show();

                    // Views are looked up on the dialog just shown and kept in fields, so
                    // onPageChangeListener and showDots can reach them.
                    vp_textEditorHelpSlideScreen= textEditorHelpDialog.findViewById(R.id.vp_textEditorHelpSlideScreen);
                    tv_textEditorHelp_instruction= textEditorHelpDialog.findViewById(R.id.tv_textEditorHelp_instruction);
                    ll_textEditorHelp_slideScreenDots= textEditorHelpDialog.findViewById(R.id.ll_textEditorHelp_slideScreenDots);
                    tv_textEditorHelp_nextButton= textEditorHelpDialog.findViewById(R.id.tv_textEditorHelp_nextButton);
                    tv_textEditorHelp_previousButton= textEditorHelpDialog.findViewById(R.id.tv_textEditorHelp_previousButton);

                    next= getResources().getString(R.string.next);
                    previous= getResources().getString(R.string.previous);

                    TextEditorHelpAdapter adapter = new TextEditorHelpAdapter(EditBookNoteActivity.this);
                    vp_textEditorHelpSlideScreen.setAdapter(adapter);

                    // The page listener is attached only after the adapter is set, so page 0's
                    // dots and instruction are set here by hand. The Next and Previous buttons
                    // keep their layout state until the first page change.
                    showDots(0);
                    currentScreenPageNo = 0;
                    // The listener is added to this dialog's new ViewPager, so listeners from
                    // earlier openings stay on their own discarded pagers.
                    vp_textEditorHelpSlideScreen.addOnPageChangeListener(onPageChangeListener);

                    tv_textEditorHelp_nextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Steps one page forward from currentScreenPageNo. On the last page
                            // onPageSelected hides and disables this button.
                            vp_textEditorHelpSlideScreen.setCurrentItem(currentScreenPageNo+1);
                        }
                    });

                    tv_textEditorHelp_previousButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Steps one page back. On the first page onPageSelected hides and
                            // disables this button.
                            vp_textEditorHelpSlideScreen.setCurrentItem(currentScreenPageNo-1);
                        }
                    });

                    // Instruction for page 0. Later pages get theirs from onPageSelected.
                    String instruction= getResources().getString(R.string.text_editor_help_position0);
                    tv_textEditorHelp_instruction.setText(instruction);

                }
            });

            //bookNoteImageRecyclerView:
            bookNoteImageModelList = realm.where(BookNoteImageModel.class)
                    .equalTo("_bookNoteImage_bookNoteID", bookNoteID)
                    .sort("_bookNoteImage_ID", Sort.ASCENDING).findAll();
            // Horizontal and not reversed, so adapter index 0 is the leftmost picture, the one
            // with the lowest _bookNoteImage_ID.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            rv_editBookNoteImageList.setLayoutManager(layoutManager);
            // The adapter receives the same Realm query result that the picture-count checks use.
            adapter = new BookNoteImageAdapter(bookNoteImageModelList, EditBookNoteActivity.this, realm, ib_editBookNoteHideImage, rv_editBookNoteImageList, bookNoteModel);
            rv_editBookNoteImageList.setAdapter(adapter);
            // Restores the saved picture position. It reads 0 when no note row was found.
            rv_editBookNoteImageList.scrollToPosition(bookNoteImageLastPosition); //Focus on last image.

            //Saving recyclerViewImagePosition:
            rv_editBookNoteImageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // findFirstCompletelyVisibleItemPosition gives -1 when no picture is fully in
                    // view, and that -1 is stored too. The write happens on every scroll-state
                    // change, so dragging, settling and coming to rest gives up to three
                    // transactions.
                    bookNoteImageLastPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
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

        //textHelpEditorManager:
        private void showDots(int currentScreenPageNo){
            // The dot count is fixed at four, so currentScreenPageNo must be 0–3 or the array
            // index below throws. Every call rebuilds all dots and darkens only the current one.
            TextView[] textViews= new TextView[4];
            // Old dots are removed first, so repeated calls never show more than four.
            ll_textEditorHelp_slideScreenDots.removeAllViews();
            for(int i=0; i< textViews.length; i++) {
                textViews[i] = new TextView(this);
                textViews[i].setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_COMPACT));
                textViews[i].setTextSize(35);
                textViews[i].setTextColor(getResources().getColor(R.color.c_textEditorHelpActivity_helpDots_color,null));
                ll_textEditorHelp_slideScreenDots.addView(textViews[i]);
            }
            // Only the current page's dot gets the dark colour. For example, position 2 darkens
            // the third dot and leaves the other three light.
            textViews[currentScreenPageNo].setTextColor(getResources().getColor(R.color.c_textEditorHelpActivity_helpDots_dark_color,null));
        }

    //slideScreenDotsOnChangeMethod:
    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Dots are redrawn before the button states change.
            showDots(position);
            // currentScreenPageNo changes here and is reset when the dialog opens. The Next and
            // Previous handlers read it to step one page.
            currentScreenPageNo = position;

            // Page 0 hides and disables Previous. Pages 1 and 2 show both buttons, and every other
            // index is treated as the last page, which hides Next. Hidden buttons are INVISIBLE,
            // so the row keeps its layout.
            if(position==0){
                String instruction= getResources().getString(R.string.text_editor_help_position0);
                tv_textEditorHelp_instruction.setText(instruction);
                tv_textEditorHelp_nextButton.setEnabled(true);
                tv_textEditorHelp_nextButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_nextButton.setText(next);
                tv_textEditorHelp_previousButton.setEnabled(false);
                tv_textEditorHelp_previousButton.setVisibility(View.INVISIBLE);
                tv_textEditorHelp_previousButton.setText("");
            }else if(position==1){
                String instruction= getResources().getString(R.string.text_editor_help_position1);
                tv_textEditorHelp_instruction.setText(instruction);
                tv_textEditorHelp_previousButton.setEnabled(true);
                tv_textEditorHelp_previousButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_previousButton.setText(previous);
                tv_textEditorHelp_nextButton.setEnabled(true);
                tv_textEditorHelp_nextButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_nextButton.setText(next);

            }else if(position==2) {
                String instruction = getResources().getString(R.string.text_editor_help_position2);
                tv_textEditorHelp_instruction.setText(instruction);
                tv_textEditorHelp_previousButton.setEnabled(true);
                tv_textEditorHelp_previousButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_previousButton.setText(previous);
                tv_textEditorHelp_nextButton.setEnabled(true);
                tv_textEditorHelp_nextButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_nextButton.setText(next);

            }else{
                // Any position from 3 upward lands here and gets the last page's instruction.
                String instruction= getResources().getString(R.string.text_editor_help_position3);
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
        public void onPageScrollStateChanged(int state) {}
    };

    //imageGalleryMethod:
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Receives the picture from ImagePicker, stores it, and recomputes the gallery's
        // visibility.
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries a data URI is treated as a picked picture. With no data or no
        // URI nothing happens.
        if (data != null) {
            Uri fileUri = data.getData();
            if (fileUri != null) {
                try {
                    // Decodes the whole picture into a Bitmap in memory before compressing it. An
                    // IOException from reading the URI ends in the error toast, and nothing is
                    // stored.
                    Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri);
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // JPEG quality 20 on the 0–100 scale keeps the stored text small, at a visible
                    // loss of detail.
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, 20, outputStream);
                    // Base64 turns each 3 bytes into 4 characters, and DEFAULT also ends a line
                    // every 76 characters. A 30,000-byte JPEG therefore becomes 40,000 characters
                    // plus about 527 newlines, all stored as one string field.
                    String encodedImage = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
                    saveImageToDatabase(encodedImage);

                    // This runs after the insert, so a first picture makes the toggle and list
                    // appear. bookNoteImageModelList is the Realm query result, which Realm keeps
                    // updated, so its size already includes the new row.
                    if (bookNoteImageModelList.size() == 0) {
                        ib_editBookNoteHideImage.setVisibility(View.INVISIBLE);
                        rv_editBookNoteImageList.setVisibility(View.GONE);
                    } else {
                        ib_editBookNoteHideImage.setVisibility(View.VISIBLE);
                        if (bookNoteModel != null) {
                            bookNoteRecyclerViewImageVisible = bookNoteModel.is_bookNote_bookNoteImageVisible();
                            if (bookNoteRecyclerViewImageVisible) {
                                ib_editBookNoteHideImage.setImageResource(R.drawable.ic_09_baseline_image);
                                rv_editBookNoteImageList.setVisibility(View.VISIBLE);
                            } else {
                                ib_editBookNoteHideImage.setImageResource(R.drawable.ic_10_baseline_image_not_supported);
                                rv_editBookNoteImageList.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (IOException e) {
                    String errorUploadingImage = getResources().getString(R.string.error_uploading_image);
                    Toast.makeText(EditBookNoteActivity.this, errorUploadingImage, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //imageGalleryAndCameraSave:
    private void saveImageToDatabase(String encodedImage) {
        // IDs come from the maximum over every picture in the table, not only this note's, so they
        // stay unique across notes. A highest ID of 41 gives 42, and an empty table, where max
        // returns null, gives 0.
        Number currentID = realm.where(BookNoteImageModel.class).max("_bookNoteImage_ID");
        int newID;
        if (currentID == null) {
            newID = 0;
        } else {
            newID = currentID.intValue() + 1;
        }

        // Built unmanaged with the new ID, the note ID, the book ID and the Base64 text, then
        // copied into Realm inside the transaction.
        BookNoteImageModel bookNoteImageModel = new BookNoteImageModel(newID, bookNoteID, bookID, encodedImage);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.copyToRealm(bookNoteImageModel);
            }
        });
        // The last position is notified because pictures are sorted by ascending ID and the new
        // one has the largest. With three pictures before the insert, the list now has four and
        // position 3 is reported.
        adapter.notifyItemInserted(bookNoteImageModelList.size() - 1);
    }

    //editURL:
    private void editURLMethod() {
        // Builds, themes and wires the link dialog but does not show it; the caller does that.
        // Each call creates a new Dialog and replaces the field.
        editURLDialog = new Dialog(this);
        editURLDialog.setContentView(R.layout.dialog_addeditbooknote_url);
        // Same 94% width rule as the help dialog, with the height wrapping its content.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.94);
        Objects.requireNonNull(editURLDialog.getWindow()).setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        editURLDialog.setCancelable(true);

        TextView tv_bookURLDialog1 = editURLDialog.findViewById(R.id.tv_editBookNoteWebUrlDialog1);
        TextView tv_bookURLDialog2 = editURLDialog.findViewById(R.id.tv_editBookNoteWebUrlDialog2);
        EditText et_bookURL= editURLDialog.findViewById(R.id.et_editBookNoteWebUrl);
        // Moves the cursor in the address field to the end of whatever text the layout gives it.
        et_bookURL.setSelection(et_bookURL.getText().length());
        TextView tv_bookURLSave= editURLDialog.findViewById(R.id.tv_editBookNoteWebUrlSave);

        //NightMode:
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            // Night mode uses the night drawables for the dialog, field and save button and the
            // night text colour for both labels.
            editURLDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_dialog_adddaylist));
            et_bookURL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
            tv_bookURLDialog1.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));
            tv_bookURLDialog2.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));
            tv_bookURLSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
        }

        //LightMode:
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            // Light-mode themes follow onCreate's choice. Themes 0 and 1 use their own dialog
            // drawables and a themed second label colour, while theme 2 reuses the night set.
            if (selectedTheme == 0) {
                editURLDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.app_background_dialog_adddaylist));
                tv_bookURLDialog1.setTextColor(getResources().getColor(R.color.app_notification_timepicker_textView_color, null));
                tv_bookURLDialog2.setTextColor(getResources().getColor(R.color.app_secondary_variant_color, null));
                et_bookURL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_dialog_adddaylist_edittext, null));
                tv_bookURLSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_dialog_savebutton, null));
            }
            if (selectedTheme == 1) {
                editURLDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.cerulean_background_dialog_adddaylist));
                tv_bookURLDialog1.setTextColor(getResources().getColor(R.color.app_notification_timepicker_textView_color, null));
                tv_bookURLDialog2.setTextColor(getResources().getColor(R.color.cerulean_fab_dark_color, null));
                et_bookURL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_dialog_adddaylist_edittext, null));
                tv_bookURLSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_dialog_savebutton, null));
            }
            if (selectedTheme == 2) {
                editURLDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_dialog_adddaylist));
                et_bookURL.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
                tv_bookURLDialog1.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));
                tv_bookURLDialog2.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));
                tv_bookURLSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
            }
        }

        //bookURLSave:
        tv_bookURLSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The address is trimmed, so leading or trailing spaces do not fail the check
                    // below.
                    webURL= et_bookURL.getText().toString().trim();
                    // URLUtil.isValidUrl checks the text for a known scheme prefix. An address
                    // typed without one, such as a bare host name, is rejected with a toast and
                    // nothing is linked.
                    if (URLUtil.isValidUrl(webURL)) {
                        Spannable spanRange = new SpannableStringBuilder(et_editBookNoteText.getText());
                        // The link covers the editor's selection at the moment Save is tapped, and
                        // is saved through setText and the text watcher like the other formats.
                        spanRange.setSpan(new URLSpan(webURL), et_editBookNoteText.getSelectionStart(), et_editBookNoteText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        et_editBookNoteText.setText(spanRange);
                        // LinkMovementMethod makes linked text respond to taps. It stays set on
                        // the editor for the rest of the screen's life.
                        et_editBookNoteText.setMovementMethod(LinkMovementMethod.getInstance());
                        et_editBookNoteText.clearFocus();
                        editBookNoteText = Html.toHtml(spanRange, Html.FROM_HTML_MODE_COMPACT);

                    } else {
                        String invalidURLPath= getResources().getString(R.string.invalid_url_path);
                        Toast.makeText(EditBookNoteActivity.this, invalidURLPath, Toast.LENGTH_SHORT).show();
                    }
                    // The dialog closes on both valid and invalid input, so a rejected address has
                    // to be entered again from the link button.
                    editURLDialog.dismiss();

                } catch (IndexOutOfBoundsException ignored) {
                }
            }
        });
    }

    //mFindView:
    private void mFindView(){
            // Binds every activity view field used by onCreate and the handlers. All of them stay
            // null until this runs.
            ll_editBookNoteActivity= findViewById(R.id.ll_editBookNoteActivity);
            ib_editBookNoteBackButton= findViewById(R.id.ib_editBookNoteBackButton);
            ib_editBookNoteTextHelpButton= findViewById(R.id.ib_editBookNoteTextHelpButton);
            tv_editBookNoteActivity= findViewById(R.id.tv_editBookNoteActivity);
            ib_editBookNoteHideImage= findViewById(R.id.ib_editBookNoteHideImage);
            scrollView_editBookNotePosition= findViewById(R.id.scrollView_editBookNotePosition);
            rv_editBookNoteImageList= findViewById(R.id.rv_editBookNoteImageList);
            et_editBookNoteText= findViewById(R.id.et_editBookNoteText);
            ll_editBookNoteSpan= findViewById(R.id.ll_editBookNoteSpan);
            ib_editBookNoteCameraGallery= findViewById(R.id.ib_editBookNoteCameraGallery);
            ib_editBookNoteHighlighter= findViewById(R.id.ib_editBookNoteHighlighter);
            ib_editBookNoteBold= findViewById(R.id.ib_editBookNoteBold);
            ib_editBookNoteItalic= findViewById(R.id.ib_editBookNoteItalic);
            ib_editBookNoteUnderline= findViewById(R.id.ib_editBookNoteUnderline);
            ib_editBookNoteColorText= findViewById(R.id.ib_editBookNoteColorText);
            ib_editBookNoteStrikethrough= findViewById(R.id.ib_editBookNoteStrikethrough);
            ib_editBookNoteWebsite= findViewById(R.id.ib_editBookNoteWebsite);
            ib_editBookNoteClear= findViewById(R.id.ib_editBookNoteClear);
        }

    //backButton:
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        // Registered with the back dispatcher in onCreate and enabled from construction, so system
        // back is routed here instead of finishing the activity directly.
        @Override
        public void handleOnBackPressed() {
            backButtonMethod();
        }
    };

    /**
     * Leaves the editor. It hides the keyboard, shows an update toast if the text or picture count
     * changed, reopens BookNoteActivity for the same book, finishes, then tries the interstitial.
     * Nothing is saved here because every change was already written when it happened.
     */
    private void backButtonMethod(){
        hideSoftKeyboard(EditBookNoteActivity.this);
        // Read from the Realm query result, which already reflects pictures added on this screen.
        int imageEdited= bookNoteImageModelList.size();
        // Either condition is enough: HTML that differs from the starting HTML, or a different
        // number of pictures. Formatting-only changes count, since they change the HTML.
        if(!editBookNoteTextUnedited.equals(editBookNoteText) || imageUnedited != imageEdited){
            String noteUpdated= getResources().getString(R.string.note_updated);
            Toast.makeText(this,noteUpdated,Toast.LENGTH_SHORT).show();
        }
        Intent intent= new Intent(EditBookNoteActivity.this, BookNoteActivity.class);
        // The book ID is passed back, so BookNoteActivity can show the same book's notes.
        intent.putExtra("intent_bookID",bookID);
        // CLEAR_TOP removes the activities above an existing BookNoteActivity in the task rather
        // than stacking another copy above this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish is called before the ad, so this screen leaves the back stack. The ad is still
        // shown with this activity as its host.
        finish();
        if (!is_ads_removed) {
            showInterstitialGoogleAd();
        }
    }

    //interstitialGoogleAd:
    private void loadInterstitialGoogleAd() {
        // Loads asynchronously and returns at once. The result arrives later through the callback,
        // and only one load is made per screen.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(EditBookNoteActivity.this, getString(R.string.ads_unit_interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd googleAd) {
                super.onAdLoaded(googleAd);
                // Kept in the field until backButtonMethod calls showInterstitialGoogleAd.
                interstitialGoogleAd = googleAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // A failed load leaves the field null, so exiting shows no ad.
                interstitialGoogleAd = null;
            }
        });
    }

    /**
     * Shows the ad only when the settings row exists, the current local time is past the stored
     * next-ad time and an ad has loaded. The callbacks then move the next allowed time forward and
     * write it to the settings row.
     */
    private void showInterstitialGoogleAd() {
        if (newDataModel != null) {
            nextAdTime = newDataModel.get_newData_nextAdTime();
            LocalDateTime currentDateTime = LocalDateTime.now();
            // LocalDateTime.parse expects the ISO form written by the callbacks below. For
            // example, a stored time of 10:00 with the clock at 10:05 allows the ad.
            if (currentDateTime.isAfter(LocalDateTime.parse(nextAdTime))) {
                if (interstitialGoogleAd != null) {
                    interstitialGoogleAd.show(EditBookNoteActivity.this);
                    // Each callback updates the nextAdTime field first and then copies it into
                    // newDataModel inside a transaction, so the field and the stored row hold the
                    // same value.
                    interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // String.valueOf(LocalDateTime) writes the ISO text that
                            // LocalDateTime.parse reads back above. Changing the format on one
                            // side breaks the other.
                            // A click comes before the dismissal and has already set a later
                            // time, which is kept; only an ad closed unclicked gets this wait.
                            if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdTime))) {
                                nextAdTime = String.valueOf(LocalDateTime.now().plusMinutes(25)); //Showing next ad after 25 minutes..
                            }
                            // Writes whichever time survived: the later time set by a click, or
                            // the 25-minute time set just above. If neither condition changed it,
                            // the time read before showing is written back unchanged.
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
                            // A click comes before the dismissal, which then keeps this time.
                            nextAdTime = String.valueOf(LocalDateTime.now().plusMinutes(120)); //Showing next ad after 120 minutes..
                            // Example: a click at 10:00 stores 12:00. The dismissal that follows
                            // sees that 10:00 is not after 12:00 and keeps it.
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

    @Override
    protected void onDestroy() {
        // Closes the Realm opened in onCreate. Listeners and callbacks that write through it must
        // not run after this point.
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    //hideSoftKeyboard:
    public static void hideSoftKeyboard(Activity mActivity) {
        // Static so it works for any activity passed in. It looks up the input method service from
        // that activity.
        InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and some view has focus,
        // using that focused view's window token.
        if(imm.isActive() && mActivity.getCurrentFocus()!=null){
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken() ,0);
        }
    }

    //focusOnView:
    private void focusOnView(int ID) {
        // Posting defers the scroll until after layout. ScrollView clamps scrollTo to its content
        // height, which is still zero before the first layout, so an immediate call would stay at
        // the top. The ID parameter is used as the Y offset in pixels.
        scrollView_editBookNotePosition.post(new Runnable() {
            @Override
            public void run() {
                scrollView_editBookNotePosition.scrollTo(0, ID);
            }
        });
    }
}
