// Stand-in for Realm (its real library is Android native code, which can't load on the JVM):
// the classes of the in-memory store's schema, which migrations look up and add to.
package io.realm;

public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /** null when the store has no class of that name. */
    public RealmObjectSchema get(String className) {
        synchronized (store) {
            return store.schema.get(className);
        }
    }

    public RealmObjectSchema create(String className) {
        synchronized (store) {
            store.checkInTransaction();
            if (store.schema.containsKey(className)) {
                throw new IllegalArgumentException("Class already exists: " + className);
            }
            RealmObjectSchema schema = new RealmObjectSchema(store, className);
            store.schema.put(className, schema);
            return schema;
        }
    }
}
