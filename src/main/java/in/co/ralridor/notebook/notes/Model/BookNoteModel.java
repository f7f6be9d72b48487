/*
 * Realm-persisted record of one note in a book, keyed by _bookNote_ID and tied to its book by the
 * int _bookNote_bookID. The note list fragment queries it by the field names "_bookNote_ID",
 * "_bookNote_bookID" and "_bookNote_position", so renaming these fields breaks those queries. It
 * also keeps per-note view state: the image list position, whether the image list is visible, and
 * the scroll position.
 */
package in.co.ralridor.notebook.notes.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BookNoteModel extends RealmObject {
    /**
     * Unique across all books, because new IDs are the maximum over every note plus one.
     */
    @PrimaryKey private int _bookNote_ID; // to identify
    /**
     * Compared with BookModel's _book_ID; this is a plain int and Realm does not enforce that the
     * book exists.
     */
    private int _bookNote_bookID; // to identify book this book note is in
    /**
     * Ordered only within one book; the list fragment renumbers positions 0, 1, 2, … before a drag
     * and gives new notes the maximum plus one.
     */
    private int _bookNote_position; // position of book note from first to last in book note list
    /**
     * For notes created from the list, this is HTML text built with Html.toHtml.
     */
    private String _bookNote_note; // book note content
    private int _bookNote_bookNoteImageLastPosition; // save last position of image inside book note
    private boolean _bookNote_bookNoteImageVisible; // save image list visible status
    private int _bookNote_bookNoteScrollBarPosition; // save scrollbar position

    /**
     * Realm needs this no-argument constructor to create managed instances.
     */
    public BookNoteModel() {
    }

    /**
     * Argument order matters: the list fragment passes ID, book ID, position, note text, image
     * position, image visibility and scroll position, in that order.
     */
    public BookNoteModel(int _bookNote_ID, int _bookNote_bookID, int _bookNote_position, String _bookNote_note, int _bookNote_bookNoteImageLastPosition, boolean _bookNote_bookNoteImageVisible, int _bookNote_bookNoteScrollBarPosition) {
        this._bookNote_ID = _bookNote_ID;
        this._bookNote_bookID = _bookNote_bookID;
        this._bookNote_position = _bookNote_position;
        this._bookNote_note = _bookNote_note;
        this._bookNote_bookNoteImageLastPosition = _bookNote_bookNoteImageLastPosition;
        this._bookNote_bookNoteImageVisible = _bookNote_bookNoteImageVisible;
        this._bookNote_bookNoteScrollBarPosition = _bookNote_bookNoteScrollBarPosition;
    }

    public int get_bookNote_ID() {
        return _bookNote_ID;
    }

    public void set_bookNote_ID(int _bookNote_ID) {
        this._bookNote_ID = _bookNote_ID;
    }

    public int get_bookNote_bookID() {
        return _bookNote_bookID;
    }

    public void set_bookNote_bookID(int _bookNote_bookID) {
        this._bookNote_bookID = _bookNote_bookID;
    }

    public int get_bookNote_position() {
        return _bookNote_position;
    }

    public void set_bookNote_position(int _bookNote_position) {
        this._bookNote_position = _bookNote_position;
    }

    public String get_bookNote_note() {
        return _bookNote_note;
    }

    public void set_bookNote_note(String _bookNote_note) {
        this._bookNote_note = _bookNote_note;
    }

    public int get_bookNote_bookNoteImageLastPosition() {
        return _bookNote_bookNoteImageLastPosition;
    }

    public void set_bookNote_bookNoteImageLastPosition(int _bookNote_bookNoteImageLastPosition) {
        this._bookNote_bookNoteImageLastPosition = _bookNote_bookNoteImageLastPosition;
    }

    public boolean is_bookNote_bookNoteImageVisible() {
        return _bookNote_bookNoteImageVisible;
    }

    public void set_bookNote_bookNoteImageVisible(boolean _bookNote_bookNoteImageVisible) {
        this._bookNote_bookNoteImageVisible = _bookNote_bookNoteImageVisible;
    }

    public int get_bookNote_bookNoteScrollBarPosition() {
        return _bookNote_bookNoteScrollBarPosition;
    }

    public void set_bookNote_bookNoteScrollBarPosition(int _bookNote_bookNoteScrollBarPosition) {
        this._bookNote_bookNoteScrollBarPosition = _bookNote_bookNoteScrollBarPosition;
    }
}
