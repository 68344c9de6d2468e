// Stand-in for Realm (its real library is Android native code, which can't load on the JVM):
// marker of the classes the in-memory store (RealmStore) keeps in its tables.
package io.realm;

public interface RealmModel {
}
