/*
 * Realm-persisted record of one int key plus a nullable String and three settings-style values
 * (two ints, one boolean), read and written through plain getters and setters. Any setter called
 * on a managed instance must run inside a Realm write transaction.
 */
package in.co.ralridor.notebook.notes.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class NewDataModel extends RealmObject {

    /**
     * Realm keeps this value unique, so inserting a second object with the same ID fails unless an
     * upsert such as copyToRealmOrUpdate is used.
     */
    @PrimaryKey
    private int _newData_ID;
    /**
     * Only reference-typed field, so it may be null.
     */
    private String _newData_nextAdTime;
    private int _newData_bookLastPosition;
    private int _newData_selectedTheme;
    private boolean _newData_bookGridView_checked;

    /**
     * Realm needs a public no-argument constructor to build instances when it reads them back.
     */
    public NewDataModel() { }

    /**
     * The new object stays unmanaged until it is copied into a Realm.
     */
    public NewDataModel(int _newData_id, String _newData_nextAdTime, int _newData_bookLastPosition, int _newData_selectedTheme, boolean _newData_bookGridView_checked) {
        this._newData_ID = _newData_id;
        this._newData_nextAdTime = _newData_nextAdTime;
        this._newData_bookLastPosition = _newData_bookLastPosition;
        this._newData_selectedTheme = _newData_selectedTheme;
        this._newData_bookGridView_checked = _newData_bookGridView_checked;
    }

    public int get_newData_ID() {
        return _newData_ID;
    }

    /**
     * Realm rejects changing the primary key of an object it already manages.
     */
    public void set_newData_ID(int _newData_ID) {
        this._newData_ID = _newData_ID;
    }

    public String get_newData_nextAdTime() {
        return _newData_nextAdTime;
    }

    public void set_newData_nextAdTime(String _newData_nextAdTime) {
        this._newData_nextAdTime = _newData_nextAdTime;
    }

    public int get_newData_bookLastPosition() {
        return _newData_bookLastPosition;
    }

    public void set_newData_bookLastPosition(int _newData_bookLastPosition) {
        this._newData_bookLastPosition = _newData_bookLastPosition;
    }

    public int get_newData_selectedTheme() {
        return _newData_selectedTheme;
    }

    public void set_newData_selectedTheme(int _newData_selectedTheme) {
        this._newData_selectedTheme = _newData_selectedTheme;
    }

    public boolean is_newData_bookGridView_checked() {
        return _newData_bookGridView_checked;
    }

    public void set_newData_bookGridView_checked(boolean _newData_bookGridView_checked) {
        this._newData_bookGridView_checked = _newData_bookGridView_checked;
    }
}
