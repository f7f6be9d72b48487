/*
 * Realm-persisted record of one book, keyed by _book_ID, with plain getters and setters. The note
 * list fragment finds it by the field name "_book_ID" and stores its scroll position in
 * _book_bookNoteLastPosition, so renaming these fields breaks those string-based queries.
 */
package in.co.ralridor.notebook.notes.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BookModel extends RealmObject {
    /**
     * copyToRealmOrUpdate uses this key to decide which stored book to overwrite.
     */
    @PrimaryKey private int _book_ID; // to identify
    private String _book_title; // title of book
    private int _book_position; // position of book from first to last
    /**
     * Receives findFirstCompletelyVisibleItemPosition's result, so it may be -1 as well as a row
     * index.
     */
    private int _book_bookNoteLastPosition; // save last position user in book note shelf of this book
    private boolean _book_bookNoteGridView_checked; // to remember if GridView is on or off while viewing list info

    /**
     * Realm needs this no-argument constructor to create managed instances.
     */
    public BookModel() {

    }

    public BookModel(int _book_ID, String _book_title, int _book_position, int _book_bookNoteLastPosition, boolean _book_bookNoteGridView_checked) {
        this._book_ID = _book_ID;
        this._book_title = _book_title;
        this._book_position = _book_position;
        this._book_bookNoteLastPosition = _book_bookNoteLastPosition;
        this._book_bookNoteGridView_checked = _book_bookNoteGridView_checked;
    }

    public int get_book_ID() {
        return _book_ID;
    }

    public void set_book_ID(int _book_ID) {
        this._book_ID = _book_ID;
    }

    public String get_book_title() {
        return _book_title;
    }

    public void set_book_title(String _book_title) {
        this._book_title = _book_title;
    }

    public int get_book_position() {
        return _book_position;
    }

    public void set_book_position(int _book_position) {
        this._book_position = _book_position;
    }

    public int get_book_bookNoteLastPosition() {
        return _book_bookNoteLastPosition;
    }

    public void set_book_bookNoteLastPosition(int _book_bookNoteLastPosition) {
        this._book_bookNoteLastPosition = _book_bookNoteLastPosition;
    }

    public boolean is_book_bookNoteGridView_checked() {
        return _book_bookNoteGridView_checked;
    }

    public void set_book_bookNoteGridView_checked(boolean _book_bookNoteGridView_checked) {
        this._book_bookNoteGridView_checked = _book_bookNoteGridView_checked;
    }
}
