// Stand-in for Realm (its real library is Android native code, which can't load on the JVM):
// the app's schema upgrade, run by Realm.getInstance when the in-memory store was opened at a
// lower schema version than the configuration asks for.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
