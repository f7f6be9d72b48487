/*
 * Walks the notebook screens the way a user does: adding and editing titles with the character
 * counter, deleting with confirm and undo, drag reordering, switching between grid and list,
 * opening a notebook's notes, the rate-me dialog, and every screen under each theme. Each test
 * stores its rows through AppDriver.store before launching. It then compares what the RecyclerView
 * shows (shownTitles) with what Realm holds (storedTitles, or dump for every field). Drag tests
 * fetch the ItemTouchHelper's callback by reflection and call onMove directly, standing in for a
 * finger drag.
 */
package in.co.ralridor.notebook.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import in.co.ralridor.notebook.notes.Activity.AddBookActivity;
import in.co.ralridor.notebook.notes.Activity.BookActivity;
import in.co.ralridor.notebook.notes.Activity.BookNoteActivity;
import in.co.ralridor.notebook.notes.Activity.EditBookActivity;
import in.co.ralridor.notebook.notes.Fragment.BookGridViewFragment;
import in.co.ralridor.notebook.notes.Fragment.BookListViewFragment;
import in.co.ralridor.notebook.notes.Fragment.BookNoteGridViewFragment;
import in.co.ralridor.notebook.notes.Fragment.BookNoteListViewFragment;
import in.co.ralridor.notebook.notes.Model.BookModel;
import in.co.ralridor.notebook.notes.Model.BookNoteImageModel;
import in.co.ralridor.notebook.notes.Model.BookNoteModel;
import in.co.ralridor.notebook.notes.Model.NewDataModel;
import io.realm.RealmObject;
import io.realm.Sort;

/** Jobs 2 to 7: add, edit, delete with undo, reorder, grid/list, open a notebook, rate me. */
@RunWith(RobolectricTestRunner.class)
public class NotebooksTest extends AppDriver {

    // ---- helpers ----

    private static void settings(int theme, boolean grid) {
        // Overwrites settings row 0 with a next-ad time two hours ahead, so no interstitial falls
        // due mid-test. Only theme and grid mode vary.
        store(new NewDataModel(0, String.valueOf(LocalDateTime.now().plusHours(2)), 0, theme, grid));
    }

    private static RecyclerView books(Activity a) {
        // List and grid modes use different RecyclerView IDs. Whichever one is present is the
        // notebook list.
        RecyclerView list = a.findViewById(R.id.rv_bookList);
        return list != null ? list : a.findViewById(R.id.rv_bookGrid);
    }

