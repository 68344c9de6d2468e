// Stand-in for Realm (its real library is Android native code, which can't load on the JVM):
// base class of the app's models. An object is managed once the in-memory store (RealmStore)
// keeps it in a table; it stays valid until it is deleted from there.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient RealmStore realmStore;

    public final boolean isValid() {
        return realmStore == null || realmStore.isManaged(this);
    }

    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("This object is not managed by a Realm, so it cannot be deleted from one.");
        }
        if (!realmStore.isManaged(this)) {
            throw new IllegalStateException("This object was already deleted from its Realm.");
        }
        realmStore.remove(this);
    }
}
