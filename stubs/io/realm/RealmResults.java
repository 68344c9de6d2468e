// Stand-in for Realm (its real library is Android native code, which can't load on the JVM):
// the objects a RealmQuery found in the in-memory store. The list is live: it runs its query
// again whenever the store changed since it last looked; iterating goes over a snapshot.
package io.realm;

import android.os.Handler;
import android.os.Looper;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final RealmQuery.Plan plan;
    private List<E> rows;
    private long version = -1;

    RealmResults(Realm realm, Class<E> clazz, RealmQuery.Plan plan) {
        this.realm = realm;
        this.clazz = clazz;
        this.plan = plan;
    }

    private synchronized List<E> rows() {
        long current = realm.store.version;
        if (rows == null || version != current) {
            rows = plan.run(realm.store, clazz);
            version = current;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    /** Needs a write transaction; true when there was anything to delete. */
    public boolean deleteAllFromRealm() {
        realm.store.checkInTransaction();
        List<E> current = new ArrayList<>(rows());
        for (E row : current) {
            realm.store.remove(row);
        }
        return !current.isEmpty();
    }

    /**
     * Emits these results now and again after each commit to the store, on the looper of the
     * subscribing thread when it has one.
     */
    public Flowable<RealmResults<E>> asFlowable() {
        RealmResults<E> results = this;
        return Flowable.create(emitter -> {
            Looper looper = Looper.myLooper();
            Handler handler = looper != null ? new Handler(looper) : null;
            Runnable emit = () -> {
                if (!emitter.isCancelled() && results.isValid()) {
                    emitter.onNext(results);
                }
            };
            Runnable listener = () -> {
                if (handler != null) {
                    handler.post(emit);
                } else {
                    emit.run();
                }
            };
            realm.store.changeListeners.add(listener);
            emitter.setCancellable(() -> realm.store.changeListeners.remove(listener));
            emit.run();
        }, BackpressureStrategy.LATEST);
    }
}
