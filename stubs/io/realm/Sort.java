// Stand-in for Realm (its real library is Android native code, which can't load on the JVM):
// the order RealmQuery.sort applies to the in-memory results.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
