// Stand-in for Realm's RealmQuery (see io.realm.Realm in this folder).
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A query over the stored objects of one class: equality filters, one sort field. */
public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final Map<String, Object> filters = new LinkedHashMap<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        // A null value makes run throw NullPointerException here, unlike Realm, which matches the
        // objects whose field is null.
        filters.put(fieldName, value);
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    /** The largest value of a numeric field among the matches, or null when nothing matches. */
    public Number max(String fieldName) {
        Long max = null;
        for (E object : run()) {
            long value = ((Number) Realm.get(object, fieldName)).longValue();
            if (max == null || value > max) {
                max = value;
            }
        }
        return max;
    }

    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> found = new ArrayList<>();
        for (RealmObject object : Realm.table(clazz)) {
            boolean matches = true;
            for (Map.Entry<String, Object> filter : filters.entrySet()) {
                matches &= filter.getValue().equals(Realm.get(object, filter.getKey()));
            }
            if (matches) {
                found.add((E) object);
            }
        }
        if (sortField != null) {
            Comparator<E> comparator = Comparator.comparing(
                    object -> (Comparable<Object>) Realm.get(object, sortField));
            found.sort(sortOrder == Sort.ASCENDING ? comparator : comparator.reversed());
        }
        return found;
    }
}
