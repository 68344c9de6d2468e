// Stand-in for Realm (its real library is Android native code, which can't load on the JVM):
// the untyped view of the in-memory store that a RealmMigration gets: objects by class name,
// and the schema.
package io.realm;

public class DynamicRealm {
    private final RealmStore store;

    DynamicRealm(RealmStore store) {
        this.store = store;
    }

    /** Deletes every object of the class; needs the migration's write transaction. */
    public void delete(String className) {
        store.checkInTransaction();
        if (!store.schema.containsKey(className)) {
            throw new IllegalArgumentException("Class does not exist in the Realm and cannot be removed: " + className);
        }
        store.removeAll(className);
    }

    public RealmSchema getSchema() {
        return new RealmSchema(store);
    }
}
