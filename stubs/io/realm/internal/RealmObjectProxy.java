// Stand-in for Realm (its real library is Android native code, which can't load on the JVM):
// the interface of the proxy subclasses that Realm's build step would generate. The in-memory
// store keeps plain model objects, so no object implements it; models only test for it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
