// Stand-in for Realm (its real library is Android native code, which can't load on the JVM):
// marks the field that identifies a row; the in-memory store (io.realm.RealmStore) reads it to
// find the row that copyToRealmOrUpdate/insertOrUpdate replace and to refuse duplicate keys.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
