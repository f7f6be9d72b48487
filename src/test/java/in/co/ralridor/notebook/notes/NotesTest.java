/*
 * Robolectric tests that drive the notes screens the way a user would and then check both the
 * widgets and the Realm data behind them. Each test seeds notes and images under notebook 7 as it
 * needs. It opens the notebook list and taps into that notebook's notes, then moves on to the add,
 * edit, image-picker and image-expand screens. The helpers chain these screens, so each test calls
 * them in the same order a user would navigate. The steps share the Realm store, one
 * shared-preference flag and Robolectric's record of the latest dialog and toast. Every dialog or
 * toast assertion therefore reads whatever was shown last.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.dhaval2404.imagepicker.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import in.co.ralridor.notebook.notes.Activity.AddBookNoteActivity;
import in.co.ralridor.notebook.notes.Activity.BookActivity;
import in.co.ralridor.notebook.notes.Activity.BookNoteActivity;
import in.co.ralridor.notebook.notes.Activity.EditBookNoteActivity;
import in.co.ralridor.notebook.notes.Activity.ExpandBookNoteImageActivity;
import in.co.ralridor.notebook.notes.Model.BookModel;
import in.co.ralridor.notebook.notes.Model.BookNoteImageModel;
import in.co.ralridor.notebook.notes.Model.BookNoteModel;
import in.co.ralridor.notebook.notes.Model.NewDataModel;
import io.realm.Sort;

/** Jobs 8 to 13: add, format, images, edit, delete with undo and reorder notes. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest extends AppDriver {
    /**
     * The notebook ID that every seeded note and image carries; a note added through the editor is
     * expected to be stored with this ID as its book ID.
     */
    private static final int BOOK = 7;

    // ---- helpers ----

    private static BookNoteModel note(int id) {
        // Queries by note ID and takes the first match, so a deleted note gives null; the delete
        // and undo tests rely on that.
        return realm().where(BookNoteModel.class).equalTo("_bookNote_ID", id).findFirst();
    }

    /**
     * Sorted by image ID in ascending order so the restore test can check positions: after undo,
     * IDs 10 and 12 must come back at indices 0 and 1.
     */
    private static List<BookNoteImageModel> images(int noteID) {
        return realm().where(BookNoteImageModel.class).equalTo("_bookNoteImage_bookNoteID", noteID)
                .sort("_bookNoteImage_ID", Sort.ASCENDING).findAll();
    }

    /** Launcher -> tap the notebook row -> the notebook's notes. */
    private static BookNoteActivity openNotebook() {
        // Some tests open the notebook more than once (the reorder test, the theme loop), so the
        // notebook is stored only when no row with this ID exists yet.
        if (realm().where(BookModel.class).equalTo("_book_ID", BOOK).findFirst() == null) {
            store(new BookModel(BOOK, "Trip", 0, 0, false));
        }
        // setup() takes the activity through create, start and resume. The idle that follows lets
        // posted layout work run, so the view holder at position 0 exists before it is tapped.
        // Only one notebook is seeded, so position 0 is this one.
        BookActivity books = Robolectric.buildActivity(BookActivity.class).setup().get();
        idle();
        find(books.getWindow().getDecorView(), RecyclerView.class).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.ll_bookLayoutClick).performClick();
        return follow(books, BookNoteActivity.class);
    }

    private static RecyclerView notes(Activity a) {
        // Every helper below reaches note rows through this list view, so it holds the notes in
        // list mode only; the theme test switches grid mode off again before using them.
        return a.findViewById(R.id.rv_bookNoteList);
    }

    private static View row(Activity a, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so callers
        // only ask for positions on screen; the tests keep to at most three notes.
        return notes(a).findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> shownNotes(Activity a) {
        List<String> texts = new ArrayList<>();
        // Reads each row's text in adapter order. Stored HTML such as "<p>A</p>" is shown as the
        // plain text "A", and the tests compare lists of these shown texts.
        for (int i = 0; i < notes(a).getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(a, i).findViewById(R.id.tv_bookNoteLayoutText)).getText().toString());
        }
        return texts;
    }

    /** Notebook FAB -> a new note's editor, with the first-run help dialog closed. */
    private static AddBookNoteActivity addNote(BookNoteActivity notebook) {
        // The first test finds a stored note right after this point, before any typing, so opening
        // the editor already creates the note. The first-run help dialog is then dismissed so
        // later getLatestDialog calls only see dialogs the test opens itself.
        notebook.findViewById(R.id.fab_bookNoteList).performClick();
        AddBookNoteActivity add = follow(notebook, AddBookNoteActivity.class);
        ShadowDialog.getLatestDialog().dismiss();
        return add;
    }

    /** The one-time timer dialog has its own test: elsewhere a tap on a note opens the editor. */
    private static void timerDialogAlreadyShown(Activity a) {
        // Sets the flag to true in the preference file of the same name. commit() writes it at
        // once, before the next tap. Without it, the first tap on a note shows the timer dialog
        // instead of starting the editor, as
        // firstTapShowsTimerDialogOnceThenTheEditorOpensRestored shows.
        a.getSharedPreferences("FIRST_TIME_LAYOUT_OPEN", 0).edit().putBoolean("FIRST_TIME_LAYOUT_OPEN", true).commit();
    }

    private static void select(EditText text, int start, int end) {
        // The editor takes focus before the selection is set, so the format buttons act on this
        // range. Passing a start greater than the end makes a backwards selection, which the
        // formatting test uses.
        text.requestFocus();
        text.setSelection(start, end);
    }

    private static void clickSnackbarUndo(Activity a) {
        // Finds the Material snackbar's action button by its library ID anywhere in the window.
        // The idle afterwards lets the undo work finish before the caller checks the store.
        a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
    }

    /** A small picture file (wide, so a square crop shows). */
    private static File picture(int width, int height) throws Exception {
        // The size decides the crop check: a 40 by 20 picture, cropped to a centred square,
        // becomes 20 by 20. The file always has the same name in the cache directory, so each call
        // overwrites the previous picture.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "test.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // ---- job 8: add a note ----

    @Test
    public void addNoteSavesTypedHtmlAndNotebookShowsIt() {
        BookNoteActivity notebook = openNotebook();
        AddBookNoteActivity add = addNote(notebook);
        // The editor stores the note as soon as it opens, so the first note found is the new one,
        // with this notebook's ID.
        BookNoteModel stored = realm().where(BookNoteModel.class).findFirst();
        assertEquals(BOOK, stored.get_bookNote_bookID());

        ((EditText) add.findViewById(R.id.et_addBookNoteText)).setText("Buy milk");
        assertTrue(stored.get_bookNote_note().contains("Buy milk"));

        // Leaving the editor shows the note-saved toast and returns to the notebook. The reopened
        // list shows the HTML note as plain text.
        back(add);
        assertEquals(add.getString(R.string.note_saved), ShadowToast.getTextOfLatestToast());
        BookNoteActivity reopened = follow(add, BookNoteActivity.class);
        assertEquals(List.of("Buy milk"), shownNotes(reopened));
    }

    @Test
    public void noteLeftWithoutTextOrImagesIsDeletedOnBack() {
        AddBookNoteActivity add = addNote(openNotebook());
        // A note with no text and no images is removed on back, so nothing is left in the store.
        back(add);
        assertNull(realm().where(BookNoteModel.class).findFirst());

        // typed, then erased again
        add = addNote(follow(add, BookNoteActivity.class));
        EditText text = add.findViewById(R.id.et_addBookNoteText);
        // Typing and then erasing leaves empty text, which is treated like a note that was never
        // typed in. The check below makes sure no note-saved toast appears for it.
        text.setText("x");
        text.setText("");
        back(add);
        assertNull(realm().where(BookNoteModel.class).findFirst());
        assertFalse(add.getString(R.string.note_saved).equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- job 9: format note text ----

    @Test
    public void formatToolsActOnSelectionAndAreStoredAsHtml() {
        AddBookNoteActivity add = addNote(openNotebook());
        EditText text = add.findViewById(R.id.et_addBookNoteText);
        // Word ranges in this text: alpha 0–5, beta 6–10, gamma 11–16, delta 17–22, epsilon 23–30,
        // zeta 31–35. Each word below gets one tool through its own selection.
        text.setText("alpha beta gamma delta epsilon zeta");
        select(text, 0, 5);
        add.findViewById(R.id.ib_addBookNoteBold).performClick();
        select(text, 6, 10);
        add.findViewById(R.id.ib_addBookNoteItalic).performClick();
        select(text, 11, 16);
        add.findViewById(R.id.ib_addBookNoteUnderline).performClick();
        select(text, 17, 22);
        add.findViewById(R.id.ib_addBookNoteStrikethrough).performClick();
        select(text, 23, 30);
        add.findViewById(R.id.ib_addBookNoteHighlighter).performClick();
        popupItem(2); // gold
        select(text, 31, 35);
        add.findViewById(R.id.ib_addBookNoteColorText).performClick();
        popupItem(1); // royal blue

        // Each tool's markup must appear around its own word. The highlighted word also carries an
        // inner white text-colour span, so both colours appear in the expected string.
        String html = realm().where(BookNoteModel.class).findFirst().get_bookNote_note();
        assertTrue(html, html.contains("<b>alpha</b>"));
        assertTrue(html, html.contains("<i>beta</i>"));
        assertTrue(html, html.contains("<u>gamma</u>"));
        assertTrue(html, html.contains("line-through;\">delta<"));
        assertTrue(html, html.contains("background-color:#FFD54F;\"><span style=\"color:#FFFFFF;\">epsilon<"));
        assertTrue(html, html.contains("color:#4169E1;\">zeta<"));

        // Clear acts only on the selection: bold is removed from alpha, and the italic on beta
        // stays.
        select(text, 0, 5);
        add.findViewById(R.id.ib_addBookNoteClear).performClick();
        html = realm().where(BookNoteModel.class).findFirst().get_bookNote_note();
        assertFalse(html, html.contains("<b>"));
        assertTrue(html, html.contains("<i>beta</i>"));

        // a selection made backwards: the colour menus leave the text as it was
        select(text, 16, 11);
        add.findViewById(R.id.ib_addBookNoteHighlighter).performClick();
        popupItem(0);
        select(text, 16, 11);
        add.findViewById(R.id.ib_addBookNoteColorText).performClick();
        popupItem(0);
        // Both colour menus ran on the backwards selection 16 to 11, and the stored HTML must
        // still equal the text saved after the clear step.
        assertEquals(html, realm().where(BookNoteModel.class).findFirst().get_bookNote_note());
    }

    @Test
    public void webLinkIsAddedToSelectionAndAnInvalidUrlOnlyToasts() {
        AddBookNoteActivity add = addNote(openNotebook());
        EditText text = add.findViewById(R.id.et_addBookNoteText);
        // "see the site" has "site" at indices 8 to 12, so the link must wrap exactly that word.
        text.setText("see the site");
        select(text, 8, 12);
        add.findViewById(R.id.ib_addBookNoteWebsite).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_editBookNoteWebUrl)).setText("www example");
        dialog.findViewById(R.id.tv_editBookNoteWebUrlSave).performClick();
        assertEquals(add.getString(R.string.invalid_url_path), ShadowToast.getTextOfLatestToast());
        assertFalse(realm().where(BookNoteModel.class).findFirst().get_bookNote_note().contains("<a "));

        select(text, 8, 12);
        add.findViewById(R.id.ib_addBookNoteWebsite).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_editBookNoteWebUrl)).setText("https://example.org/x");
        dialog.findViewById(R.id.tv_editBookNoteWebUrlSave).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(realm().where(BookNoteModel.class).findFirst().get_bookNote_note()
                .contains("<a href=\"https://example.org/x\">site</a>"));
    }

    @Test
    public void helpDialogPagesThroughFourSlides() {
        AddBookNoteActivity add = addNote(openNotebook());
        add.findViewById(R.id.ib_addBookNoteTextHelpButton).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        ViewPager pager = help.findViewById(R.id.vp_textEditorHelpSlideScreen);
        TextView next = help.findViewById(R.id.tv_textEditorHelp_nextButton);
        TextView previous = help.findViewById(R.id.tv_textEditorHelp_previousButton);
        TextView instruction = help.findViewById(R.id.tv_textEditorHelp_instruction);
        ViewGroup dots = help.findViewById(R.id.ll_textEditorHelp_slideScreenDots);
        // Four slides and four dots. The Previous button is invisible on the first slide.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertEquals(View.INVISIBLE, previous.getVisibility());

        // Next is clicked three times, moving through slides 1 to 3. The idle after each click
        // lets the pager finish changing pages before its position is checked.
        for (int page = 1; page <= 3; page++) {
            next.performClick();
            idle();
            assertEquals(page, pager.getCurrentItem());
        }
        // On the last slide the instruction shows the third-position text, Next is hidden and the
        // fourth dot takes the dark colour.
        assertEquals(add.getString(R.string.text_editor_help_position3), instruction.getText().toString());
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(add.getColor(R.color.c_textEditorHelpActivity_helpDots_dark_color),
                ((TextView) dots.getChildAt(3)).getCurrentTextColor());

        // Previous goes back one slide to slide 2 and its instruction.
        previous.performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(add.getString(R.string.text_editor_help_position2), instruction.getText().toString());

        // opened again, it starts over and Next steps one slide
        help.dismiss();
        // A new help dialog starts at slide 0, so one Next click lands on slide 1, not 3.
        add.findViewById(R.id.ib_addBookNoteTextHelpButton).performClick();
        help = ShadowDialog.getLatestDialog();
        help.findViewById(R.id.tv_textEditorHelp_nextButton).performClick();
        idle();
        assertEquals(1, ((ViewPager) help.findViewById(R.id.vp_textEditorHelpSlideScreen)).getCurrentItem());
    }

    // ---- job 10: note images ----

    /** Camera/gallery button -> menu item -> the picker's activity, run until it hands back its result. */
    private static Uri pickImage(Activity editor, int cameraGalleryButton, int menuIndex, File picture) throws Exception {
        // Opens the editor's image menu and picks camera or gallery. It then runs the picker
        // activity from the intent the editor started, plays the system app's part, and hands the
        // picker's result back to the editor as the answer to that same request. It returns the
        // URI of the image the picker produced.
        editor.findViewById(cameraGalleryButton).performClick();
        popupItem(menuIndex);
        Intent toPicker = shadowOf(editor).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker).setup().get();
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        Intent returned = null;
        // The camera path returns no data intent: the photo is written to the picker's
        // EXTRA_OUTPUT URI, and returned stays null.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(system.getAction())) {
            // the camera writes its photo where the picker asked
            Uri output = system.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // (through the descriptor: closing the provider's stream needs java.io opened to Robolectric on JDK 17)
            ParcelFileDescriptor descriptor = picker.getContentResolver().openFileDescriptor(output, "w");
            try (OutputStream out = new FileOutputStream(descriptor.getFileDescriptor())) {
                out.write(java.nio.file.Files.readAllBytes(picture.toPath()));
            }
        } else {
            // Any other action must be the gallery's GET_CONTENT. The answer carries the file URI
            // of the test picture as its data.
            assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
            returned = new Intent().setData(Uri.fromFile(picture));
        }
        // The picker gets its result, must finish with RESULT_OK, and its result intent becomes
        // the editor's result. The idle lets the editor store and list the image.
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, returned);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(editor).receiveResult(toPicker, Activity.RESULT_OK, result);
        idle();
        return result.getData();
    }

    @Test
    public void galleryPictureIsStoredAsSquareJpegAndListed() throws Exception {
        AddBookNoteActivity add = addNote(openNotebook());
        int noteID = realm().where(BookNoteModel.class).findFirst().get_bookNote_ID();
        // Menu item 1 is the gallery path, and the 40 by 20 picture should come back as a 20 by 20
        // square.
        Uri picked = pickImage(add, R.id.ib_addBookNoteCameraGallery, 1, picture(40, 20));
        // the picker hands back a centred square JPEG
        Bitmap square = BitmapFactory.decodeStream(add.getContentResolver().openInputStream(picked));
        assertEquals(20, square.getWidth());
        assertEquals(20, square.getHeight());

        List<BookNoteImageModel> stored = images(noteID);
        assertEquals(1, stored.size());
        // The stored image is Base64 text. Decoded, it must start with the JPEG start-of-image
        // marker bytes FF D8.
        byte[] jpeg = Base64.decode(stored.get(0).get_bookNoteImage_image(), Base64.DEFAULT);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // Once one image exists, the image strip and the hide-image button are both visible, and
        // the strip lists that one image.
        RecyclerView strip = add.findViewById(R.id.rv_addBookNoteImageList);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, add.findViewById(R.id.ib_addBookNoteHideImage).getVisibility());

        // a note with a picture and no text is kept
        back(add);
        assertNotNull(note(noteID));
        assertEquals(add.getString(R.string.note_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPictureCanBeHiddenExpandedAndDeletedWithUndo() throws Exception {
        // Note 4 is seeded with images visible, at position 0, so it is the first row of the
        // notebook.
        store(new BookNoteModel(4, BOOK, 0, "<p>with a photo</p>", 0, true, 0));
        BookNoteActivity notebook = openNotebook();
        timerDialogAlreadyShown(notebook);
        row(notebook, 0).findViewById(R.id.ll_bookNoteLayoutClick).performClick();
        EditBookNoteActivity edit = follow(notebook, EditBookNoteActivity.class);
        // Menu item 0 leads to the camera path, which writes a square 30 by 30 picture through the
        // output URI.
        pickImage(edit, R.id.ib_editBookNoteCameraGallery, 0, picture(30, 30));
        int noteID = 4;
        String image = images(noteID).get(0).get_bookNoteImage_image();
        RecyclerView strip = edit.findViewById(R.id.rv_editBookNoteImageList);

        // The hide button flips the stored visibility flag and shows or hides the strip, with a
        // toast when hiding. A second press brings both back, and the idle lets the strip lay out
        // its row.
        edit.findViewById(R.id.ib_editBookNoteHideImage).performClick();
        assertFalse(note(noteID).is_bookNote_bookNoteImageVisible());
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(edit.getString(R.string.gallery_hidden), ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.ib_editBookNoteHideImage).performClick();
        assertTrue(note(noteID).is_bookNote_bookNoteImageVisible());
        assertEquals(View.VISIBLE, strip.getVisibility());
        idle();

        View item = strip.findViewHolderForAdapterPosition(0).itemView;
        // Tapping the thumbnail opens the expand screen with the image loaded; its back button
        // finishes that screen.
        item.findViewById(R.id.iv_bookNoteImageLayout_image).performClick();
        ExpandBookNoteImageActivity expand = follow(edit, ExpandBookNoteImageActivity.class);
        assertTrue(((SubsamplingScaleImageView) expand.findViewById(R.id.ssiv_expandBookNoteImage_image)).hasImage());
        expand.findViewById(R.id.ib_expandBookNoteImageBackButton).performClick();
        assertTrue(expand.isFinishing());

        // Deleting through the row's popup removes the stored image. With no images left, the
        // strip is gone.
        item.findViewById(R.id.ib_bookNoteImageLayout_delete).performClick();
        popupItem(0);
        assertTrue(images(noteID).isEmpty());
        assertEquals(View.GONE, strip.getVisibility());
        // the removed row no longer answers taps
        Intent started = shadowOf(edit).peekNextStartedActivity();
        item.findViewById(R.id.ib_bookNoteImageLayout_delete).performClick();
        item.findViewById(R.id.iv_bookNoteImageLayout_image).performClick();
        assertEquals(started, shadowOf(edit).peekNextStartedActivity());
        // Undo must restore the same Base64 text and show the strip again.
        clickSnackbarUndo(edit);
        assertEquals(image, images(noteID).get(0).get_bookNoteImage_image());
        assertEquals(View.VISIBLE, strip.getVisibility());
    }

    // ---- job 11: edit a note ----

    @Test
    public void firstTapShowsTimerDialogOnceThenTheEditorOpensRestored() {
        StringBuilder lines = new StringBuilder();
        // Eighty lines make the note long enough for the stored scroll position of 150 to be
        // reached. The note is seeded with its image strip hidden.
        for (int i = 1; i <= 80; i++) {
            lines.append("line ").append(i).append("<br>");
        }
        store(new BookNoteModel(3, BOOK, 0, "<p><b>Bold</b> start " + lines + "</p>", 0, false, 150),
                new BookNoteImageModel(5, 3, BOOK, jpegBase64()));
        BookNoteActivity notebook = openNotebook();
        row(notebook, 0).findViewById(R.id.ll_bookNoteLayoutClick).performClick();
        // On the first tap the timer dialog shows and no activity is started. Answering no closes
        // it, and the second tap opens the editor.
        Dialog timer = ShadowDialog.getLatestDialog();
        assertTrue(timer.isShowing());
        assertNull(shadowOf(notebook).getNextStartedActivity());
        timer.findViewById(R.id.tv_no).performClick();
        assertFalse(timer.isShowing());

        row(notebook, 0).findViewById(R.id.ll_bookNoteLayoutClick).performClick();
        EditBookNoteActivity edit = follow(notebook, EditBookNoteActivity.class);
        // For the note at position 0, the editor title reads the note string followed by " 1".
        assertEquals(notebook.getString(R.string.note) + " 1", ((TextView) edit.findViewById(R.id.tv_editBookNoteActivity)).getText().toString());
        EditText text = edit.findViewById(R.id.et_editBookNoteText);
        // Each <br> in the stored HTML becomes a newline in the editor, and the bold tags leave
        // plain text.
        assertTrue(text.getText().toString().startsWith("Bold start line 1\nline 2"));
        RecyclerView strip = edit.findViewById(R.id.rv_editBookNoteImageList);
        // The strip holds the one seeded image but stays hidden because the note's flag is false,
        // while the hide button stays visible.
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ib_editBookNoteHideImage).getVisibility());
        assertEquals(150, ((ScrollView) edit.findViewById(R.id.scrollView_editBookNotePosition)).getScrollY());

        // Appending text saves at once, and leaving then shows the note-updated toast instead of
        // note-saved.
        text.append(" more");
        assertTrue(note(3).get_bookNote_note().contains("more"));
        back(edit);
        assertEquals(edit.getString(R.string.note_updated), ShadowToast.getTextOfLatestToast());
        follow(edit, BookNoteActivity.class);
    }

    @Test
    public void timerDialogYesOpensTheStorePage() {
        store(new BookNoteModel(3, BOOK, 0, "<p>a note</p>", 0, true, 0));
        BookNoteActivity notebook = openNotebook();
        row(notebook, 0).findViewById(R.id.ll_bookNoteLayoutClick).performClick();
        Dialog timer = ShadowDialog.getLatestDialog();
        // Yes closes the dialog and starts an ACTION_VIEW intent for an https address.
        timer.findViewById(R.id.tv_yes).performClick();
        assertFalse(timer.isShowing());
        Intent store = shadowOf(notebook).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https", store.getData().getScheme());
    }

    // ---- job 12: delete a note ----

    @Test
    public void deleteNoteFromItsMenuThenUndo() {
        store(new BookNoteModel(1, BOOK, 0, "<p>only note</p>", 0, true, 0));
        BookNoteActivity notebook = openNotebook();
        // Delete is the first item of the row's menu. It opens a confirmation dialog instead of
        // deleting at once.
        row(notebook, 0).findViewById(R.id.ib_bookNoteLayoutDelete).performClick();
        popupItem(0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(notebook.getString(R.string.delete_bookNoteNote_message),
                ((TextView) confirm.findViewById(R.id.tv_deleteBookNoteNoteWarning)).getText().toString());
        // Confirming closes the dialog and removes the note. With the only note gone, the
        // empty-list text is visible.
        confirm.findViewById(R.id.tv_deleteBookNoteNote).performClick();
        idle();
        assertFalse(confirm.isShowing());
        assertNull(note(1));
        assertEquals(View.VISIBLE, notebook.findViewById(R.id.tv_bookNoteEmptyList).getVisibility());

        // Undo brings back the stored note and the list view with its shown text.
        clickSnackbarUndo(notebook);
        assertNotNull(note(1));
        assertEquals(View.VISIBLE, notes(notebook).getVisibility());
        assertEquals(List.of("only note"), shownNotes(notebook));
    }

    // ---- job 13: reorder notes ----

    /** Long-presses row {@code from} and drags it down over the next row. */
    private static void dragDown(RecyclerView list, int from) {
        View item = list.findViewHolderForAdapterPosition(from).itemView;
        // The touch starts at the centre of the row.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for one second with the finger down lets the long-press delay pass, so the list
        // starts a drag instead of a scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int step = 1; step <= 10; step++) {
            // Ten moves reach 1.2 row heights. For a row 100 pixels high, dy goes 12, 24 … 120,
            // past the next row's middle. The idle after each move lets the list react.
            float dy = item.getHeight() * 1.2f * step / 10;
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy, 0));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + item.getHeight() * 1.2f, 0));
        // After the finger is lifted, one more second lets the drop and any move animation finish
        // before the stored positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void draggingANoteSwapsItAndTheOrderIsKept() {
        // Notes A, B and C are stored at positions 0, 1 and 2.
        store(new BookNoteModel(1, BOOK, 0, "<p>A</p>", 0, true, 0),
                new BookNoteModel(2, BOOK, 1, "<p>B</p>", 0, true, 0),
                new BookNoteModel(3, BOOK, 2, "<p>C</p>", 0, true, 0));
        BookNoteActivity notebook = openNotebook();
        // Dragging row 0 over row 1 swaps the stored positions of A and B and leaves C where it
        // was.
        dragDown(notes(notebook), 0);
        assertEquals(1, note(1).get_bookNote_position());
        assertEquals(0, note(2).get_bookNote_position());
        assertEquals(List.of("B", "A", "C"), shownNotes(notebook));

        // Opening the notebook again reads the order from the store, so the swap must survive a
        // new screen.
        assertEquals(List.of("B", "A", "C"), shownNotes(openNotebook()));
    }

    // ---- rules ----

    @Test
    public void formattingSurvivesTheHtmlRoundTripIntoTheEditor() {
        AddBookNoteActivity add = addNote(openNotebook());
        EditText text = add.findViewById(R.id.et_addBookNoteText);
        // In "plain bold link", "bold" is 6 to 10 and "link" is 11 to 15.
        text.setText("plain bold link");
        select(text, 6, 10);
        add.findViewById(R.id.ib_addBookNoteBold).performClick();
        select(text, 11, 15);
        add.findViewById(R.id.ib_addBookNoteWebsite).performClick();
        Dialog url = ShadowDialog.getLatestDialog();
        ((EditText) url.findViewById(R.id.et_editBookNoteWebUrl)).setText("https://example.org");
        url.findViewById(R.id.tv_editBookNoteWebUrlSave).performClick();
        // The stored HTML is recorded before leaving, to check later that opening and closing the
        // editor does not rewrite it.
        String html = realm().where(BookNoteModel.class).findFirst().get_bookNote_note();
        back(add);

        BookNoteActivity notebook = follow(add, BookNoteActivity.class);
        timerDialogAlreadyShown(notebook);
        row(notebook, 0).findViewById(R.id.ll_bookNoteLayoutClick).performClick();
        EditBookNoteActivity edit = follow(notebook, EditBookNoteActivity.class);
        Spanned shown = ((EditText) edit.findViewById(R.id.et_editBookNoteText)).getText();
        // HTML parsing can add paragraph newlines at the end, so only the trimmed text is
        // compared.
        assertEquals("plain bold link", shown.toString().trim());
        // Exactly one style span must cover 6 to 10, and a URL span must sit on 11 to 15, so the
        // formatting survives saving and reloading.
        StyleSpan[] bold = shown.getSpans(6, 10, StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(6, shown.getSpanStart(bold[0]));
        assertEquals(10, shown.getSpanEnd(bold[0]));
        assertEquals(1, shown.getSpans(11, 15, android.text.style.URLSpan.class).length);

        // leaving unchanged neither rewrites the note nor says it was updated
        ShadowToast.reset();
        back(edit);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(html, realm().where(BookNoteModel.class).findFirst().get_bookNote_note());
    }

    @Test
    public void deletedNoteComesBackWithAllItsFieldsAndImages() {
        String first = jpegBase64();
        // Note 1 has nondefault fields (last image position 1, images hidden, scroll 40) and two
        // images, 10 and 12. Image 11 belongs to note 2.
        store(new BookNoteModel(1, BOOK, 0, "<p>first</p>", 1, false, 40),
                new BookNoteModel(2, BOOK, 1, "<p>second</p>", 0, true, 0),
                new BookNoteImageModel(10, 1, BOOK, first),
                new BookNoteImageModel(11, 2, BOOK, "other"),
                new BookNoteImageModel(12, 1, BOOK, "second image"));
        BookNoteActivity notebook = openNotebook();
        row(notebook, 0).findViewById(R.id.ib_bookNoteLayoutDelete).performClick();
        popupItem(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_deleteBookNoteNote).performClick();
        idle();
        // Deleting note 1 removes it and both of its images, but not note 2's image.
        assertNull(note(1));
        assertTrue(images(1).isEmpty());
        assertEquals(1, images(2).size());
        assertEquals(List.of("second"), shownNotes(notebook));

        clickSnackbarUndo(notebook);
        // Undo restores every field of the note as it was seeded.
        BookNoteModel back = note(1);
        assertEquals(BOOK, back.get_bookNote_bookID());
        assertEquals(0, back.get_bookNote_position());
        assertEquals("<p>first</p>", back.get_bookNote_note());
        assertEquals(1, back.get_bookNote_bookNoteImageLastPosition());
        assertFalse(back.is_bookNote_bookNoteImageVisible());
        assertEquals(40, back.get_bookNote_bookNoteScrollBarPosition());
        // The images come back with their original IDs, their Base64 text and their book ID.
        List<BookNoteImageModel> restored = images(1);
        assertEquals(2, restored.size());
        assertEquals(10, restored.get(0).get_bookNoteImage_ID());
        assertEquals(first, restored.get(0).get_bookNoteImage_image());
        assertEquals(12, restored.get(1).get_bookNoteImage_ID());
        assertEquals("second image", restored.get(1).get_bookNoteImage_image());
        assertEquals(BOOK, restored.get(1).get_bookNoteImage_bookID());
        assertEquals(List.of("first", "second"), shownNotes(notebook));
    }

    @Test
    public void noteScreensAndDialogsOpenInEveryThemeAndInNightMode() {
        store(new BookNoteModel(1, BOOK, 0, "<p>kept</p>", 0, true, 0), new BookNoteImageModel(1, 1, BOOK, jpegBase64()));
        // The preference set here holds for the whole test, so every later tap on a note opens the
        // editor.
        timerDialogAlreadyShown(openNotebook());
        for (int mode = 0; mode <= 3; mode++) {
            // The lambda below needs an effectively final copy of the loop counter.
            final int theme = mode;
            // Passes 0 to 2 store that number as the selected theme in the data row with ID 0.
            // Pass 3 instead adds the night qualifier, and the theme stored on pass 2 stays in
            // place.
            if (mode == 3) {
                RuntimeEnvironment.setQualifiers("+night");
            } else {
                realm().executeTransaction(r -> r.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst()
                        .set_newData_selectedTheme(theme));
            }
            BookNoteActivity notebook = openNotebook();
            // The first toggle shows the grid. The second switches back to the list so row() finds
            // list rows.
            notebook.findViewById(R.id.ib_bookNoteGridListFragment).performClick();
            idle();
            assertEquals(View.VISIBLE, notebook.findViewById(R.id.rv_bookNoteGrid).getVisibility());
            notebook.findViewById(R.id.ib_bookNoteGridListFragment).performClick();
            idle();
            row(notebook, 0).findViewById(R.id.ib_bookNoteLayoutDelete).performClick();
            popupItem(0);
            // The delete dialog is cancelled, so the seeded note stays for the editor steps.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancelBookNoteNoteDelete).performClick();

            AddBookNoteActivity add = addNote(notebook);
            EditText text = add.findViewById(R.id.et_addBookNoteText);
            text.setText("some text");
            openEditorDialogs(add, text, R.id.ib_addBookNoteWebsite, R.id.ib_addBookNoteTextHelpButton);
            back(add);

            notebook = follow(add, BookNoteActivity.class);
            row(notebook, 0).findViewById(R.id.ll_bookNoteLayoutClick).performClick();
            EditBookNoteActivity edit = follow(notebook, EditBookNoteActivity.class);
            openEditorDialogs(edit, edit.findViewById(R.id.et_editBookNoteText), R.id.ib_editBookNoteWebsite, R.id.ib_editBookNoteTextHelpButton);
            // The image is opened from the strip after the hide button has been pressed. This runs
            // the hide path and the expand screen in the current theme.
            edit.findViewById(R.id.ib_editBookNoteHideImage).performClick();
            ((RecyclerView) edit.findViewById(R.id.rv_editBookNoteImageList)).findViewHolderForAdapterPosition(0)
                    .itemView.findViewById(R.id.iv_bookNoteImageLayout_image).performClick();
            follow(edit, ExpandBookNoteImageActivity.class);
            // The flag the hide button flipped is set back to true, so each pass starts with the
            // image strip shown.
            realm().executeTransaction(r -> note(1).set_bookNote_bookNoteImageVisible(true));
        }
    }

    /**
     * Opens and closes the link and help dialogs on an editor. The first four characters are
     * selected before the link button is pressed, and each dialog is dismissed right after its
     * check so getLatestDialog then sees the next one.
     */
    private static void openEditorDialogs(Activity editor, EditText text, int website, int help) {
        select(text, 0, 4);
        editor.findViewById(website).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        editor.findViewById(help).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
    }
}
