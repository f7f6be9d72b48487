/*
 * Drives the settings screen through Robolectric from end to end, and reaches it each time by
 * tapping the settings button on the notebooks screen. Each test then acts with clicks and picked
 * documents, and checks what was stored in the settings row, Realm, shared preferences or the app
 * locales, and what the next screen shows. openSettingsController builds the settings activity
 * from the intent the notebooks screen started, so the route between the two screens is checked in
 * every test. Backup and restore documents are answered with file Uris in a temporary folder made
 * for each test.
 */
package in.co.ralridor.notebook.notes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import in.co.ralridor.notebook.notes.Activity.BookActivity;
import in.co.ralridor.notebook.notes.Activity.SettingActivity;
import in.co.ralridor.notebook.notes.Model.BookModel;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppDriver {

    /**
     * Files made here are deleted after each test, so each backup is written to a new empty file.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Returns only the activity; a test that must see the activity after it is recreated uses
     * openSettingsController instead.
     */
    static SettingActivity openSettings() {
        return openSettingsController().get();
    }

    /** Launches the notebooks screen and taps its settings button. */
    static ActivityController<SettingActivity> openSettingsController() {
        BookActivity book = Robolectric.buildActivity(BookActivity.class).setup().get();
        idle();
        book.findViewById(R.id.ib_bookSettingButton).performClick();
        // Robolectric records started activities instead of launching them, so the test builds the
        // next screen itself from this intent, extras included.
        Intent intent = shadowOf(book).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        idle();
        return settings;
    }

    /**
     * Reads a view's solid background colour; a background that is not a ColorDrawable makes the
     * cast throw ClassCastException, which fails the test.
     */
    private static int background(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /** Follows a return to the notebooks screen and opens it. */
    private static BookActivity backToNotebooks(Activity from) {
        // The screen being left must both start BookActivity and be finishing; either one missing
        // fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(from.isFinishing());
        BookActivity book = Robolectric.buildActivity(BookActivity.class, intent).setup().get();
        idle();
        return book;
    }

    @Test
    public void themeIsStoredRecoloursSettingsAndIsUsedByTheNextScreen() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.rb_ceruleanBlue).performClick();

        // Stored theme values seen in these tests: 0 when nothing was stored, 1 for cerulean, 2
        // for gunmetel night.
        assertEquals(1, settingsRow().get_newData_selectedTheme());
        int cerulean = settings.getColor(R.color.cerulean_main_activity_color);
        // The settings screen recolours at once, without being reopened.
        assertEquals(cerulean, background(settings, R.id.ll_settingActivity1));

        settings.findViewById(R.id.ib_settingBackButton).performClick();
        // The notebooks screen reached by back is new, and its background must already use the
        // stored theme colour.
        BookActivity book = backToNotebooks(settings);
        assertEquals(cerulean, background(book, R.id.ll_bookActivity));

        // the settings screen opened again shows the stored theme checked
        SettingActivity again = openSettings();
        assertTrue(((RadioButton) again.findViewById(R.id.rb_ceruleanBlue)).isChecked());
        // A second choice replaces the stored value, from 1 to 2.
        again.findViewById(R.id.rb_gunmetelNight).performClick();
        assertEquals(2, settingsRow().get_newData_selectedTheme());
        // The night colour is checked on ll_settingActivity2, while cerulean was checked on
        // ll_settingActivity1.
        assertEquals(again.getColor(R.color.night_main_activity_color), background(again, R.id.ll_settingActivity2));
        openLanguageDialog(again);
    }

    /**
     * The night qualifier puts the device configuration in night mode for this test only.
     */
    @Test
    @Config(qualifiers = "night")
    public void inSystemNightModeAThemeTapExplainsInsteadOfStoring() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.rb_gunmetelNight).performClick();

        // The explaining dialog is the newest one Robolectric recorded; it must be showing while
        // the stored theme stays 0.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(0, settingsRow().get_newData_selectedTheme());
        openLanguageDialog(settings);
    }

    /**
     * Takes the newest dialog after the tap; the isShowing check makes the test fail if no dialog
     * was shown.
     */
    private static Dialog openLanguageDialog(SettingActivity settings) {
        settings.findViewById(R.id.btn_settingLanguage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void languageChoiceIsStoredAppliedAndCheckedNextTime() {
        SettingActivity settings = openSettings();
        Dialog dialog = openLanguageDialog(settings);
        RadioGroup group = dialog.findViewById(R.id.rg_changeLanguage);
        // The group holds 31 children, and English is checked before any language is stored.
        assertEquals(31, group.getChildCount());
        assertEquals(R.id.rb_english, group.getCheckedRadioButtonId());

        dialog.findViewById(R.id.rb_traditional_chinese).performClick();
        // The choice is confirmed with the OK button, after which the dialog must be closed.
        dialog.findViewById(R.id.fab_okLanguage).performClick();
        idle();

        assertFalse(dialog.isShowing());
        assertEquals("zh-TW", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        // A new dialog from the same screen checks the stored choice instead of English.
        assertEquals(R.id.rb_traditional_chinese,
                ((RadioGroup) openLanguageDialog(settings).findViewById(R.id.rg_changeLanguage)).getCheckedRadioButtonId());
    }

    @Test
    public void storedLanguageIsAppliedOnALaterLaunch() {
        SettingActivity settings = openSettings();
        Dialog dialog = openLanguageDialog(settings);
        dialog.findViewById(R.id.rb_german).performClick();
        dialog.findViewById(R.id.fab_okLanguage).performClick();
        idle();

        // clear the applied locales, so only the stored choice can bring German back
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
        assertTrue(AppCompatDelegate.getApplicationLocales().isEmpty());
        // A new notebooks screen must read the stored choice and apply de again.
        Robolectric.buildActivity(BookActivity.class).setup();
        idle();
        assertEquals("de", AppCompatDelegate.getApplicationLocales().toLanguageTags());
    }

    /**
     * Answers a document request as a picker would: the tap must start an activity for result with
     * the given action, and the file's Uri comes back as RESULT_OK data.
     */
    private static void document(SettingActivity settings, int button, String action, File file) {
        settings.findViewById(button).performClick();
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(action, request.getAction());
        // Robolectric also queues the same start among plain started activities; taking it here
        // keeps later getNextStartedActivity calls, such as the one in backToNotebooks, from
        // finding this request.
        shadowOf(settings).getNextStartedActivity();
        // receiveResult matches the pending request by its intent and hands the result to the
        // activity's onActivityResult.
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    private static void addBook(int id, String title) {
        Realm realm = Realm.getDefaultInstance();
        // executeTransaction commits before it returns, so the notebook is stored before any
        // screen opens.
        realm.executeTransaction(r -> r.copyToRealm(new BookModel(id, title, id, 0, false)));
    }

    /**
     * Counts the items in the grid's adapter, which is what the screen shows.
     */
    private static int shownNotebooks(BookActivity book) {
        RecyclerView list = book.findViewById(R.id.rv_bookGrid);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void backupWritesTheDataFileToThePickedDocument() throws Exception {
        addBook(1, "Kept");
        SettingActivity settings = openSettings();
        File picked = temp.newFile("backup.db");
        document(settings, R.id.btn_settingBackup, Intent.ACTION_CREATE_DOCUMENT, picked);

        assertEquals(settings.getString(R.string.backup_complete), ShadowToast.getTextOfLatestToast());
        // The backup must equal the default Realm file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(Realm.getDefaultInstance().getPath()).toPath()),
                Files.readAllBytes(picked.toPath()));
    }

    @Test
    public void restoreBringsBackTheNotebooksOfTheBackup() throws Exception {
        addBook(1, "Kept");
        // The controller is kept because restore recreates the activity.
        ActivityController<SettingActivity> controller = openSettingsController();
        SettingActivity settings = controller.get();
        File picked = temp.newFile("backup.db");
        document(settings, R.id.btn_settingBackup, Intent.ACTION_CREATE_DOCUMENT, picked);
        // Book 2 exists only in the live data and not in the backup, so its absence after restore
        // shows that the backup's contents came back.
        addBook(2, "Added after the backup");

        document(settings, R.id.btn_settingRestore, Intent.ACTION_OPEN_DOCUMENT, picked);
        assertEquals(settings.getString(R.string.restore_complete), ShadowToast.getTextOfLatestToast());
        // After the recreation the controller holds a new instance, so the old reference is
        // dropped.
        assertTrue(controller.get() != settings); // recreated
        settings = controller.get();

        // System back goes through the dispatcher and must also lead back to the notebooks screen.
        settings.getOnBackPressedDispatcher().onBackPressed();
        BookActivity book = backToNotebooks(settings);
        // One notebook shown and one stored, titled Kept: both the screen and Realm hold only the
        // backup's data.
        assertEquals(1, shownNotebooks(book));
        assertEquals(1, Realm.getDefaultInstance().where(BookModel.class).findAll().size());
        assertEquals("Kept", Realm.getDefaultInstance().where(BookModel.class).findFirst().get_book_title());
    }

    @Test
    public void backupAndRestoreFailuresToast() throws Exception {
        SettingActivity settings = openSettings();
        // The file sits in folders that were never created, so writing it fails and so does
        // reading it.
        File missing = new File(temp.getRoot(), "no/such/dir/file.db");
        document(settings, R.id.btn_settingBackup, Intent.ACTION_CREATE_DOCUMENT, missing);
        assertEquals(settings.getString(R.string.backup_failed), ShadowToast.getTextOfLatestToast());
        document(settings, R.id.btn_settingRestore, Intent.ACTION_OPEN_DOCUMENT, missing);
        assertEquals(settings.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeAdsEndsInPurchaseCancelledAndStaysUnpaid() {
        SettingActivity settings = openSettings();
        Button removeAds = settings.findViewById(R.id.btn_settingRemoveAds);
        // BillingClient posts a USER_CANCELED update from launchBillingFlow to the main looper, so
        // the toast only appears after the looper runs.
        removeAds.performClick();
        idle();

        assertEquals(settings.getString(R.string.purchase_cancelled), ShadowToast.getTextOfLatestToast());
        // The button keeps its restore-purchase label and the stored flag stays false.
        assertEquals(settings.getString(R.string.remove_ad_restore_purchase), removeAds.getText().toString());
        assertFalse(settings.getSharedPreferences("removeAdsSharedPreferences", Context.MODE_PRIVATE)
                .getBoolean("isAdsRemoved", false));
    }

    @Test
    public void storedAdsRemovedFlagShowsAdFreeAndThePurchasedSnackbar() {
        // commit writes before it returns, so the screen opened next already reads true.
        RuntimeEnvironment.getApplication().getSharedPreferences("removeAdsSharedPreferences", Context.MODE_PRIVATE)
                .edit().putBoolean("isAdsRemoved", true).commit();
        SettingActivity settings = openSettings();
        Button removeAds = settings.findViewById(R.id.btn_settingRemoveAds);
        assertEquals(settings.getString(R.string.ad_free), removeAds.getText().toString());

        removeAds.performClick();
        idle();
        // The snackbar text is found by the material library's id in the activity's view tree.
        TextView snackbarText = settings.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(settings.getString(R.string.product_purchased_message), snackbarText.getText().toString());
    }

    @Test
    public void rateUsAndDownloadAppOpenTheirStorePagesAndBackReturns() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.btn_settingRateUs).performClick();
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Only the end of each Uri is checked: id= followed by the package name.
        assertTrue(rate.getData().toString().endsWith("id=in.co.ralridor.notebook.notes"));
        settings.findViewById(R.id.btn_settingDownloadApp).performClick();
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getData().toString().endsWith("id=in.co.ralridor.pomodoro.clock"));

        settings.getOnBackPressedDispatcher().onBackPressed();
        backToNotebooks(settings);
    }
}