    private static View row(Activity a, int position) {
        // A row that is not laid out has no holder. The assertion then names the missing position
        // instead of throwing a NullPointerException.
        RecyclerView.ViewHolder holder = books(a).findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> shownTitles(Activity a) {
        List<String> titles = new ArrayList<>();
        // Scrolls to the top and idles so the first rows are laid out, then reads each title in
        // adapter order.
        books(a).scrollToPosition(0);
        idle();
        for (int i = 0; i < books(a).getAdapter().getItemCount(); i++) {
            titles.add(text(row(a, i), R.id.tv_bookLayoutTitle));
        }
        return titles;
    }

    private static List<String> storedTitles() {
        List<String> titles = new ArrayList<>();
        // Sorting by _book_position gives the stored order even when positions have gaps.
        for (BookModel b : realm().where(BookModel.class).sort("_book_position", Sort.ASCENDING).findAll()) {
            titles.add(b.get_book_title());
        }
        return titles;
    }

    /** Opens a row's menu (the three dots) and taps its item at {@code index}. */
    private static void rowMenu(Activity a, int position, int index) {
        row(a, position).findViewById(R.id.ib_bookLayoutEditDelete).performClick();
        popupItem(index);
    }

    private static String snackbarText(Activity a) {
        // Looks for the snackbar's text view in the whole window using the Material library's own
        // ID.
        return text(a.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
    }

    /** Every stored book, note and image with all their fields. */
    private static String dump() {
        // Rows are sorted by ID so two dumps of equal data give equal strings. Images appear only
        // as the hash of their Base64 text, which is why fixtures make image strings differ by
        // appending a letter.
        StringBuilder s = new StringBuilder();
        for (BookModel b : realm().where(BookModel.class).sort("_book_ID", Sort.ASCENDING).findAll()) {
            s.append("B").append(b.get_book_ID()).append(b.get_book_title()).append(b.get_book_position())
                    .append(b.get_book_bookNoteLastPosition()).append(b.is_book_bookNoteGridView_checked()).append('\n');
        }
        for (BookNoteModel n : realm().where(BookNoteModel.class).sort("_bookNote_ID", Sort.ASCENDING).findAll()) {
            s.append("N").append(n.get_bookNote_ID()).append('/').append(n.get_bookNote_bookID()).append('/')
                    .append(n.get_bookNote_position()).append(n.get_bookNote_note())
                    .append(n.get_bookNote_bookNoteImageLastPosition()).append(n.is_bookNote_bookNoteImageVisible())
                    .append(n.get_bookNote_bookNoteScrollBarPosition()).append('\n');
        }
        for (BookNoteImageModel i : realm().where(BookNoteImageModel.class).sort("_bookNoteImage_ID", Sort.ASCENDING).findAll()) {
            s.append("I").append(i.get_bookNoteImage_ID()).append('/').append(i.get_bookNoteImage_bookNoteID())
                    .append('/').append(i.get_bookNoteImage_bookID()).append(i.get_bookNoteImage_image().hashCode()).append('\n');
        }
        return s.toString();
    }

    private static int count(Class<? extends RealmObject> cls, String field, int value) {
        // Counts the rows of the given model whose int field equals value, for checking what a
        // delete left behind.
        return realm().where(cls).equalTo(field, value).findAll().size();
    }

    // ---- one test per job ----

    @Test
    public void addNotebookFromGridAndListFab() {
        BookActivity books = launch();
        books.findViewById(R.id.fab_bookAddGrid).performClick();
        AddBookActivity add = follow(books, AddBookActivity.class);
        // The counter reads "length/120": the empty title gives "0/120", and "Physics" has 7
        // characters, giving "7/120".
        assertEquals("0/120", text(add.findViewById(R.id.ll_addBookActivity), R.id.tv_addBookTitleCount));
        ((EditText) add.findViewById(R.id.et_addBookTitle)).setText("Physics");
        assertEquals("7/120", text(add.findViewById(R.id.ll_addBookActivity), R.id.tv_addBookTitleCount));
        add.findViewById(R.id.fab_addBookList).performClick();
        assertEquals(add.getString(R.string.notebook_added), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        books = follow(add, BookActivity.class);
        BookModel first = realm().where(BookModel.class).findFirst();
        // The first notebook gets ID 0 and position 0, and its row is labelled "Notebook 1".
        assertEquals(0, first.get_book_ID());
        assertEquals(0, first.get_book_position());
        assertEquals("Physics", text(row(books, 0), R.id.tv_bookLayoutTitle));
        assertEquals("Notebook 1", text(row(books, 0), R.id.tv_bookLayoutNumber));
        assertEquals(books.getString(R.string.no_notes), text(row(books, 0), R.id.tv_bookLayoutNoteCount));

        // Switches to list mode so the second add goes through the list's own button.
        books.findViewById(R.id.ib_bookGridListFragment).performClick();
        idle();
        books.findViewById(R.id.fab_bookAddList).performClick();
        add = follow(books, AddBookActivity.class);
        ((EditText) add.findViewById(R.id.et_addBookTitle)).setText("Chemistry");
        add.findViewById(R.id.fab_addBookList).performClick();
        books = follow(add, BookActivity.class);
        BookModel second = realm().where(BookModel.class).equalTo("_book_ID", 1).findFirst();
        assertEquals("Chemistry", second.get_book_title());
        // The second notebook gets ID 1 and position 1, labelled "Notebook 2".
        assertEquals(1, second.get_book_position());
        assertEquals("Notebook 2", text(row(books, 1), R.id.tv_bookLayoutNumber));
    }

    @Test
    public void emptyOrBlankTitleShowsErrorAndStoresNothing() {
        BookActivity books = launch();
        books.findViewById(R.id.fab_bookAddGrid).performClick();
        AddBookActivity add = follow(books, AddBookActivity.class);
        EditText title = add.findViewById(R.id.et_addBookTitle);
        add.findViewById(R.id.fab_addBookList).performClick();
        assertEquals(add.getString(R.string.empty_text), String.valueOf(title.getError()));
        // Clearing the error first makes the second assertion prove that the blank title set the
        // error again, rather than it being left over.
        title.setError(null);
        title.setText("   ");
        add.findViewById(R.id.fab_addBookList).performClick();
        assertEquals(add.getString(R.string.empty_text), String.valueOf(title.getError()));
        assertFalse(add.isFinishing());
        assertNull(realm().where(BookModel.class).findFirst());
    }

    @Test
    public void editNotebookFromRowMenu() {
        store(new BookModel(0, "Draft", 0, 0, true), new BookModel(1, "Other", 1, 0, true));
        BookActivity books = launch();
        // Menu item 0 is edit. "Other" has 5 characters, so the counter starts at "5/120".
        rowMenu(books, 1, 0);
        EditBookActivity edit = follow(books, EditBookActivity.class);
        EditText title = edit.findViewById(R.id.et_editBookTitle);
        assertEquals("Other", title.getText().toString());
        assertEquals("5/120", text(edit.findViewById(R.id.ll_editBookActivity), R.id.tv_editBookTitleCount));

        title.setText("");
        edit.findViewById(R.id.fab_editBookList).performClick();
        assertEquals(edit.getString(R.string.empty_text), String.valueOf(title.getError()));
        // A blank title on edit must leave the stored title untouched.
        assertEquals("Other", realm().where(BookModel.class).equalTo("_book_ID", 1).findFirst().get_book_title());

        title.setText("History");
        edit.findViewById(R.id.fab_editBookList).performClick();
        assertEquals(edit.getString(R.string.notebook_updated), ShadowToast.getTextOfLatestToast());
        books = follow(edit, BookActivity.class);
        assertEquals(List.of("Draft", "History"), shownTitles(books));
        assertEquals(List.of("Draft", "History"), storedTitles());
    }

    @Test
    public void deleteNotebookCancelThenDeleteThenUndo() {
        // Book 1 has three notes and three images, and book 0 has one of each. This shows whether
        // a delete touches only the chosen book's rows.
        store(new BookModel(0, "Keep", 0, 0, true), new BookModel(1, "Gone", 1, 3, false),
                new BookNoteModel(0, 0, 0, "<p>kept</p>", 0, true, 0),
                new BookNoteModel(1, 1, 0, "<p>first</p>", 1, true, 40),
                new BookNoteModel(2, 1, 1, "<b>second</b>", 0, false, 7),
                new BookNoteModel(3, 1, 2, "", 0, true, 0),
                new BookNoteImageModel(0, 0, 0, jpegBase64()),
                new BookNoteImageModel(1, 1, 1, jpegBase64()),
                new BookNoteImageModel(2, 1, 1, jpegBase64() + "A"),
                new BookNoteImageModel(3, 2, 1, jpegBase64() + "B"));
        // Every field is captured so the undo below can be checked as an exact restore, down to
        // notes and images.
        String before = dump();
        BookActivity books = launch();
        assertEquals("3", text(row(books, 1), R.id.tv_bookLayoutNoteCount));

        // Menu item 1 is delete, which asks for confirmation in a dialog first.
        rowMenu(books, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_cancelBookDelete).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(before, dump());

        rowMenu(books, 1, 1);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_deleteBook).performClick();
        idle();
        assertNull(realm().where(BookModel.class).equalTo("_book_ID", 1).findFirst());
        // Deleting book 1 removes its notes and images while book 0's note and image stay.
        assertEquals(0, count(BookNoteModel.class, "_bookNote_bookID", 1));
        assertEquals(0, count(BookNoteImageModel.class, "_bookNoteImage_bookID", 1));
        assertEquals(1, count(BookNoteModel.class, "_bookNote_bookID", 0));
        assertEquals(1, count(BookNoteImageModel.class, "_bookNoteImage_bookID", 0));
        assertEquals(books.getString(R.string.notebook_deleted), snackbarText(books));
        assertEquals(List.of("Keep"), shownTitles(books));

        // The snackbar's action restores the book, its notes and images exactly, and the row shows
        // its count of 3 again.
        books.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
        assertEquals(before, dump());
        assertEquals(List.of("Keep", "Gone"), shownTitles(books));
        assertEquals("3", text(row(books, 1), R.id.tv_bookLayoutNoteCount));
    }

    @Test
    public void dragInListSwapsAndOrderIsStored() throws Exception {
        settings(0, false);
        store(new BookModel(0, "A", 0, 0, true), new BookModel(1, "B", 1, 0, true), new BookModel(2, "C", 2, 0, true));
        BookActivity books = launch();
        RecyclerView list = books.findViewById(R.id.rv_bookList);
        ItemTouchHelper.Callback drag = dragCallback(list);
        // Moving row 0 onto row 1 swaps A and B. The stored order must match, and a new launch
        // must show it.
        drag.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        idle();
        assertEquals(List.of("B", "A", "C"), storedTitles());
        assertEquals(List.of("B", "A", "C"), shownTitles(launch()));
    }

    @Test
    public void gridListSwitchIsStoredAndAnnounced() {
        BookActivity books = launch();
        assertTrue(fragmentIn(books, R.id.frameLayout_book) instanceof BookGridViewFragment);
        books.findViewById(R.id.ib_bookGridListFragment).performClick();
        idle();
        assertTrue(fragmentIn(books, R.id.frameLayout_book) instanceof BookListViewFragment);
        assertFalse(settingsRow().is_newData_bookGridView_checked());
        // startsWith, because the list-mode message may carry more text, while the grid message
        // below is compared whole.
        assertTrue(snackbarText(books).startsWith(books.getString(R.string.listview)));

        // The new launch must read the stored list mode and open in list view.
        books = launch();
        assertTrue(fragmentIn(books, R.id.frameLayout_book) instanceof BookListViewFragment);
        books.findViewById(R.id.ib_bookGridListFragment).performClick();
        idle();
        assertTrue(fragmentIn(books, R.id.frameLayout_book) instanceof BookGridViewFragment);
        assertTrue(settingsRow().is_newData_bookGridView_checked());
        assertEquals(books.getString(R.string.gridview), snackbarText(books));
    }

    @Test
    public void openNotebookShowsItsNotesSwitchesViewAndGoesBack() {
        // Note 2 belongs to book 0, so Biology's grid should hold only its own 2 notes.
        store(new BookModel(0, "Empty", 0, 0, true), new BookModel(1, "Biology", 1, 0, true),
                new BookNoteModel(0, 1, 0, "<p>cells</p>", 0, true, 0),
                new BookNoteModel(1, 1, 1, "<p>genes</p>", 0, true, 0),
                new BookNoteModel(2, 0, 0, "<p>elsewhere</p>", 0, true, 0));
        BookActivity books = launch();
        row(books, 1).findViewById(R.id.ll_bookLayoutClick).performClick();
        BookNoteActivity notes = follow(books, BookNoteActivity.class);
        assertEquals("Biology", text(notes.findViewById(R.id.ll_bookNoteActivity), R.id.tv_bookNotes_bookTitle2));
        assertTrue(fragmentIn(notes, R.id.frameLayout_bookNote) instanceof BookNoteGridViewFragment);
        assertEquals(2, ((RecyclerView) notes.findViewById(R.id.rv_bookNoteGrid)).getAdapter().getItemCount());

        notes.findViewById(R.id.ib_bookNoteGridListFragment).performClick();
        idle();
        assertTrue(fragmentIn(notes, R.id.frameLayout_bookNote) instanceof BookNoteListViewFragment);
        assertEquals(2, ((RecyclerView) notes.findViewById(R.id.rv_bookNoteList)).getAdapter().getItemCount());
        // The notes view mode is stored per book: switching Biology leaves book 0's flag as it
        // was.
        assertFalse(realm().where(BookModel.class).equalTo("_book_ID", 1).findFirst().is_book_bookNoteGridView_checked());
        assertTrue(realm().where(BookModel.class).equalTo("_book_ID", 0).findFirst().is_book_bookNoteGridView_checked());

        // Back from the notes finishes that screen and starts the notebook list.
        notes.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(notes.isFinishing());
        books = follow(notes, BookActivity.class);
        assertEquals(List.of("Empty", "Biology"), shownTitles(books));

        // a book ID with no stored book leads back to the notebooks
        realm().executeTransaction(r -> r.where(BookModel.class).equalTo("_book_ID", 1).findFirst().deleteFromRealm());
        // Built directly with the ID of a book that was just deleted, the notes screen finishes at
        // once and starts the notebook list.
        notes = Robolectric.buildActivity(BookNoteActivity.class,
                new Intent(books, BookNoteActivity.class).putExtra("intent_bookID", 1)).setup().get();
        assertTrue(notes.isFinishing());
        follow(notes, BookActivity.class);
    }

    @Test
    public void twentySixthTapShowsRateMeWhileUnrated() {
        store(new BookModel(0, "Only", 0, 0, true));
        BookActivity books = launch();
        View tap = row(books, 0).findViewById(R.id.ll_bookLayoutClick);
        // getNextStartedActivity removes each intent, so every tap's start is checked on its own.
        // Taps 1 to 25 open the notebook, and tap 26 shows the dialog instead.
        for (int i = 1; i <= 25; i++) {
            tap.performClick();
            assertNotNull("tap " + i, shadowOf(books).getNextStartedActivity());
        }
        tap.performClick();
        assertNull(shadowOf(books).getNextStartedActivity());
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());

        rate.findViewById(R.id.remind_button).performClick();
        assertFalse(rate.isShowing());
        // "Remind me" resets the count to 0, so the next tap opens the notebook again.
        assertEquals(0, prefs("appOpenCountPreference").getInt("appOpenCountPreference", -1));
        tap.performClick();
        assertEquals(BookNoteActivity.class.getName(), shadowOf(books).getNextStartedActivity().getComponent().getClassName());

        // A count of 25 makes the next tap show the dialog right away.
        prefs("appOpenCountPreference").edit().putInt("appOpenCountPreference", 25).commit();
        tap.performClick();
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.rate_button).performClick();
        // Rating stores the rated flag and opens the store page for this package. Later taps then
        // open the notebook.
        assertTrue(prefs("isAppRatedPreferences").getBoolean("isAppRatedPreferences", false));
        Intent store = shadowOf(books).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + books.getPackageName()));
        tap.performClick();
        assertEquals(BookNoteActivity.class.getName(), shadowOf(books).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyScreenOpensInEachThemeAndInNightMode() {
        store(new BookModel(0, "Themed", 0, 0, true), new BookNoteModel(0, 0, 0, "<p>n</p>", 0, true, 0));
        // theme % 3 gives themes 0, 1, 2 and 0, and theme % 2 == 0 gives grid, list, grid and
        // list. The night qualifier is set only for the last round: theme 0, list mode.
        for (int theme = 0; theme <= 3; theme++) {
            if (theme == 3) {
                RuntimeEnvironment.setQualifiers("+night");
                assertEquals(Configuration.UI_MODE_NIGHT_YES, RuntimeEnvironment.getApplication().getResources()
                        .getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            }
            settings(theme % 3, theme % 2 == 0);
            openEveryScreen();
        }
    }

    /**
     * Opens the delete dialog (then cancels it), the edit screen, the add screen through whichever
     * button the current mode has, the rate dialog (count set to 25), and finally the notes screen
     * with its view switched.
     */
    private static void openEveryScreen() {
        BookActivity books = launch();
        rowMenu(books, 0, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancelBookDelete).performClick();
        rowMenu(books, 0, 0);
        follow(books, EditBookActivity.class);
        books.findViewById(books.findViewById(R.id.fab_bookAddList) != null ? R.id.fab_bookAddList : R.id.fab_bookAddGrid).performClick();
        follow(books, AddBookActivity.class);
        prefs("appOpenCountPreference").edit().putInt("appOpenCountPreference", 25).commit();
        row(books, 0).findViewById(R.id.ll_bookLayoutClick).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.remind_button).performClick();
        row(books, 0).findViewById(R.id.ll_bookLayoutClick).performClick();
        BookNoteActivity notes = follow(books, BookNoteActivity.class);
        notes.findViewById(R.id.ib_bookNoteGridListFragment).performClick();
        idle();
    }

    // ---- rules these jobs rest on ----

    @Test
    public void dragAcrossRowsWithGappedPositionsKeepsOneOrder() throws Exception {
        // The gapped positions 2, 5 and 11 make sure the order depends on sorting, not on
        // contiguous numbers.
        settings(0, false);
        // positions with gaps, as left after deleting notebooks
        store(new BookModel(4, "A", 2, 0, true), new BookModel(7, "B", 5, 0, true), new BookModel(9, "C", 11, 0, true));
        BookActivity books = launch();
        RecyclerView list = books.findViewById(R.id.rv_bookList);
        ItemTouchHelper.Callback drag = dragCallback(list);
        RecyclerView.ViewHolder dragged = list.findViewHolderForAdapterPosition(0);
        // A moves from row 0 to 1, then from row 1 to 2, giving B, C, A. The stored order, the
        // current screen and a new launch must all agree.
        drag.onMove(list, dragged, list.findViewHolderForAdapterPosition(1));
        idle();
        drag.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2));
        idle();
        assertEquals(List.of("B", "C", "A"), storedTitles());
        assertEquals(List.of("B", "C", "A"), shownTitles(books));
        assertEquals(List.of("B", "C", "A"), shownTitles(launch()));
    }

    private static ItemTouchHelper.Callback dragCallback(RecyclerView list) throws Exception {
        // An attached ItemTouchHelper adds itself as an item decoration, which is how it is found.
        // Its private mCallback field is then read.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                return (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("the notebook list has no ItemTouchHelper");
    }

    /**
     * Gives the fragment currently in the container, to tell grid from list.
     */
    private static androidx.fragment.app.Fragment fragmentIn(FragmentActivity a, int containerId) {
        return a.getSupportFragmentManager().findFragmentById(containerId);
    }

    /**
     * Private preference files under the given name, where the rate-me count and rated flag live.
     */
    private static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
