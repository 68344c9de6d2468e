// Stand-in for Realm (its real library is Android native code, which can't load on the JVM):
// a to-many field of a model: a plain list here; the in-memory store copies it element by
// element when it copies objects into or out of its tables.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
        super();
    }

    /** A list holding the given objects, in order (Realm's unmanaged-list constructor). */
    @SafeVarargs
    public RealmList(E... objects) {
        super(java.util.Arrays.asList(objects));
    }
}
