/*
 * Runs a settings screen that colours every view from the system night flag and a theme index
 * stored in a Realm record. It also wires buttons for two store pages, a one-time ad-removal
 * purchase, a database backup and restore, and an in-app language picker. onCreate does all setup
 * in a fixed order: it applies the saved locale, inflates the layout and looks up the views, reads
 * the Realm record that picks the colours, then attaches listeners, builds the billing client and
 * registers the two document-picker launchers. The one Realm instance opened here is shared by the
 * theme listener, the language dialog, backup and restore, and is closed in onDestroy or just
 * before a restore overwrites its file. Purchase state is one SharedPreferences flag that
 * handlePurchase writes and every label refresh reads, and the chosen language code is kept in a
 * second preferences file.
 */
package in.co.ralridor.notebook.notes.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.LocaleListCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.ImmutableList;

import in.co.ralridor.notebook.notes.Model.NewDataModel;
import in.co.ralridor.notebook.notes.R;

import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The activity owns one Realm instance and one BillingClient for its lifetime, and reaches both
 * through fields. The listeners created in onCreate also reach views, launchers and preferences
 * through fields, so every field must be assigned before the first user event can fire. Clicks and
 * picker results only arrive after onCreate returns, which is why the launcher fields can be
 * assigned after the click listeners that use them.
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * Suggested file name for the create-document picker when a backup is written. The user may
     * rename it in the picker, and restore accepts whatever document the picker returns, so
     * nothing else depends on this exact name.
     */
    private static final String REALM_FILE_NAME = "noteset_file.db";


    //get day and night mode flags
    private int nightModeFlags;

    //claim view
    private LinearLayout ll_settingActivity1, ll_settingActivity2;
    /**
     * Styled in the night block, in each theme block of onCreate and in each branch of the theme
     * listener. A tap goes to backButtonMethod, which is the same path the system back gesture
     * takes.
     */
    private ImageButton ib_settingBackButton;
    /**
     * Each label is recoloured in every colour block: the night block and the three theme blocks
     * in onCreate, plus the three blocks in the theme listener. A label added here must be added
     * to all seven blocks, or it keeps its layout colour on some paths.
     */
    private TextView tv_settingActivity, tv_settingAbout, tv_settingVersion, tv_settingVersionNumber,
            tv_settingContact, tv_settingThemes, tv_settingRateUs, tv_settingDownloadApp,tv_settingRemoveAds, tv_settingLanguage ,
            tv_settingBackup, tv_settingRestore;
    /**
     * Theme indices 0, 1 and 2 map to these three buttons in this order. onCreate checks the
     * button for the stored index, and the listener saves the index of whichever button was
     * picked.
     */
    private RadioButton rb_scienceBlue,rb_ceruleanBlue, rb_gunmetelNight;
    /**
     * Button backgrounds follow the theme accent: app_secondary_color for theme 0,
     * cerulean_fab_color for theme 1, and app_primary_color for theme 2 and for system night mode.
     */
    private Button btn_settingRateUs, btn_settingDownloadApp, btn_settingRemoveAds, btn_settingBackup, btn_settingRestore, btn_settingLanguage;
    /**
     * All seven dividers get app_menu_activity_text_light_color in every branch. They are the only
     * recoloured views whose colour never depends on the theme or on night mode.
     */
    private View divider_setting1, divider_setting2 , divider_setting3, divider_setting4, divider_setting5,divider_setting6, divider_setting7;
    /**
     * Its checked-change listener is attached only after onCreate has checked the saved theme. The
     * initial setChecked therefore only reflects the stored value and does not write it back to
     * Realm.
     */
    private RadioGroup rg_theme;

    //database
    private Realm realm;
    /**
     * The single record whose _newData_ID is 0, taken from the live Realm, so it is a managed
     * object that may only be changed inside a write transaction. It is null when no such record
     * exists. In that case theme picks are shown on screen but never saved.
     */
    private NewDataModel newDataModel;
    /**
     * Stays at the Java default 0 when the record is missing, so a fresh database is styled as
     * theme 0 in day mode. A stored value other than 0, 1 or 2 matches no branch and leaves the
     * layout colours as inflated.
     */
    private int selectedTheme;

    //play store billing feature
    private BillingClient billingClient;
    /**
     * Private preferences file that holds one boolean, isAdsRemoved. Every read passes false as
     * the default, so a missing key counts as not purchased.
     */
    private SharedPreferences prefsRemoveAds;
    /**
     * One editor is shared by handlePurchase and the already-owned billing branch. Each write is
     * followed by apply, which updates the in-memory preferences at once and writes to disk in the
     * background, so a read right after the write sees the new value.
     */
    private SharedPreferences.Editor editorRemoveAds;
    /**
     * Cached copy of the flag. Every place that uses it first reads the preference again, so the
     * field never stands in for the stored value.
     */
    private boolean is_ads_removed;
    /**
     * Starts the system create-document picker. Its result callback writes the whole Realm file to
     * the location the user chose.
     */
    private ActivityResultLauncher<Intent> activityResultLauncherBackup;
    /**
     * Starts the system open-document picker. Its result callback copies the chosen document over
     * the Realm file and rebuilds the screen.
     */
    private ActivityResultLauncher<Intent> activityResultLauncherRestore;


    //language change

    private String mLanguage;
    /**
     * Used both as the name of the preferences file and as the key inside it. The saved language
     * code therefore lives alone in its own file, under a key of the same name.
     */
    private final String SELECTED_LANGUAGE = "Locale.Language.Selected";
    /**
     * Kept in a field so that the OK listener, created inside the click handler, dismisses the
     * same instance that was shown. Each tap on the language button builds a new dialog and
     * replaces this reference.
     */
    private Dialog changeLanguageDialog;
    /**
     * Activity created
     * @param savedInstanceState If the activity is being re-initialized after
     *     previously being shut down then this Bundle contains the data it most
     *     recently supplied in {@link #onSaveInstanceState}.  <b><i>Note: Otherwise it is null.</i></b>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //if its locale changed
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(getLocaleLanguage(this)));

        // Inflation must come before mFindView, because findViewById returns null until the layout
        // exists. The saved locale is applied just before this, so the views are created under the
        // chosen language.
        setContentView(R.layout.activity_setting);
        // Fills every view field and tints the three theme radio buttons. All the colour blocks
        // below dereference these fields, so this call must stay ahead of them.
        mFindView();

        //get selected theme value
        realm = Realm.getDefaultInstance();
        // Looks up the settings record keyed 0 in the default Realm. The result stays in a field,
        // and the theme listener reuses it to save later picks. findFirst returns null when no
        // record matches.
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel!= null) { // this prevent null pointer exception, that mean database doesn't exist yet.
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }
        //get day and night mode flags
        nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        //check night mode flags and set it to main layout
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            // System night mode. Setting only LAYOUT_STABLE clears the light-status-bar flag, so
            // the status bar icons are drawn light on the dark bar. This branch ignores the stored
            // theme, checks no radio button, and leaves the navigation bar colour unchanged,
            // unlike the day branches.
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(flag);
            // The status bar takes the same dark page colour that the two containers receive next,
            // so the bar and the page read as one surface.
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
            ll_settingActivity1.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
            ll_settingActivity2.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
            // The back button's background tint equals the page colour, so only the icon, tinted
            // with night_backbutton_color, stands out.
            ib_settingBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
            ib_settingBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
            tv_settingActivity.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            tv_settingAbout.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            // Recolours the section's compound icons to match its text. The helper takes a colour
            // resource id and resolves it itself, so a colour int must not be passed here.
            setTextViewDrawableColor(tv_settingAbout, R.color.night_backbutton_color);
            // The version, version number and contact lines use the accent colour, not the header
            // colour. In night mode that accent is app_primary_color, the same colour the action
            // buttons get.
            tv_settingVersion.setTextColor(getResources().getColorStateList(R.color.app_primary_color, null));
            tv_settingVersionNumber.setTextColor(getResources().getColorStateList(R.color.app_primary_color, null));
            tv_settingContact.setTextColor(getResources().getColorStateList(R.color.app_primary_color, null));
            divider_setting1.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
            tv_settingThemes.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            setTextViewDrawableColor(tv_settingThemes, R.color.night_backbutton_color);

            divider_setting2.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
            tv_settingRateUs.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            setTextViewDrawableColor(tv_settingRateUs, R.color.night_backbutton_color);

            // Every action button in night mode gets app_primary_color as a flat background
            // colour. That replaces the button's background drawable with a plain colour.
            btn_settingRateUs.setBackgroundColor(getResources().getColor(R.color.app_primary_color, null));
            divider_setting3.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
            tv_settingDownloadApp.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            setTextViewDrawableColor(tv_settingDownloadApp, R.color.night_backbutton_color);

            btn_settingDownloadApp.setBackgroundColor(getResources().getColor(R.color.app_primary_color, null));
            divider_setting4.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
            tv_settingRemoveAds.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            setTextViewDrawableColor(tv_settingRemoveAds, R.color.night_backbutton_color);

            btn_settingRemoveAds.setBackgroundColor(getResources().getColor(R.color.app_primary_color, null));
            divider_setting5.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
            tv_settingBackup.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            setTextViewDrawableColor(tv_settingBackup, R.color.night_backbutton_color);

            btn_settingBackup.setBackgroundColor(getResources().getColor(R.color.app_primary_color, null));
            divider_setting6.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
            tv_settingRestore.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            setTextViewDrawableColor(tv_settingRestore, R.color.night_backbutton_color);

            btn_settingRestore.setBackgroundColor(getResources().getColor(R.color.app_primary_color, null));
            divider_setting7.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
            tv_settingLanguage.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            setTextViewDrawableColor(tv_settingLanguage, R.color.night_backbutton_color);

            btn_settingLanguage.setBackgroundColor(getResources().getColor(R.color.app_primary_color, null));
        }
        // Day-mode path, chosen by the stored theme. If the masked uiMode is
        // UI_MODE_NIGHT_UNDEFINED, neither this branch nor the night branch runs, and every view
        // keeps its layout colours.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            //in day mode apply the selected theme
            if (selectedTheme == 0){
                // Marks the stored theme in the group. This is the only place at start-up where a
                // theme button is checked, so in system night mode the group opens with nothing
                // selected.
                rb_scienceBlue.setChecked(true);
                // LIGHT_STATUS_BAR asks for dark status bar icons to suit the light page colour
                // set next. setSystemUiVisibility replaces the whole flag set, so a flag set
                // earlier, such as LAYOUT_STABLE, is dropped.
                int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flag);
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_main_activity_color, null));
                // Themes 0 and 1 share day_navigation_bar_color. Only theme 2 uses the night
                // navigation bar colour.
                getWindow().setNavigationBarColor(getResources().getColor(R.color.day_navigation_bar_color, null));

                // Both containers take the theme's page colour. For theme 0 that colour is also
                // the status bar colour set just above.
                ll_settingActivity1.setBackgroundColor(getResources().getColor(R.color.app_main_activity_color, null));
                ll_settingActivity2.setBackgroundColor(getResources().getColor(R.color.app_main_activity_color, null));
                ib_settingBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_main_activity_color, null));
                // The back arrow and all section headers share
                // app_main_activity_calendar_text_color in both light themes, so that colour
                // decides header contrast for themes 0 and 1.
                ib_settingBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_settingActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_settingAbout.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingAbout, R.color.app_main_activity_calendar_text_color);
                // Theme 0 uses app_secondary_variant_color for the version and contact lines and
                // app_secondary_color for the buttons, a pair of related accents.
                tv_settingVersion.setTextColor(getResources().getColorStateList(R.color.app_secondary_variant_color, null));
                tv_settingVersionNumber.setTextColor(getResources().getColorStateList(R.color.app_secondary_variant_color, null));
                tv_settingContact.setTextColor(getResources().getColorStateList(R.color.app_secondary_variant_color, null));
                divider_setting1.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingThemes.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingThemes, R.color.app_main_activity_calendar_text_color);
                divider_setting2.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingRateUs.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingRateUs, R.color.app_main_activity_calendar_text_color);
                // The rate button's background is the plain theme 0 accent. The other five buttons
                // below get the same colour, so all six stay uniform.
                btn_settingRateUs.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                divider_setting3.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingDownloadApp.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingDownloadApp, R.color.app_main_activity_calendar_text_color);
                btn_settingDownloadApp.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                divider_setting4.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingRemoveAds.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingRemoveAds, R.color.app_main_activity_calendar_text_color);
                btn_settingRemoveAds.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                divider_setting5.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingBackup.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingBackup, R.color.app_main_activity_calendar_text_color);
                btn_settingBackup.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                divider_setting6.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingRestore.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingRestore, R.color.app_main_activity_calendar_text_color);
                btn_settingRestore.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                divider_setting7.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingLanguage.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingLanguage, R.color.app_main_activity_calendar_text_color);
                btn_settingLanguage.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
            }
            if (selectedTheme == 1){
                // Theme 1 differs from theme 0 only in its page colour,
                // cerulean_main_activity_color, and its accents: cerulean_fab_dark_color for the
                // info lines and cerulean_fab_color for the buttons. Header text and icon tints
                // keep the shared day text colour.
                rb_ceruleanBlue.setChecked(true);
                int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flag);
                // The status bar takes the cerulean page colour, still with dark icons from the
                // light-status-bar flag set just before.
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.day_navigation_bar_color, null));

                ll_settingActivity1.setBackgroundColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                ll_settingActivity2.setBackgroundColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                ib_settingBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_main_activity_color, null));
                ib_settingBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_settingActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_settingAbout.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingAbout, R.color.app_main_activity_calendar_text_color);
                // The darker cerulean shade goes to the version and contact lines, and the lighter
                // one goes to the buttons further down.
                tv_settingVersion.setTextColor(getResources().getColorStateList(R.color.cerulean_fab_dark_color, null));
                tv_settingVersionNumber.setTextColor(getResources().getColorStateList(R.color.cerulean_fab_dark_color, null));
                tv_settingContact.setTextColor(getResources().getColorStateList(R.color.cerulean_fab_dark_color, null));
                divider_setting1.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingThemes.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingThemes, R.color.app_main_activity_calendar_text_color);
                divider_setting2.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingRateUs.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingRateUs, R.color.app_main_activity_calendar_text_color);
                // Theme 1 buttons use cerulean_fab_color, which is also the tint mFindView gives
                // the theme 1 radio button.
                btn_settingRateUs.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                divider_setting3.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingDownloadApp.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingDownloadApp, R.color.app_main_activity_calendar_text_color);
                btn_settingDownloadApp.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                divider_setting4.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingRemoveAds.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingRemoveAds, R.color.app_main_activity_calendar_text_color);
                btn_settingRemoveAds.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                divider_setting5.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingBackup.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingBackup, R.color.app_main_activity_calendar_text_color);
                btn_settingBackup.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                divider_setting6.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingRestore.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingRestore, R.color.app_main_activity_calendar_text_color);
                btn_settingRestore.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                divider_setting7.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingLanguage.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingLanguage, R.color.app_main_activity_calendar_text_color);
                btn_settingLanguage.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
            }
            if (selectedTheme == 2){
                // Theme 2 reproduces the night-mode colours on a day-mode system, with two
                // additions: its radio button is checked, and the navigation bar gets
                // night_navigation_bar_color.
                rb_gunmetelNight.setChecked(true);
                // As in the night branch, only LAYOUT_STABLE is set, so the status bar icons are
                // light against the dark bar.
                int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                getWindow().getDecorView().setSystemUiVisibility(flag);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));
                // From here down, theme 2 repeats the night block colour for colour, so a change
                // to night styling belongs in both places.
                ll_settingActivity1.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                ll_settingActivity2.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                ib_settingBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                ib_settingBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                tv_settingActivity.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                tv_settingAbout.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                setTextViewDrawableColor(tv_settingAbout, R.color.night_backbutton_color);
                tv_settingVersion.setTextColor(getResources().getColorStateList(R.color.app_primary_color, null));
                tv_settingVersionNumber.setTextColor(getResources().getColorStateList(R.color.app_primary_color, null));
                tv_settingContact.setTextColor(getResources().getColorStateList(R.color.app_primary_color, null));
                divider_setting1.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingThemes.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                setTextViewDrawableColor(tv_settingThemes, R.color.night_backbutton_color);
                divider_setting2.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingRateUs.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                setTextViewDrawableColor(tv_settingRateUs, R.color.night_backbutton_color);
                // Theme 2 buttons use app_primary_color, the same accent as the version and
                // contact lines in this theme.
                btn_settingRateUs.setBackgroundColor(getResources().getColor(R.color.app_primary_color, null));
                divider_setting3.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingDownloadApp.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                setTextViewDrawableColor(tv_settingDownloadApp, R.color.night_backbutton_color);
                btn_settingDownloadApp.setBackgroundColor(getResources().getColor(R.color.app_primary_color, null));
                divider_setting4.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingRemoveAds.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                setTextViewDrawableColor(tv_settingRemoveAds, R.color.night_backbutton_color);
                btn_settingRemoveAds.setBackgroundColor(getResources().getColor(R.color.app_primary_color, null));
                divider_setting5.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingBackup.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                setTextViewDrawableColor(tv_settingBackup, R.color.night_backbutton_color);
                btn_settingBackup.setBackgroundColor(getResources().getColor(R.color.app_primary_color, null));
                divider_setting6.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingRestore.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                setTextViewDrawableColor(tv_settingRestore, R.color.night_backbutton_color);
                btn_settingRestore.setBackgroundColor(getResources().getColor(R.color.app_primary_color, null));
                divider_setting7.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingLanguage.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                setTextViewDrawableColor(tv_settingLanguage, R.color.night_backbutton_color);
                btn_settingLanguage.setBackgroundColor(getResources().getColor(R.color.app_primary_color, null));
            }

        }

        // Saves and applies a theme each time the user picks a radio button. It reads the night
        // flag again on every call instead of trusting the value cached in onCreate, and it writes
        // the fresh value back into the field.
        rg_theme.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                //Reserved for System Provided Dark Theme
                //get day and night mode flags
                nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                // In system night mode a pick is neither saved nor applied: only an explanatory
                // dialog appears. The picked button stays checked even though the stored theme is
                // unchanged.
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    // A new dialog is built on every pick. Its width is 90 percent of the screen
                    // width, so a 1080-pixel display gives (int)(1080 * 0.90) = 972 pixels, and
                    // its height wraps its content.
                    Dialog dialog = new Dialog(SettingActivity.this);
                    dialog.setContentView(R.layout.dialog_check_nightmode);
                    // requireNonNull throws a NullPointerException at once if the dialog has no
                    // window. The lines that follow call getWindow again without a check and rely
                    // on this one.
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(SettingActivity.this,R.drawable.night_background_dialog_datepicker));
                    int width = (int)(getResources().getDisplayMetrics().widthPixels*0.90);
                    dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Back or a tap outside dismisses the dialog. No listeners are attached to its
                    // contents here.
                    dialog.setCancelable(true);
                    dialog.show();

                } else {

                    // checkedId is compared with each button's id in three separate ifs. The
                    // buttons have different resource ids, so at most one branch runs per call.
                    if (checkedId ==rb_scienceBlue.getId()) {
                        // executeTransaction runs the block in a write transaction on this thread
                        // and commits it when the block returns. The block's realm parameter
                        // shadows the field of the same name.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // When the record is missing nothing is written, but the colours
                                // below are still applied, so the choice lasts only until onCreate
                                // runs again and falls back to theme 0.
                                if (newDataModel != null) {
                                    // 0 is the index that onCreate maps back to rb_scienceBlue.
                                    newDataModel.set_newData_selectedTheme(0);
                                    // The setter has already changed the managed record inside the
                                    // transaction. copyToRealmOrUpdate then stores it again by
                                    // primary key, and the commit at the end of the block persists
                                    // the new index.
                                    realm.copyToRealmOrUpdate(newDataModel);
                                }
                            }
                        });

                        // This colour block repeats the theme 0 block from onCreate line for line.
                        // A change made to one block has to be mirrored in the other, or a live
                        // switch and a restart will show different colours.
                        int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        getWindow().getDecorView().setSystemUiVisibility(flag);
                        // Status bar, navigation bar and page colours are set first, followed by
                        // the views in the same top-to-bottom order as onCreate, which makes the
                        // two blocks easy to compare.
                        getWindow().setStatusBarColor(getResources().getColor(R.color.app_main_activity_color, null));
                        getWindow().setNavigationBarColor(getResources().getColor(R.color.day_navigation_bar_color, null));

                        ll_settingActivity1.setBackgroundColor(getResources().getColor(R.color.app_main_activity_color, null));
                        ll_settingActivity2.setBackgroundColor(getResources().getColor(R.color.app_main_activity_color, null));
                        ib_settingBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_main_activity_color, null));
                        ib_settingBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        tv_settingActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        tv_settingAbout.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingAbout, R.color.app_main_activity_calendar_text_color);
                        // Like the theme 0 start-up block, the info lines get
                        // app_secondary_variant_color here.
                        tv_settingVersion.setTextColor(getResources().getColorStateList(R.color.app_secondary_variant_color, null));
                        tv_settingVersionNumber.setTextColor(getResources().getColorStateList(R.color.app_secondary_variant_color, null));
                        tv_settingContact.setTextColor(getResources().getColorStateList(R.color.app_secondary_variant_color, null));
                        divider_setting1.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingThemes.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingThemes, R.color.app_main_activity_calendar_text_color);
                        divider_setting2.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingRateUs.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingRateUs, R.color.app_main_activity_calendar_text_color);
                        // Button backgrounds switch to app_secondary_color, matching what onCreate
                        // sets for a stored theme 0.
                        btn_settingRateUs.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                        divider_setting3.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingDownloadApp.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingDownloadApp, R.color.app_main_activity_calendar_text_color);
                        btn_settingDownloadApp.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                        divider_setting4.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingRemoveAds.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingRemoveAds, R.color.app_main_activity_calendar_text_color);
                        btn_settingRemoveAds.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                        divider_setting5.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingBackup.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingBackup, R.color.app_main_activity_calendar_text_color);
                        btn_settingBackup.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                        divider_setting6.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingRestore.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingRestore, R.color.app_main_activity_calendar_text_color);
                        btn_settingRestore.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                        divider_setting7.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingLanguage.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingLanguage, R.color.app_main_activity_calendar_text_color);
                        btn_settingLanguage.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                    }
                    if (checkedId ==rb_ceruleanBlue.getId()) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                if (newDataModel != null) {
                                    // 1 is the index that onCreate maps back to rb_ceruleanBlue.
                                    newDataModel.set_newData_selectedTheme(1);
                                    realm.copyToRealmOrUpdate(newDataModel);
                                }
                            }
                        });

                        // Mirror of the theme 1 start-up block. It keeps the light-status-bar flag
                        // and the day navigation bar colour.
                        int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        getWindow().getDecorView().setSystemUiVisibility(flag);
                        getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                        getWindow().setNavigationBarColor(getResources().getColor(R.color.day_navigation_bar_color, null));

                        // Containers take the cerulean page colour, matching the status bar colour
                        // set just above.
                        ll_settingActivity1.setBackgroundColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                        ll_settingActivity2.setBackgroundColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                        ib_settingBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_main_activity_color, null));
                        ib_settingBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        tv_settingActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        tv_settingAbout.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingAbout, R.color.app_main_activity_calendar_text_color);
                        // The darker cerulean shade goes to the version and contact lines, as in
                        // onCreate.
                        tv_settingVersion.setTextColor(getResources().getColorStateList(R.color.cerulean_fab_dark_color, null));
                        tv_settingVersionNumber.setTextColor(getResources().getColorStateList(R.color.cerulean_fab_dark_color, null));
                        tv_settingContact.setTextColor(getResources().getColorStateList(R.color.cerulean_fab_dark_color, null));
                        divider_setting1.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingThemes.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingThemes, R.color.app_main_activity_calendar_text_color);
                        divider_setting2.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingRateUs.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingRateUs, R.color.app_main_activity_calendar_text_color);
                        // The buttons switch to the lighter cerulean accent.
                        btn_settingRateUs.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                        divider_setting3.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingDownloadApp.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingDownloadApp, R.color.app_main_activity_calendar_text_color);
                        btn_settingDownloadApp.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                        divider_setting4.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingRemoveAds.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingRemoveAds, R.color.app_main_activity_calendar_text_color);
                        btn_settingRemoveAds.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                        divider_setting5.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingBackup.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingBackup, R.color.app_main_activity_calendar_text_color);
                        btn_settingBackup.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                        divider_setting6.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingRestore.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingRestore, R.color.app_main_activity_calendar_text_color);
                        btn_settingRestore.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                        divider_setting7.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingLanguage.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingLanguage, R.color.app_main_activity_calendar_text_color);
                        btn_settingLanguage.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));

                    }
                    if (checkedId == rb_gunmetelNight.getId()) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                if (newDataModel != null) {
                                    // 2 is the index that onCreate maps back to rb_gunmetelNight.
                                    newDataModel.set_newData_selectedTheme(2);
                                    realm.copyToRealmOrUpdate(newDataModel);
                                }
                            }
                        });
                        // Mirror of the theme 2 start-up block. Only LAYOUT_STABLE is set, so the
                        // status icons turn light on the dark bar.
                        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                        getWindow().getDecorView().setSystemUiVisibility(flag);
                        // The status and navigation bars switch to their night colours even though
                        // the system itself is in day mode.
                        getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                        getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));
                        // From here on the block matches the night-mode colours used at start-up,
                        // container by container.
                        ll_settingActivity1.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                        ll_settingActivity2.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                        ib_settingBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                        ib_settingBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        tv_settingActivity.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        tv_settingAbout.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        setTextViewDrawableColor(tv_settingAbout, R.color.night_backbutton_color);
                        tv_settingVersion.setTextColor(getResources().getColorStateList(R.color.app_primary_color, null));
                        tv_settingVersionNumber.setTextColor(getResources().getColorStateList(R.color.app_primary_color, null));
                        tv_settingContact.setTextColor(getResources().getColorStateList(R.color.app_primary_color, null));
                        divider_setting1.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingThemes.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        setTextViewDrawableColor(tv_settingThemes, R.color.night_backbutton_color);
                        divider_setting2.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingRateUs.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        setTextViewDrawableColor(tv_settingRateUs, R.color.night_backbutton_color);
                        // The buttons take app_primary_color, the night accent.
                        btn_settingRateUs.setBackgroundColor(getResources().getColor(R.color.app_primary_color, null));
                        divider_setting3.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingDownloadApp.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        setTextViewDrawableColor(tv_settingDownloadApp, R.color.night_backbutton_color);
                        btn_settingDownloadApp.setBackgroundColor(getResources().getColor(R.color.app_primary_color, null));
                        divider_setting4.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingRemoveAds.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        setTextViewDrawableColor(tv_settingRemoveAds, R.color.night_backbutton_color);

                        btn_settingRemoveAds.setBackgroundColor(getResources().getColor(R.color.app_primary_color, null));
                        divider_setting5.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingBackup.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        setTextViewDrawableColor(tv_settingBackup, R.color.night_backbutton_color);

                        btn_settingBackup.setBackgroundColor(getResources().getColor(R.color.app_primary_color, null));
                        divider_setting6.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingRestore.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        setTextViewDrawableColor(tv_settingRestore, R.color.night_backbutton_color);

                        btn_settingRestore.setBackgroundColor(getResources().getColor(R.color.app_primary_color, null));
                        divider_setting7.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingLanguage.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        setTextViewDrawableColor(tv_settingLanguage, R.color.night_backbutton_color);

                        btn_settingLanguage.setBackgroundColor(getResources().getColor(R.color.app_primary_color, null));

                    }
                }
            }
        });

        // Opens the store listing through ACTION_VIEW with a fixed web address. The system picks
        // whichever installed app handles that address, and no chooser or fallback is set up here.
        btn_settingRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is fixed in code, so it must change together with the listing it
                // points to.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=in.co.ralridor.notebook.notes");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // Same pattern as the rate button, pointing at a different store listing.
        btn_settingDownloadApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=in.co.ralridor.pomodoro.clock");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Registers with this activity as the LifecycleOwner, so the callback only acts while the
        // activity is at least STARTED and is removed when it is destroyed. While enabled, it
        // replaces the default back handling with backButtonMethod.
        getOnBackPressedDispatcher().addCallback(SettingActivity.this, onBackPressedCallback);
        ib_settingBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back arrow and system back share one path, so both leave this
                // screen the same way.
                backButtonMethod();
            }
        });


        //now it is remove ads feature, for this i need to declare shared preference and editor object
        prefsRemoveAds = getSharedPreferences("removeAdsSharedPreferences", MODE_PRIVATE);
        // The editor is created once and kept, and the billing callbacks below reuse it for every
        // write.
        editorRemoveAds = prefsRemoveAds.edit();
        // The purchases-updated listener receives the outcome of each launchBillingFlow started in
        // queryPurchases. The client is built here, but it is only connected when the remove-ads
        // button calls startConnection.
        billingClient = BillingClient.newBuilder(SettingActivity.this)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
                        // OK with a non-null list hands only the first purchase in the list to
                        // handlePurchase, which stores the flag, refreshes the label and
                        // acknowledges the purchase if needed.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            Purchase purchase = purchases.get(0);
                            handlePurchase(purchase);
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {

                            //purchase already owned, refresh the saved state from the store

                            billingClient.queryPurchasesAsync(
                                    QueryPurchasesParams.newBuilder()
                                            .setProductType(BillingClient.ProductType.INAPP)
                                            .build(),
                                    new PurchasesResponseListener() {
                                        // Already-owned path: asks the store for the owned in-app
                                        // purchases and stores whether the first one is in the
                                        // PURCHASED state. A PENDING purchase therefore stores
                                        // false.
                                        @Override
                                        public void onQueryPurchasesResponse(
                                                @NonNull BillingResult billingResult,
                                                @NonNull List<Purchase> list) {
                                            // Only an OK query response changes the stored flag.
                                            // Any other response code keeps the previous value.
                                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                // PURCHASED gives true and every other state gives
                                                // false. The result is written whatever the flag
                                                // held before.
                                                boolean areAdsRemoved = list.get(0).getPurchaseState() == Purchase.PurchaseState.PURCHASED;
                                                editorRemoveAds.putBoolean("isAdsRemoved", areAdsRemoved);
                                                editorRemoveAds.apply();
                                            }
                                        }
                                    });

                            //get from shared preferences
                            is_ads_removed = prefsRemoveAds.getBoolean("isAdsRemoved",false);
                            // The label shows the ad-free string when the flag is set, and
                            // otherwise the string that offers removal or restore of the purchase.
                            if (is_ads_removed) {
                                btn_settingRemoveAds.setText(R.string.ad_free);
                            } else {
                                btn_settingRemoveAds.setText(R.string.remove_ad_restore_purchase);
                            }

                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            //user canceled the transaction
                            String purchaseCancelled = getResources().getString(R.string.purchase_cancelled);
                            // Uses the application context, so the toast does not depend on this
                            // activity's window.
                            Toast.makeText(getApplicationContext(), purchaseCancelled, Toast.LENGTH_SHORT).show();

                        } else {
                            // Any other response code, such as a service or network failure, shows
                            // the localized error word followed by the billing library's debug
                            // message.
                            String error = getResources().getString(R.string.error);
                            Toast.makeText(getApplicationContext(), error + " " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .enablePendingPurchases()
                .build();
        // Sets the initial label from the stored flag, before any store query. onResume then
        // refreshes the flag and label once the owned purchases come back.
        is_ads_removed = prefsRemoveAds.getBoolean("isAdsRemoved",false);
        if (is_ads_removed) {
            btn_settingRemoveAds.setText(R.string.ad_free);
        }else {
            btn_settingRemoveAds.setText(R.string.remove_ad_restore_purchase);
        }
        // When the flag is already true, a tap only shows a snackbar. Otherwise it connects to
        // billing, and on success that queries the product and opens the purchase sheet.
        btn_settingRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the preference again at tap time, so a purchase completed since the screen
                // opened is respected without a rebuild.
                is_ads_removed = prefsRemoveAds.getBoolean("isAdsRemoved",false);
                if (is_ads_removed) {
                    String productPurchased = getString(R.string.product_purchased_message);
                    // Anchored to the window's content view so the snackbar sits over this screen.
                    // Its colours are set explicitly instead of inherited from the theme.
                    Snackbar snackbar = Snackbar.make(SettingActivity.this.findViewById(android.R.id.content), productPurchased, Snackbar.LENGTH_LONG);
                    snackbar.setTextColor(getResources().getColor(R.color.snackbar_text_color, null));
                    snackbar.setBackgroundTint(getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
                    snackbar.show();

                }else {
                    // Each tap starts a fresh connection attempt, even if the client is already
                    // connected.
                    startConnection();

                }
            }
        });

        // ACTION_CREATE_DOCUMENT lets the user choose where a new file goes. CATEGORY_OPENABLE
        // limits the choice to providers whose URIs can be opened as streams, and the generic
        // binary type fits a raw database file.
        btn_settingBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/octet-stream");
                intent.putExtra(Intent.EXTRA_TITLE, REALM_FILE_NAME);
                // activityResultLauncherBackup is assigned further down in onCreate. That works
                // because a click can only arrive after onCreate has returned.
                activityResultLauncherBackup.launch(intent);
            }
        });

        btn_settingRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_OPEN_DOCUMENT with the same binary type lets the user pick an existing
                // file. Its bytes are later copied over the database as they are.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/octet-stream");
                activityResultLauncherRestore.launch(intent);
            }
        });

        // Registered during onCreate because the Activity Result API requires registration before
        // the activity reaches STARTED, and registering later throws IllegalStateException.
        activityResultLauncherBackup = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // A cancelled picker returns RESULT_CANCELED and is ignored. Only a non-null
                // result intent with a non-null URI leads to a backup.
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            backupRealmFile(uri);
                        }
                    }
                }
            }
        });


        // Same registration rule and null checks as the backup launcher, but a valid URI leads to
        // a restore and then a rebuild of the screen.
        activityResultLauncherRestore = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // restoreRealmFile closes the shared Realm and recreates the activity,
                            // so nothing in this activity should use realm after this call.
                            restoreRealmFile(uri);
                        }

                    }
                }
            }
        });

        // Builds a new language dialog on each tap. It re-reads the theme record and the night
        // flag, styles the dialog to match, checks the saved language and scrolls to it, then
        // saves and applies the selection when OK is pressed.
        btn_settingLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queried again here rather than reusing the value from onCreate, so a theme
                // picked earlier in this session styles the dialog. The field is replaced by the
                // new result.
                newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
                if (newDataModel!= null) { // this prevent null pointer exception, that mean database doesn't exist yet.
                    selectedTheme = newDataModel.get_newData_selectedTheme();
                }
                //get day and night mode flags
                nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                //create dialog and display with scroll view radioGroup
                changeLanguageDialog = new Dialog(SettingActivity.this);
                changeLanguageDialog.setContentView(R.layout.dialog_change_language);
                // The same 90 percent width rule as the night-mode theme dialog, so a
                // 1440-pixel-wide screen gives a 1296-pixel dialog.
                int width = (int)(getResources().getDisplayMetrics().widthPixels*0.90);
                Objects.requireNonNull(changeLanguageDialog.getWindow()).setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                changeLanguageDialog.setCancelable(true);
                // The dialog is shown before its views are looked up and styled. findViewById on a
                // Dialog works once setContentView has run, and the later styling shows up on the
                // next layout pass.
                changeLanguageDialog.show();
                //set the display type and display with the language set by user
                ScrollView scrollView_language = changeLanguageDialog.findViewById(R.id.scrollView_language);
                // The title and every option below are looked up by id from the dialog layout. An
                // id that layout lacks returns null, and the styling calls that follow would then
                // throw.
                TextView tv_scrollView_languageTitle = changeLanguageDialog.findViewById(R.id.tv_scrollView_languageTitle);
                RadioGroup rg_changeLanguage = changeLanguageDialog.findViewById(R.id.rg_changeLanguage);
                //language selection
                RadioButton rb_english = changeLanguageDialog.findViewById(R.id.rb_english);
                RadioButton rb_spanish = changeLanguageDialog.findViewById(R.id.rb_spanish);
                RadioButton rb_hindi = changeLanguageDialog.findViewById(R.id.rb_hindi);
                RadioButton rb_malayalam = changeLanguageDialog.findViewById(R.id.rb_malayalam);
                RadioButton rb_japanese = changeLanguageDialog.findViewById(R.id.rb_japanese);
                RadioButton rb_traditional_chinese = changeLanguageDialog.findViewById(R.id.rb_traditional_chinese);
                RadioButton rb_simplified_chinese = changeLanguageDialog.findViewById(R.id.rb_simplified_chinese);
                RadioButton rb_german = changeLanguageDialog.findViewById(R.id.rb_german);
                RadioButton rb_portuguese = changeLanguageDialog.findViewById(R.id.rb_portuguese);
                RadioButton rb_korean = changeLanguageDialog.findViewById(R.id.rb_korean);
                RadioButton rb_dutch = changeLanguageDialog.findViewById(R.id.rb_dutch);
                RadioButton rb_turkish = changeLanguageDialog.findViewById(R.id.rb_turkish);
                RadioButton rb_indonesian = changeLanguageDialog.findViewById(R.id.rb_indonesian);
                RadioButton rb_thai = changeLanguageDialog.findViewById(R.id.rb_thai);
                RadioButton rb_vietnamese = changeLanguageDialog.findViewById(R.id.rb_vietnamese);
                RadioButton rb_greek = changeLanguageDialog.findViewById(R.id.rb_greek);
                RadioButton rb_french = changeLanguageDialog.findViewById(R.id.rb_french);
                RadioButton rb_russian = changeLanguageDialog.findViewById(R.id.rb_russian);
                RadioButton rb_italian = changeLanguageDialog.findViewById(R.id.rb_italian);
                RadioButton rb_polish = changeLanguageDialog.findViewById(R.id.rb_polish);
                RadioButton rb_swedish = changeLanguageDialog.findViewById(R.id.rb_swedish);
                RadioButton rb_czech = changeLanguageDialog.findViewById(R.id.rb_czech);
                RadioButton rb_danish = changeLanguageDialog.findViewById(R.id.rb_danish);
                RadioButton rb_norwegian = changeLanguageDialog.findViewById(R.id.rb_norwegian);
                RadioButton rb_finnish = changeLanguageDialog.findViewById(R.id.rb_finnish);
                RadioButton rb_hungarian = changeLanguageDialog.findViewById(R.id.rb_hungarian);
                RadioButton rb_romanian = changeLanguageDialog.findViewById(R.id.rb_romanian);
                RadioButton rb_bulgarian = changeLanguageDialog.findViewById(R.id.rb_bulgarian);
                RadioButton rb_ukrainian = changeLanguageDialog.findViewById(R.id.rb_ukrainian);
                RadioButton rb_croatian = changeLanguageDialog.findViewById(R.id.rb_croatian);
                RadioButton rb_lithuanian = changeLanguageDialog.findViewById(R.id.rb_lithuanian);
                // The OK button is the only control that saves and applies a language. Dismissing
                // the dialog any other way keeps the old one.
                FloatingActionButton fab_okLanguage = changeLanguageDialog.findViewById(R.id.fab_okLanguage);
                //set radio button color programmatically
                rb_english.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_spanish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_hindi.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_malayalam.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_japanese.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_traditional_chinese.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_simplified_chinese.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_german.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_portuguese.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_korean.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_dutch.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_turkish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_indonesian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_thai.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_vietnamese.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_greek.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_french.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_russian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_italian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_polish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_swedish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_czech.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_danish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_norwegian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_finnish.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_hungarian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_romanian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_bulgarian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_ukrainian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_croatian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));
                rb_lithuanian.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.white,null)));

                //set color for day and night theme option
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    // Night-mode dialog: a dark window background and a white title.
                    changeLanguageDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(SettingActivity.this,R.drawable.night_background_dialog_adddaylist));
                    tv_scrollView_languageTitle.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_add_dialog_color_white,null));
                    // Every option gets night_background_dialog_savebutton as its background in
                    // all four branches. Only the window background and the title colour differ
                    // between branches.
                    rb_english.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_spanish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_hindi.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_malayalam.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_japanese.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_traditional_chinese.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_simplified_chinese.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_german.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_portuguese.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_korean.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_dutch.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_turkish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_indonesian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_thai.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_vietnamese.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_greek.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_french.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_russian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_italian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_polish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_swedish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_czech.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_danish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_norwegian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_finnish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_hungarian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_romanian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_bulgarian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_ukrainian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_croatian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    rb_lithuanian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                    // The OK button gets the same tint in all four branches.
                    fab_okLanguage.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.night_add_dialog_save_button_color,null)));

                }
                // In day mode, themes 0 and 1 give identical dialogs with a light window and a
                // dark title, while theme 2 gives the same dialog as system night mode. As with
                // the screen itself, other theme values leave the layout defaults.
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                    if (selectedTheme == 0) {
                        // Theme 0: a light popup background with app_menu_activity_text_color for
                        // the title.
                        changeLanguageDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(SettingActivity.this,R.drawable.app_background_popup_menu_white));
                        tv_scrollView_languageTitle.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_menu_activity_text_color,null));
                        rb_english.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_spanish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_hindi.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_malayalam.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_japanese.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_traditional_chinese.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_simplified_chinese.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_german.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_portuguese.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_korean.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_dutch.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_turkish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_indonesian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_thai.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_vietnamese.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_greek.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_french.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_russian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_italian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_polish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_swedish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_czech.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_danish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_norwegian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_finnish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_hungarian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_romanian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_bulgarian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_ukrainian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_croatian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_lithuanian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        fab_okLanguage.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.night_add_dialog_save_button_color,null)));

                    }
                    if (selectedTheme == 1) {
                        // Theme 1 uses exactly the same dialog resources as theme 0. The cerulean
                        // colours are not applied to this dialog.
                        changeLanguageDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(SettingActivity.this,R.drawable.app_background_popup_menu_white));
                        tv_scrollView_languageTitle.setTextColor(ResourcesCompat.getColor(getResources(),R.color.app_menu_activity_text_color,null));
                        rb_english.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_spanish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_hindi.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_malayalam.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_japanese.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_traditional_chinese.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_simplified_chinese.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_german.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_portuguese.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_korean.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_dutch.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_turkish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_indonesian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_thai.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_vietnamese.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_greek.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_french.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_russian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_italian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_polish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_swedish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_czech.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_danish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_norwegian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_finnish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_hungarian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_romanian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_bulgarian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_ukrainian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_croatian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_lithuanian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        fab_okLanguage.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.night_add_dialog_save_button_color,null)));

                    }
                    if (selectedTheme == 2) {
                        // Theme 2 uses the night dialog resources even though the system is in day
                        // mode, matching how the screen itself is styled for theme 2.
                        changeLanguageDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(SettingActivity.this,R.drawable.night_background_dialog_adddaylist));
                        tv_scrollView_languageTitle.setTextColor(ResourcesCompat.getColor(getResources(),R.color.night_add_dialog_color_white,null));
                        rb_english.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_spanish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_hindi.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_malayalam.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_japanese.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_traditional_chinese.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_simplified_chinese.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_german.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_portuguese.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_korean.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_dutch.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_turkish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_indonesian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_thai.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_vietnamese.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_greek.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_french.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_russian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_italian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_polish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_swedish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_czech.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_danish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_norwegian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_finnish.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_hungarian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_romanian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_bulgarian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_ukrainian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_croatian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        rb_lithuanian.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.night_background_dialog_savebutton,null));
                        fab_okLanguage.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.night_add_dialog_save_button_color,null)));

                    }
                }

                //check for saved language preference
                String localeLanguage = getLocaleLanguage(SettingActivity.this);
                // mLanguage starts as the saved code, so pressing OK without touching the list
                // saves and applies the current language again instead of a value left over from
                // an earlier dialog.
                SettingActivity.this.mLanguage = localeLanguage;
                // Maps the stored tag to its radio button. With nothing saved, the code comes from
                // Locale.getDefault().getLanguage(), which is a bare language such as zh, so a
                // Chinese device default checks simplified Chinese. A code with no case, for
                // example ar, checks nothing, and OK would then save ar as it is.
                switch (localeLanguage) {
                    case "en":
                        rb_english.setChecked(true);
                        break;
                    case "es":
                        rb_spanish.setChecked(true);
                        break;
                    case "hi":
                        rb_hindi.setChecked(true);
                        break;
                    case "ml":
                        rb_malayalam.setChecked(true);
                        break;
                    case "ja":
                        rb_japanese.setChecked(true);
                        break;
                    // Three region tags select traditional Chinese, but the dialog itself only
                    // ever stores zh-TW, so the other two can only come from a value saved some
                    // other way.
                    case "zh-TW":
                    case "zh-HK":
                    case "zh-MO":
                        rb_traditional_chinese.setChecked(true);
                        break;
                    // Plain zh is what the dialog stores for simplified Chinese. zh-CN and zh-SG
                    // also land on that button.
                    case "zh":
                    case "zh-CN":
                    case "zh-SG":
                        rb_simplified_chinese.setChecked(true);
                        break;
                    case "de":
                        rb_german.setChecked(true);
                        break;
                    case "pt":
                        rb_portuguese.setChecked(true);
                        break;
                    case "ko":
                        rb_korean.setChecked(true);
                        break;
                    case "nl":
                        rb_dutch.setChecked(true);
                        break;
                    case "tr":
                        rb_turkish.setChecked(true);
                        break;
                    case "id":
                        rb_indonesian.setChecked(true);
                        break;
                    case "th":
                        rb_thai.setChecked(true);
                        break;
                    case "vi":
                        rb_vietnamese.setChecked(true);
                        break;
                    case "el":
                        rb_greek.setChecked(true);
                        break;
                    case "fr":
                        rb_french.setChecked(true);
                        break;
                    case "ru":
                        rb_russian.setChecked(true);
                        break;
                    case "it":
                        rb_italian.setChecked(true);
                        break;
                    case "pl":
                        rb_polish.setChecked(true);
                        break;
                    case "sv":
                        rb_swedish.setChecked(true);
                        break;
                    case "cs":
                        rb_czech.setChecked(true);
                        break;
                    case "da":
                        rb_danish.setChecked(true);
                        break;
                    case "no":
                        rb_norwegian.setChecked(true);
                        break;
                    case "fi":
                        rb_finnish.setChecked(true);
                        break;
                    case "hu":
                        rb_hungarian.setChecked(true);
                        break;
                    case "ro":
                        rb_romanian.setChecked(true);
                        break;
                    case "bg":
                        rb_bulgarian.setChecked(true);
                        break;
                    case "uk":
                        rb_ukrainian.setChecked(true);
                        break;
                    case "hr":
                        rb_croatian.setChecked(true);
                        break;
                    case "lt":
                        rb_lithuanian.setChecked(true);
                        break;
                }

                //scroll scrollview_language to selected radio button position
                scrollView_language.post(() -> {
                    // Posted so it runs after the dialog has been laid out, when getTop has a real
                    // value; before layout it would be 0. With nothing checked,
                    // getCheckedRadioButtonId returns -1, findViewById gives null, and no scroll
                    // happens.
                    View selectedRadioButton = rg_changeLanguage.findViewById(rg_changeLanguage.getCheckedRadioButtonId());
                    if (selectedRadioButton != null) {
                        int top = selectedRadioButton.getTop();
                        // getTop is the button's offset inside its parent and is used directly as
                        // the scroll position. A button 600 pixels down scrolls the view to y =
                        // 600, which brings it to the top of the visible area.
                        scrollView_language.scrollTo(0, top);
                    }
                });

                //if new language selected
                rg_changeLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Only updates mLanguage; nothing is saved or applied until OK. Each
                        // option maps to one code, with traditional Chinese stored as zh-TW and
                        // simplified as plain zh, and the switch above maps both back to the same
                        // buttons.
                        if (checkedId ==rb_english.getId()) {
                            mLanguage = "en";
                        }
                        if (checkedId ==rb_spanish.getId()) {
                            mLanguage = "es";
                        }
                        if (checkedId ==rb_hindi.getId()) {
                            mLanguage = "hi";
                        }
                        if (checkedId ==rb_malayalam.getId()) {
                            mLanguage = "ml";
                        }
                        if (checkedId ==rb_japanese.getId()) {
                            mLanguage = "ja";
                        }
                        if (checkedId ==rb_traditional_chinese.getId()) {
                            mLanguage = "zh-TW";
                        }
                        if (checkedId ==rb_simplified_chinese.getId()) {
                            mLanguage = "zh";
                        }
                        if (checkedId ==rb_german.getId()) {
                            mLanguage = "de";
                        }
                        if (checkedId ==rb_portuguese.getId()) {
                            mLanguage = "pt";
                        }
                        if (checkedId ==rb_korean.getId()) {
                            mLanguage = "ko";
                        }
                        if (checkedId ==rb_dutch.getId()) {
                            mLanguage = "nl";
                        }
                        if (checkedId ==rb_turkish.getId()) {
                            mLanguage = "tr";
                        }
                        if (checkedId ==rb_indonesian.getId()) {
                            mLanguage = "id";
                        }
                        if (checkedId ==rb_thai.getId()) {
                            mLanguage = "th";
                        }
                        if (checkedId ==rb_vietnamese.getId()) {
                            mLanguage = "vi";
                        }
                        if (checkedId ==rb_greek.getId()) {
                            mLanguage = "el";
                        }
                        if (checkedId ==rb_french.getId()) {
                            mLanguage = "fr";
                        }
                        if (checkedId ==rb_russian.getId()) {
                            mLanguage = "ru";
                        }
                        if (checkedId ==rb_italian.getId()) {
                            mLanguage = "it";
                        }
                        if (checkedId ==rb_polish.getId()) {
                            mLanguage = "pl";
                        }
                        if (checkedId ==rb_swedish.getId()) {
                            mLanguage = "sv";
                        }
                        if (checkedId ==rb_czech.getId()) {
                            mLanguage = "cs";
                        }
                        if (checkedId ==rb_danish.getId()) {
                            mLanguage = "da";
                        }
                        if (checkedId ==rb_norwegian.getId()) {
                            mLanguage = "no";
                        }
                        if (checkedId ==rb_finnish.getId()) {
                            mLanguage = "fi";
                        }
                        if (checkedId ==rb_hungarian.getId()) {
                            mLanguage = "hu";
                        }
                        if (checkedId ==rb_romanian.getId()) {
                            mLanguage = "ro";
                        }
                        if (checkedId ==rb_bulgarian.getId()) {
                            mLanguage = "bg";
                        }
                        if (checkedId ==rb_ukrainian.getId()) {
                            mLanguage = "uk";
                        }
                        if (checkedId ==rb_croatian.getId()) {
                            mLanguage = "hr";
                        }
                        if (checkedId ==rb_lithuanian.getId()) {
                            mLanguage = "lt";
                        }
                    }
                });
                // Created inside the click handler, so it uses this dialog's OK button and the
                // activity field mLanguage at press time.
                fab_okLanguage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the dialog first, then saves the code and applies it.
                        changeLanguageDialog.dismiss();
                        //based on the language selected by user change the language of application
                        changeLanguagePreferences(SettingActivity.this,mLanguage);
                        // Applies the tag to the whole app through AppCompat. onCreate also
                        // applies the saved code again on every start, so the saved preference and
                        // the running locale stay in step.
                        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(mLanguage));
                    }
                });
            }
        });

    }


    /**
     * Start connection with billing service
     */
    private void startConnection() {
        // Connects asynchronously. Only an OK setup moves on to the product query, and any other
        // setup code ends the flow without a message.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // queryPurchases runs on the billing client's callback, which then launches the
                // purchase sheet from there.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // On disconnect it calls startConnection again right away. A successful reconnect
                // runs queryPurchases again, which opens the purchase sheet again.
                startConnection();
            }
        });
    }

    /**
     * Set products to the billing client for purchase
     */
    private void queryPurchases() {

        // Asks for the details of one in-app product id. The list that comes back decides how many
        // purchase sheets open.
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder().setProductId("noteset.billing.id")
                                .setProductType(BillingClient.ProductType.INAPP).build()
                )).build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {

                // One billing flow is launched for each returned product, so an empty list, for
                // example when the store does not know the id, opens nothing and shows nothing.
                for (ProductDetails productDetails : productDetailsList) {
                    ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails).build()
                    );
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build();

                    // launchBillingFlow needs the activity to host the purchase sheet. The outcome
                    // arrives later in the PurchasesUpdatedListener given to the client builder,
                    // not here.
                    billingClient.launchBillingFlow(SettingActivity.this, billingFlowParams);

                }
            }
        });
    }


    /**
     * @param purchase result of the purchase
     */
    private void handlePurchase(Purchase purchase) {
        // Only the PURCHASED state writes the flag. PENDING or UNSPECIFIED purchases leave the
        // stored value as it is and only refresh the label at the end.
        int purchaseState = purchase.getPurchaseState();
        if (purchaseState == Purchase.PurchaseState.PURCHASED) {
            //purchase was made update the shared preference
            boolean areAdsRemoved = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
            editorRemoveAds.putBoolean("isAdsRemoved", areAdsRemoved);
            editorRemoveAds.apply();

            //get from shared preferences
            is_ads_removed = prefsRemoveAds.getBoolean("isAdsRemoved",false);
            // The label is updated right after the write, before the acknowledgement below has
            // finished.
            if (is_ads_removed) {
                btn_settingRemoveAds.setText(R.string.ad_free);
            } else {
                btn_settingRemoveAds.setText(R.string.remove_ad_restore_purchase);
            }

            // An acknowledgement is requested only for purchases not yet acknowledged. The
            // thank-you snackbar appears only when that request returns OK, so a purchase found
            // again later, for example by onResume, just updates the label.
            if (!purchase.isAcknowledged()) {
                //acknowledge that purchase
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            String thankyou = getResources().getString(R.string.thankyou_purchase);
                            String successOrder = getResources().getString(R.string.successful_order);
                            // System.lineSeparator puts the two localized strings on separate
                            // lines of the snackbar.
                            String successfulMessage = thankyou +System.lineSeparator()+ successOrder;
                            Snackbar snackbar = Snackbar.make(SettingActivity.this.findViewById(android.R.id.content), successfulMessage, Snackbar.LENGTH_LONG);
                            snackbar.setTextColor(getResources().getColor(R.color.snackbar_text_color, null));
                            snackbar.setBackgroundTint(getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
                            snackbar.show();
                        }
                    }
                });
            }
        }
        //get from shared preferences to display
        is_ads_removed = prefsRemoveAds.getBoolean("isAdsRemoved",false);
        // Refreshes the label for every purchase state, including the non-PURCHASED path that
        // skipped the block above.
        if (is_ads_removed) {
            btn_settingRemoveAds.setText(R.string.ad_free);
        } else {
            btn_settingRemoveAds.setText(R.string.remove_ad_restore_purchase);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate. It passes the first owned
        // in-app purchase, if there is one, through handlePurchase so that the flag and label
        // follow the store. An empty list or a non-OK response leaves the stored flag untouched.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(
                            @NonNull BillingResult billingResult,
                            @NonNull List<Purchase> list) {
                        // Both conditions are needed: list.get(0) is reached only when the
                        // response is OK and the list has at least one purchase.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
                            Purchase purchase = list.get(0);
                            handlePurchase(purchase);
                        }
                    }
                });
    }

    /**
     * Opens the picked URI for writing through a file descriptor and writes the whole Realm file
     * in one call. Any exception, including the one from requireNonNull on a null descriptor, ends
     * in the failure toast.
     */
    private void backupRealmFile(Uri uri) {
        try {
            ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "w");
            FileOutputStream fileOutputStream = new FileOutputStream(Objects.requireNonNull(parcelFileDescriptor).getFileDescriptor());
            // The bytes come from the file at realm.getPath(), the database of this screen's open
            // instance.
            fileOutputStream.write(readFileBytes(new File(realm.getPath())));
            fileOutputStream.close();
            parcelFileDescriptor.close();
            // The success toast is shown only after both the stream and the descriptor have been
            // closed without an exception.
            Toast.makeText(this, getResources().getString(R.string.backup_complete), Toast.LENGTH_SHORT).show();

        }catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.backup_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Allocates an array of the file's current length, cast to int, fills it with a single read
     * call and closes the stream. It is public and static and uses no activity state.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(file);
        byte[] bytes = new byte[(int) file.length()];
        fileInputStream.read(bytes);
        fileInputStream.close();
        return bytes;
    }

    /**
     * Copies the picked document over the Realm file and rebuilds the screen so that onCreate
     * opens the replaced database. The source stream is opened before the Realm is closed, so an
     * unreadable URI fails while the database is still open and its file untouched.
     */
    private void restoreRealmFile(Uri uri) {
        // Overwrite the current realm database file
        Uri realmFileUri = Uri.fromFile(new File(realm.getPath()));

        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            // This screen's Realm is the only one open, and it is closed before its file is
            // overwritten. recreate() opens it again, on success and on failure.
            realm.close();
            // Uri.fromFile followed by getPath gives back the same file system path that
            // realm.getPath returned. FileOutputStream opens that path for writing from the start
            // of the file.
            OutputStream outputStream = new FileOutputStream(realmFileUri.getPath());
            copyStream(Objects.requireNonNull(inputStream), outputStream);
            outputStream.close();
            inputStream.close();
            // recreate destroys and rebuilds this activity. onCreate then calls
            // Realm.getDefaultInstance and reads the theme record again, this time from the
            // restored file.
            recreate(); // Call activity recreate to apply changes
            Toast.makeText(this, getResources().getString(R.string.restore_complete), Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            // The failure path also recreates, which gives the screen a fresh Realm instance
            // whether or not the close above had already happened.
            recreate();
            Toast.makeText(this, getResources().getString(R.string.restore_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies until read returns -1, writing only the bytes read in each pass, so a 10,000-byte
     * input goes out as 4096, 4096 and 1808 bytes. Neither stream is closed here; the caller
     * closes both.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }




    //onBackPressedCallback
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        // The field initializer runs when the activity object is constructed, before onCreate, so
        // the callback already exists when onCreate registers it. It is built enabled, so system
        // back always reaches backButtonMethod while it is registered.
        @Override
        public void handleOnBackPressed() {
            backButtonMethod();
        }
    };
    /**
     * Starts BookActivity with FLAG_ACTIVITY_CLEAR_TOP, so if that activity is already in the
     * task, everything above it is removed. This screen then finishes itself.
     */
    private void backButtonMethod() {
        Intent goToMainActivity = new Intent(SettingActivity.this, BookActivity.class);
        goToMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goToMainActivity);
        finish();
    }





    /**
     * Assigns every view field from the inflated layout and must run after setContentView. The
     * three theme radio buttons are also tinted here, each in its own theme's accent, whatever the
     * night mode or stored theme.
     */
    private void mFindView() {
        ll_settingActivity1 = findViewById(R.id.ll_settingActivity1);
        ll_settingActivity2 = findViewById(R.id.ll_settingActivity2);
        ib_settingBackButton = findViewById(R.id.ib_settingBackButton);
        tv_settingActivity = findViewById(R.id.tv_settingActivity);
        tv_settingAbout = findViewById(R.id.tv_settingAbout);
        tv_settingVersion = findViewById(R.id.tv_settingVersion);
        tv_settingVersionNumber = findViewById(R.id.tv_settingVersionNumber);
        tv_settingContact = findViewById(R.id.tv_settingContact);
        divider_setting1 = findViewById(R.id.divider_setting1);
        tv_settingThemes = findViewById(R.id.tv_settingThemes);
        rg_theme = findViewById(R.id.rg_theme);

        rb_scienceBlue = findViewById(R.id.rb_scienceBlue);
        // Each theme button is tinted with the accent its theme gives the action buttons, so the
        // choices preview their colours.
        rb_scienceBlue.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.app_secondary_color,null)));
        rb_ceruleanBlue = findViewById(R.id.rb_ceruleanBlue);
        rb_ceruleanBlue.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.cerulean_fab_color,null)));
        rb_gunmetelNight = findViewById(R.id.rb_gunmetelNight);
        // The night theme button is tinted with night_text_color rather than the app_primary_color
        // its buttons use.
        rb_gunmetelNight.setButtonTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(),R.color.night_text_color,null)));

        divider_setting2 = findViewById(R.id.divider_setting2);
        tv_settingRateUs = findViewById(R.id.tv_settingRateUs);
        btn_settingRateUs = findViewById(R.id.btn_settingRateUs);
        divider_setting3 = findViewById(R.id.divider_setting3);
        tv_settingDownloadApp = findViewById(R.id.tv_settingDownloadApp);
        btn_settingDownloadApp = findViewById(R.id.btn_settingDownloadApp);
        divider_setting4 = findViewById(R.id.divider_setting4);
        tv_settingRemoveAds = findViewById(R.id.tv_settingRemoveAds);
        btn_settingRemoveAds = findViewById(R.id.btn_settingRemoveAds);
        divider_setting5 = findViewById(R.id.divider_setting5);
        tv_settingBackup = findViewById(R.id.tv_settingBackup);
        btn_settingBackup = findViewById(R.id.btn_settingBackup);
        divider_setting6 = findViewById(R.id.divider_setting6);
        tv_settingRestore = findViewById(R.id.tv_settingRestore);
        btn_settingRestore = findViewById(R.id.btn_settingRestore);

        divider_setting7 = findViewById(R.id.divider_setting7);
        tv_settingLanguage = findViewById(R.id.tv_settingLanguage);
        btn_settingLanguage = findViewById(R.id.btn_settingLanguage);
    }

    // function to change language
    private void changeLanguagePreferences(Context context, String code) {
        // Writes the code under SELECTED_LANGUAGE in the file of the same name. apply updates the
        // in-memory preferences at once, so the next getLocaleLanguage call in this process
        // returns the new code.
        SharedPreferences prefs = context.getSharedPreferences(SELECTED_LANGUAGE, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SELECTED_LANGUAGE, code);
        editor.apply();
    }
    //function to take user preferred language
    private String getLocaleLanguage(Context context) {
        // Returns the saved tag, or the device's bare language when nothing has been saved. With
        // nothing saved on an English device it returns en, and onCreate then applies en.
        SharedPreferences prefs = context.getSharedPreferences(SELECTED_LANGUAGE, MODE_PRIVATE);
        //if no value is saved use the device default language
        return prefs.getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }

    @Override
    protected void onDestroy() {
        // The superclass runs first; the Realm is closed afterwards.
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate has opened the Realm. The
        // same instance may already have been closed by restoreRealmFile.
        if (realm != null) {
            realm.close();
        }

    }

    //function to change TextView drawable color
    private void setTextViewDrawableColor(TextView textView, int color) {
        // getCompoundDrawablesRelative returns four slots, start, top, end and bottom, with null
        // for any empty slot, and the loop skips those. SRC_IN keeps each icon's shape and alpha
        // and replaces its colour with the resolved colour. The color argument is a resource id
        // resolved through the view's context.
        for (Drawable drawable : textView.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }





}
