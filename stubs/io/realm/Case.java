// Stand-in for Realm (its real library is Android native code, which can't load on the JVM):
// whether RealmQuery.contains compares letters with or without their case.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
