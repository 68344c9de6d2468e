// Stand-in for Realm (its real library is Android native code, which can't load on the JVM):
// an instance opened on the in-memory store of a configuration (RealmStore). getInstance
// returns the thread's open instance (counting references, as close() gives them back) and
// runs the configuration's migration when the store holds an older schema version; the
// instance queries, writes inside transactions, and copies objects into and out of the store.
package io.realm;

import android.content.Context;
import io.realm.exceptions.RealmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Opens a reference-counted instance per thread on one shared in-memory store, runs the
 * configuration's migration when that store holds a lower schema version, and passes transactions,
 * queries and copies on to the store.
 */
public class Realm {
    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private final Thread thread;
    private int references = 1;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
        this.thread = Thread.currentThread();
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    // ---- opening

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        // Unlike Realm, whose init also sets a default configuration, this stub keeps the default
        // null until setDefaultConfiguration is called, so getDefaultInstance after init alone
        // throws here.
        if (configuration == null) {
            throw new IllegalStateException("Call Realm.init(Context) and Realm.setDefaultConfiguration() before getDefaultInstance().");
        }
        return getInstance(configuration);
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        RealmStore store = RealmStore.get(configuration, false);
        if (store == null) {
            store = RealmStore.get(configuration, true);
        } else {
            migrateIfNeeded(store, configuration);
        }
        synchronized (store) {
            for (Realm realm : store.openInstances) {
                if (realm.thread == Thread.currentThread()) {
                    realm.references++;
                    return realm;
                }
            }
            if (configuration.compactsOnLaunch() && store.openInstances.isEmpty()) {
                store.compact();
            }
            Realm realm = new Realm(store);
            store.openInstances.add(realm);
            return realm;
        }
    }

    private static void migrateIfNeeded(RealmStore store, RealmConfiguration configuration) {
        long oldVersion = store.schemaVersion;
        long newVersion = configuration.schemaVersion();
        if (newVersion < oldVersion) {
            throw new IllegalArgumentException("Provided schema version " + newVersion + " is less than last set version " + oldVersion + ".");
        }
        if (newVersion == oldVersion) {
            return;
        }
        RealmMigration migration = configuration.migration();
        if (migration == null) {
            throw new RealmException("Migration is required from schema version " + oldVersion + " to " + newVersion + " of " + store.path + ", and no migration was set.");
        }
        store.begin();
        try {
            migration.migrate(new DynamicRealm(store), oldVersion, newVersion);
            store.schemaVersion = newVersion;
            store.commit();
        } catch (RuntimeException e) {
            store.cancel();
            throw e;
        }
    }

    public static int getLocalInstanceCount(RealmConfiguration configuration) {
        return countInstances(configuration, true);
    }

    public static int getGlobalInstanceCount(RealmConfiguration configuration) {
        return countInstances(configuration, false);
    }

    private static int countInstances(RealmConfiguration configuration, boolean thisThreadOnly) {
        RealmStore store = RealmStore.get(configuration, false);
        if (store == null) {
            return 0;
        }
        int count = 0;
        synchronized (store) {
            for (Realm realm : store.openInstances) {
                if (!thisThreadOnly || realm.thread == Thread.currentThread()) {
                    count += realm.references;
                }
            }
        }
        return count;
    }

    /** Possible only while no instance is open on the store; false otherwise. */
    public static synchronized boolean compactRealm(RealmConfiguration configuration) {
        RealmStore store = RealmStore.get(configuration, false);
        if (store == null || getGlobalInstanceCount(configuration) > 0) {
            return false;
        }
        store.compact();
        return true;
    }

    public boolean isClosed() {
        synchronized (store) {
            return closed;
        }
    }

    /**
     * Unlike Realm, which throws when an instance is closed on a thread other than the one that
     * opened it, this stub lowers the reference count from any thread.
     */
    public void close() {
        synchronized (store) {
            if (closed) {
                return;
            }
            references--;
            if (references > 0) {
                return;
            }
            closed = true;
            store.openInstances.remove(this);
        }
        if (store.inTransaction()) {
            store.cancel();
        }
    }

    /**
     * Unlike Realm, which throws when an instance is used from a thread other than the one that
     * opened it, this stub only checks that the instance is still open, so any thread may use it.
     */
    private void checkOpen() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    // ---- transactions

    public boolean isInTransaction() {
        return !isClosed() && store.inTransaction();
    }

    public void beginTransaction() {
        checkOpen();
        store.begin();
    }

    public void commitTransaction() {
        checkOpen();
        store.commit();
    }

    public void cancelTransaction() {
        checkOpen();
        store.cancel();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (store.inTransaction()) {
                store.cancel();
            }
            throw e;
        }
    }

    /** Every instance reads the same store, so commits of other threads are already visible. */
    public void refresh() {
        checkOpen();
        if (store.inTransaction()) {
            throw new IllegalStateException("Cannot refresh a Realm instance inside a transaction.");
        }
    }

    // ---- reads

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        return copyFromRealm(java.util.Collections.singletonList(object)).get(0);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            if (!store.isManaged(object)) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            @SuppressWarnings("unchecked") E copy = (E) store.copyOut(object, done);
            copies.add(copy);
        }
        return copies;
    }

    // ---- writes

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkOpen();
        return store.create(clazz);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        checkOpen();
        return (E) store.copyIn(object, false, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        checkOpen();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            @SuppressWarnings("unchecked") E copy = (E) store.copyIn(object, false, done);
            managed.add(copy);
        }
        return managed;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkOpen();
        if (object != null && RealmStore.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return (E) store.copyIn(object, true, new IdentityHashMap<>());
    }

    public void insert(RealmModel object) {
        checkOpen();
        store.copyIn(object, false, new IdentityHashMap<>());
    }

    public void insert(Collection<? extends RealmModel> objects) {
        checkOpen();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            store.copyIn(object, false, done);
        }
    }

    /** Replaces the row of the same primary key; an object without one is inserted. */
    public void insertOrUpdate(RealmModel object) {
        checkOpen();
        store.copyIn(object, object != null && RealmStore.primaryKey(object.getClass()) != null, new IdentityHashMap<>());
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        store.removeAll(clazz);
    }
}
