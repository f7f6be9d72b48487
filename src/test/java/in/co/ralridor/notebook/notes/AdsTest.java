/*
 * Checks the app's ads by driving its real screens under Robolectric: consent must come before the
 * ad SDK starts, banners appear only once a stored time has passed, leaving an add or edit screen
 * shows the interstitial only after the next-ad time, and a stored ads-removed flag stops all of
 * it. The helpers write the shared preferences and the Realm settings row that the screens read.
 * Tests then launch screens through AppDriver and follow each started intent with next. Stored
 * times sit one minute before or after now, so the outcome does not hang on exact clock values.
 */
package in.co.ralridor.notebook.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.util.concurrent.atomic.AtomicBoolean;

import in.co.ralridor.notebook.notes.Activity.BookActivity;
import in.co.ralridor.notebook.notes.Activity.BookNoteActivity;
import in.co.ralridor.notebook.notes.Model.BookModel;
import in.co.ralridor.notebook.notes.Model.BookNoteModel;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppDriver {

    /**
     * Stores the time as LocalDateTime's ISO text. commit() writes synchronously, so the value is
     * in place before the next screen is built.
     */
    private static void storeBannerTime(LocalDateTime time) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Banner_Time", Context.MODE_PRIVATE)
                .edit().putString("Banner_Time", String.valueOf(time)).commit();
    }

    /**
     * Stores the flag that noAdsRunWhenTheAdsRemovedFlagIsStored expects to switch every ad path
     * off.
     */
    private static void storeAdsRemoved() {
        RuntimeEnvironment.getApplication().getSharedPreferences("removeAdsSharedPreferences", Context.MODE_PRIVATE)
                .edit().putBoolean("isAdsRemoved", true).commit();
    }

    /**
     * settingsRow() is null until a launch has created row 0, so call this only after a screen was
     * launched, or the lambda throws a NullPointerException.
     */
    private static void storeNextAdTime(LocalDateTime time) {
        Realm.getDefaultInstance().executeTransaction(r -> settingsRow().set_newData_nextAdTime(String.valueOf(time)));
    }

    /** Builds the screen the given one started last, and lets its ads load. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started, which ends here in a NullPointerException rather than an assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent, not from the caller. A wrong T only fails with a
        // ClassCastException where the caller assigns the result.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return screen;
    }

    private static View row(Activity a, int list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so position
        // must be on screen.
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * One notebook with one note, so openNotebook has a grid row to tap and the notes list has a
     * row 0.
     */
    private static void addNotebookWithNote() {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.copyToRealm(new BookModel(1, "Ads", 1, 0, false));
            r.copyToRealm(new BookNoteModel(1, 1, 1, "note", 0, true, 0));
        });
    }

    /** Opens the first notebook of the launcher screen; its notes show as a list. */
    private static BookNoteActivity openNotebook() throws Exception {
        // launch() opens the grid view by default, which is why the grid's RecyclerView and click
        // area are used.
        BookActivity book = launch();
        row(book, R.id.rv_bookGrid, 0).findViewById(R.id.ll_bookLayoutClick).performClick();
        return next(book);
    }

    @Test
    public void consentIsAskedAndTheAdsSdkStartsOnceItIsGiven() throws Exception {
        // a returning user whose banner is due, but who has not given consent yet
        RuntimeEnvironment.getApplication().getSharedPreferences("First_Time_Open", Context.MODE_PRIVATE)
                .edit().putBoolean("First_Time_Open", true).commit();
        storeBannerTime(LocalDateTime.now().minusMinutes(1));
        // create() alone, not setup(), and no idle yet: the assertions just below see the state
        // before any posted consent callback has run.
        BookActivity book = Robolectric.buildActivity(BookActivity.class).create().get();
        assertFalse(((ConsentInformation) field(book, "consentInformation")).canRequestAds());
        assertNull("banner requested before consent", bannerListener(book));
        // Running the main looper lets the consent callback finish. That is what turns on
        // canRequestAds, the SDK start and the banner request checked after it.
        idle();
        assertTrue(((ConsentInformation) field(book, "consentInformation")).canRequestAds());
        assertTrue(((AtomicBoolean) field(book, "isMobileAdsInitializeCalled")).get());
        assertNotNull(bannerListener(book));
    }

    /** The banner's listener, which the app sets when it requests the banner. */
    private static Object bannerListener(BookActivity book) throws ReflectiveOperationException {
        // getDeclaredField only finds a field declared on AdView itself, so this throws
        // NoSuchFieldException if the library moves it.
        Field listener = AdView.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        return listener.get(book.findViewById(R.id.adViewBook));
    }

    /**
     * Reads a private BookActivity field by name. Renaming that field breaks these tests with
     * NoSuchFieldException.
     */
    private static Object field(BookActivity book, String name) throws ReflectiveOperationException {
        Field field = BookActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(book);
    }

    @Test
    public void launcherBannerShowsOnlyOnceItsStoredTimeHasPassed() {
        // a first launch stores a time four hours ahead
        assertEquals(View.GONE, launch().findViewById(R.id.adViewBook).getVisibility());
        // Three launches in a row: no stored time gives GONE, one minute ahead gives GONE, and one
        // minute past gives VISIBLE.
        storeBannerTime(LocalDateTime.now().plusMinutes(1));
        assertEquals(View.GONE, launch().findViewById(R.id.adViewBook).getVisibility());
        storeBannerTime(LocalDateTime.now().minusMinutes(1));
        assertEquals(View.VISIBLE, launch().findViewById(R.id.adViewBook).getVisibility());
    }

    @Test
    public void notebookBannerShowsOnlyOnceItsStoredTimeHasPassed() throws Exception {
        addNotebookWithNote();
        // No banner time is stored yet, and the launch inside openNotebook stores one ahead, so
        // the notes banner stays hidden.
        assertEquals(View.GONE, openNotebook().findViewById(R.id.adViewBookNote).getVisibility());
        storeBannerTime(LocalDateTime.now().minusMinutes(1));
        BookNoteActivity notes = openNotebook();
        assertEquals(View.VISIBLE, notes.findViewById(R.id.adViewBookNote).getVisibility());
    }

    @Test
    public void interstitialShowsOnLeavingOnlyAfterNextAdTime() throws Exception {
        BookActivity book = launch();
        String notYet = settingsRow().get_newData_nextAdTime(); // a new row: two hours ahead
        book.findViewById(R.id.fab_bookAddGrid).performClick();
        back(next(book));
        // An unchanged next-ad time means nothing was shown and dismissed while it was still in
        // the future.
        assertEquals(notYet, settingsRow().get_newData_nextAdTime());

        storeNextAdTime(LocalDateTime.now().minusMinutes(1));
        book = launch();
        book.findViewById(R.id.fab_bookAddGrid).performClick();
        back(next(book));
        // the dismissal stores the next time, about 22 minutes ahead
        LocalDateTime nextAdTime = LocalDateTime.parse(settingsRow().get_newData_nextAdTime());
        assertTrue(nextAdTime.isAfter(LocalDateTime.now().plusMinutes(20)));
    }

    @Test
    public void everyAddAndEditScreenShowsTheInterstitialOnLeaving() throws Exception {
        addNotebookWithNote();
        BookNoteActivity notes = openNotebook();
        // the first tap on a note offers the timer app instead; say no
        row(notes, R.id.rv_bookNoteList, 0).findViewById(R.id.ll_bookNoteLayoutClick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();

        // Each of the three checks first resets the time to the past, so each screen's own leaving
        // must move it ahead again.
        storeNextAdTime(LocalDateTime.now().minusMinutes(1));
        row(notes, R.id.rv_bookNoteList, 0).findViewById(R.id.ll_bookNoteLayoutClick).performClick();
        back(next(notes));
        assertTrue(LocalDateTime.parse(settingsRow().get_newData_nextAdTime()).isAfter(LocalDateTime.now()));

        storeNextAdTime(LocalDateTime.now().minusMinutes(1));
        notes.findViewById(R.id.fab_bookNoteList).performClick();
        back(next(notes));
        assertTrue(LocalDateTime.parse(settingsRow().get_newData_nextAdTime()).isAfter(LocalDateTime.now()));

        storeNextAdTime(LocalDateTime.now().minusMinutes(1));
        BookActivity book = launch();
        row(book, R.id.rv_bookGrid, 0).findViewById(R.id.ib_bookLayoutEditDelete).performClick();
        idle();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a group whose first child is the
        // list.
        ListView items = (ListView) (menu instanceof ListView ? menu : ((ViewGroup) menu).getChildAt(0));
        items.performItemClick(null, 0, items.getAdapter().getItemId(0)); // edit
        back(next(book));
        assertTrue(LocalDateTime.parse(settingsRow().get_newData_nextAdTime()).isAfter(LocalDateTime.now()));
    }

    @Test
    public void noAdsRunWhenTheAdsRemovedFlagIsStored() throws Exception {
        addNotebookWithNote();
        storeAdsRemoved();
        storeBannerTime(LocalDateTime.now().minusMinutes(1));
        BookActivity book = launch();
        // With the flag stored, the consent object is never created and the SDK start flag stays
        // false.
        assertEquals(null, field(book, "consentInformation"));
        assertFalse(((AtomicBoolean) field(book, "isMobileAdsInitializeCalled")).get());
        assertEquals(View.GONE, book.findViewById(R.id.adViewBook).getVisibility());

        String past = String.valueOf(LocalDateTime.now().minusMinutes(1));
        Realm.getDefaultInstance().executeTransaction(r -> settingsRow().set_newData_nextAdTime(past));
        book.findViewById(R.id.fab_bookAddGrid).performClick();
        back(next(book));
        // The past time staying as it was shows that no interstitial was dismissed even though one
        // was due.
        assertEquals(past, settingsRow().get_newData_nextAdTime());
        assertEquals(View.GONE, openNotebook().findViewById(R.id.adViewBookNote).getVisibility());
    }
}
