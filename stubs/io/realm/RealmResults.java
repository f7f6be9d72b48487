// Stand-in for Realm's RealmResults (see io.realm.Realm in this folder).
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;

/**
 * Live query results: size and get run the query again, so they see later inserts, deletes and
 * changed fields. A for-each walks a snapshot taken when it starts, so deleting while iterating is
 * safe.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.run().get(index);
    }

    @Override
    public int size() {
        return query.run().size();
    }

    @Override
    public Iterator<E> iterator() {
        return query.run().iterator();
    }
}
