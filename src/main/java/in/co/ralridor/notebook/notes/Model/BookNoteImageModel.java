/*
 * Realm-persisted record of one image attached to a note. It ties itself to its note and its book
 * through plain int IDs, not Realm links, so matching images must be found by querying these ID
 * fields.
 */
package in.co.ralridor.notebook.notes.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BookNoteImageModel extends RealmObject {
    @PrimaryKey private int _bookNoteImage_ID;
    /**
     * Holds a BookNoteModel's _bookNote_ID; nothing here checks that the note exists.
     */
    private int _bookNoteImage_bookNoteID;
    /**
     * Holds the book's _book_ID alongside the note ID, so images can be filtered by book without
     * going through the note.
     */
    private int _bookNoteImage_bookID;
    private String _bookNoteImage_image;

    /**
     * Realm needs this no-argument constructor to create managed instances.
     */
    public BookNoteImageModel() {
    }

    public BookNoteImageModel(int _bookNoteImage_ID, int _bookNoteImage_bookNoteID, int _bookNoteImage_bookID, String _bookNoteImage_image) {
        this._bookNoteImage_ID = _bookNoteImage_ID;
        this._bookNoteImage_bookNoteID = _bookNoteImage_bookNoteID;
        this._bookNoteImage_bookID = _bookNoteImage_bookID;
        this._bookNoteImage_image = _bookNoteImage_image;
    }

    public int get_bookNoteImage_ID() {
        return _bookNoteImage_ID;
    }

    public void set_bookNoteImage_ID(int _bookNoteImage_ID) {
        this._bookNoteImage_ID = _bookNoteImage_ID;
    }

    public int get_bookNoteImage_bookNoteID() {
        return _bookNoteImage_bookNoteID;
    }

    public void set_bookNoteImage_bookNoteID(int _bookNoteImage_bookNoteID) {
        this._bookNoteImage_bookNoteID = _bookNoteImage_bookNoteID;
    }

    public int get_bookNoteImage_bookID() {
        return _bookNoteImage_bookID;
    }

    public void set_bookNoteImage_bookID(int _bookNoteImage_bookID) {
        this._bookNoteImage_bookID = _bookNoteImage_bookID;
    }

    public String get_bookNoteImage_image() {
        return _bookNoteImage_image;
    }

    public void set_bookNoteImage_image(String _bookNoteImage_image) {
        this._bookNoteImage_image = _bookNoteImage_image;
    }
}
