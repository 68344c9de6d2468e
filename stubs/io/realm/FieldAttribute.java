// Stand-in for Realm (its real library is Android native code, which can't load on the JVM):
// the attributes a migration gives a field it adds (RealmObjectSchema.addField), kept in the
// in-memory schema.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY,
    REQUIRED
}
