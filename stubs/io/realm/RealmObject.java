// Stand-in for Realm's RealmObject (see io.realm.Realm in this folder).
package io.realm;

/** Base class of the stored model classes. */
public abstract class RealmObject {

    /** Removes this stored object; call it inside a transaction. */
    public final void deleteFromRealm() {
        Realm.delete(this);
    }
}
