/*
 * Base class for the screen-driving tests. It clears two process-wide static caches before each
 * test and gives helpers for the default Realm, settings row 0, launching and following
 * activities, Back, popup items, view search and a test picture. Each helper that acts on a screen
 * idles the paused main looper afterwards, so posted work such as fragment changes, dialogs and
 * callbacks has run before the caller asserts. follow consumes the next started intent, so each
 * start can be followed once.
 */
package in.co.ralridor.notebook.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.activity.ComponentActivity;
import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import in.co.ralridor.notebook.notes.Activity.BookActivity;
import in.co.ralridor.notebook.notes.Model.NewDataModel;
import io.realm.Realm;
import io.realm.RealmObject;

/** Drives the app's screens as a user does: the base of the tests that go through them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

    /** Snackbars queue in a process-wide manager: forget any left over from an earlier test. */
    @Before
    public void forgetOldSnackbars() throws Exception {
        // Clearing the static singleton means the next snackbar gets a new manager. Otherwise a
        // snackbar still queued from an earlier test would hold back or replace this test's.
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    /** FileProvider keeps each authority's folders for the process; every test has new ones. */
    @Before
    public void forgetOldFileProviderFolders() throws Exception {
        // sCache maps each authority to its path strategy. Clearing it makes paths resolve against
        // this test's own files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static void idle() {
        // Runs every task queued so far on the paused main looper. Without it, posted work and
        // click follow-ups stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Realm realm() {
        return Realm.getDefaultInstance();
    }

    /**
     * All objects go in one transaction. copyToRealmOrUpdate replaces a row with the same primary
     * key, which is how settings rows and books get overwritten.
     */
    static void store(RealmObject... objects) {
        realm().executeTransaction(r -> {
            for (RealmObject o : objects) {
                r.copyToRealmOrUpdate(o);
            }
        });
    }

    static NewDataModel settingsRow() {
        // The app keeps its settings in the NewDataModel row with ID 0. The result is null when no
        // such row exists yet.
        return realm().where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
    }

    /** Starts the launcher screen. */
    static BookActivity launch() {
        BookActivity books = Robolectric.buildActivity(BookActivity.class).setup().get();
        idle();
        return books;
    }

    /** Builds the activity that {@code from} started last, as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Unlike a bare getNextStartedActivity, this fails with a readable message when nothing
        // was started or a different screen was.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return activity;
    }

    /** System Back. */
    static void back(Activity a) {
        ((ComponentActivity) a).getOnBackPressedDispatcher().onBackPressed();
        // Idling afterwards lets the finish and any activity start run before the caller checks
        // them.
        idle();
    }

    /** Taps item {@code index} of the popup menu shown last. */
    static void popupItem(int index) {
        // The idle first lets the popup opened by the previous click be shown before it is looked
        // up.
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The ListView may sit inside wrapper views, so it is searched for instead of cast.
        ListView items = find(popup.getContentView(), ListView.class);
        items.performItemClick(null, index, items.getAdapter().getItemId(index));
        idle();
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null if none is found.
     */
    static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A small picture as the app stores it: Base64 JPEG. */
    static String jpegBase64() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 8x8 bitmap at JPEG quality 80. Base64.DEFAULT breaks lines, so the text matches
        // what an Android Base64 encoder with that flag produces.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
