// Stand-in for Realm's sort order (see io.realm.Realm in this folder).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
