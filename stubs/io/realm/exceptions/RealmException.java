// Stand-in for Realm (its real library is Android native code, which can't load on the JVM):
// the error the in-memory store throws when a write breaks its rules (duplicate primary key,
// migration needed without a migration, a model class it can't build).
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String message) {
        super(message);
    }

    public RealmException(String message, Throwable cause) {
        super(message, cause);
    }
}
