// Stand-in for Realm (its real library is Android native code, which can't load on the JVM):
// the in-memory database behind one RealmConfiguration path. It keeps one table (a list of
// objects) per model class, its schema (filled from the model classes and changed by
// migrations), its schema version, the Realm instances open on it per thread, and the write lock
// of its transactions; it reads and copies model fields by reflection.
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final String path;
    final ReentrantLock writeLock = new ReentrantLock();
    final List<Realm> openInstances = new ArrayList<>();
    final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();
    final Map<String, RealmObjectSchema> schema = new LinkedHashMap<>();
    long schemaVersion;
    /** Bumped on every change of the tables, so results know to run their query again. */
    volatile long version;

    private final Map<Class<?>, ArrayList<Object>> tables = new LinkedHashMap<>();
    private final Set<Object> managed = Collections.newSetFromMap(new IdentityHashMap<>());
    private Map<Class<?>, ArrayList<Object>> rollbackTables;
    private Set<Object> rollbackManaged;

    private RealmStore(String path, long schemaVersion) {
        this.path = path;
        this.schemaVersion = schemaVersion;
    }

    static synchronized RealmStore get(RealmConfiguration config, boolean create) {
        RealmStore store = STORES.get(config.getPath());
        if (store == null && create) {
            store = new RealmStore(config.getPath(), config.schemaVersion());
            STORES.put(config.getPath(), store);
        }
        return store;
    }

    // ---- transactions

    boolean inTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void begin() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        }
        writeLock.lock();
        synchronized (this) {
            rollbackTables = new LinkedHashMap<>();
            for (Map.Entry<Class<?>, ArrayList<Object>> e : tables.entrySet()) {
                rollbackTables.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
            rollbackManaged = Collections.newSetFromMap(new IdentityHashMap<>());
            rollbackManaged.addAll(managed);
        }
    }

    void commit() {
        checkInTransaction();
        synchronized (this) {
            rollbackTables = null;
            rollbackManaged = null;
            version++;
        }
        writeLock.unlock();
        // Every listener runs right here, on the committing thread, after each commit, even one
        // that changed nothing. Realm calls a results listener later, on its own thread's looper,
        // and only when those results changed.
        for (Runnable listener : changeListeners) {
            listener.run();
        }
    }

    /** Puts back the rows the transaction added or removed (field values set on objects stay). */
    void cancel() {
        checkInTransaction();
        synchronized (this) {
            // Realm's cancelTransaction also reverts field values written in the transaction; here
            // only the tables and the managed set are restored.
            tables.clear();
            tables.putAll(rollbackTables);
            managed.clear();
            managed.addAll(rollbackManaged);
            rollbackTables = null;
            rollbackManaged = null;
            version++;
        }
        writeLock.unlock();
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---- tables

    synchronized List<Object> rows(Class<?> clazz) {
        return new ArrayList<>(table(clazz));
    }

    private ArrayList<Object> table(Class<?> clazz) {
        ArrayList<Object> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
            String name = clazz.getSimpleName();
            if (!schema.containsKey(name)) {
                schema.put(name, RealmObjectSchema.fromClass(this, clazz));
            }
        }
        return table;
    }

    synchronized boolean isManaged(Object object) {
        return managed.contains(object);
    }

    synchronized void remove(Object object) {
        checkInTransaction();
        if (managed.remove(object)) {
            table(object.getClass()).remove(indexOf(table(object.getClass()), object));
            version++;
        }
    }

    synchronized void removeAll(Class<?> clazz) {
        checkInTransaction();
        ArrayList<Object> table = table(clazz);
        for (Object row : table) {
            managed.remove(row);
        }
        table.clear();
        version++;
    }

    synchronized void removeAll(String className) {
        for (Class<?> clazz : new ArrayList<>(tables.keySet())) {
            if (clazz.getSimpleName().equals(className)) {
                removeAll(clazz);
            }
        }
    }

    /** Drops the spare room of the tables: the in-memory form of compacting the file. */
    synchronized void compact() {
        for (ArrayList<Object> table : tables.values()) {
            table.trimToSize();
        }
    }

    private static int indexOf(List<Object> table, Object object) {
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    // ---- writes

    /** A new object of the class, kept in its table. */
    synchronized <E> E create(Class<E> clazz) {
        checkInTransaction();
        if (primaryKey(clazz) != null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' has a primary key; create it with its key value");
        }
        E object = newInstance(clazz);
        add(object);
        return object;
    }

    /**
     * Keeps a copy of the object (and of the objects it links to that the store does not keep
     * yet) and returns it. With update, a row of the same primary key takes the object's values.
     */
    synchronized Object copyIn(Object source, boolean update, IdentityHashMap<Object, Object> done) {
        checkInTransaction();
        if (source == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (managed.contains(source)) {
            return source;
        }
        Object copied = done.get(source);
        if (copied != null) {
            return copied;
        }
        Class<?> clazz = source.getClass();
        Field key = primaryKey(clazz);
        Object existing = null;
        if (key != null) {
            Object keyValue = read(source, key);
            for (Object row : table(clazz)) {
                if (Objects.equals(read(row, key), keyValue)) {
                    existing = row;
                    break;
                }
            }
            if (existing != null && !update) {
                throw new RealmException("Primary key value already exists: " + keyValue + " in " + clazz.getSimpleName());
            }
        }
        Object target = existing != null ? existing : newInstance(clazz);
        done.put(source, target);
        for (Field field : fields(clazz)) {
            write(target, field, copyValue(read(source, field), true, update, done));
        }
        if (existing == null) {
            add(target);
        }
        return target;
    }

    private void add(Object object) {
        table(object.getClass()).add(object);
        managed.add(object);
        if (object instanceof RealmObject) {
            ((RealmObject) object).realmStore = this;
        }
        version++;
    }

    /** A copy that the store does not keep, with copies of the objects it links to. */
    Object copyOut(Object source, IdentityHashMap<Object, Object> done) {
        Object copied = done.get(source);
        if (copied != null) {
            return copied;
        }
        Object target = newInstance(source.getClass());
        done.put(source, target);
        for (Field field : fields(source.getClass())) {
            write(target, field, copyValue(read(source, field), false, false, done));
        }
        return target;
    }

    private Object copyValue(Object value, boolean in, boolean update, IdentityHashMap<Object, Object> done) {
        if (value instanceof RealmModel) {
            return in ? copyIn(value, update && primaryKey(value.getClass()) != null, done) : copyOut(value, done);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(copyValue(element, in, update, done));
            }
            return list;
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    // ---- reflection

    static List<Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        // Fields annotated @Ignore are still kept and copied here, unlike Realm,
                        // which leaves them out of the schema as it does static and transient
                        // ones.
                        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                            continue;
                        }
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot read " + field, e);
        }
    }

    private static void write(Object object, Field field, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot write " + field, e);
        }
    }

    /**
     * The values a field path reaches from an object: "a.b" follows the link a (every element when
     * a is a list) to its field b.
     */
    static List<Object> values(Object object, String path) {
        List<Object> current = Collections.singletonList(object);
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length; i++) {
            List<Object> next = new ArrayList<>();
            for (Object o : current) {
                Object value = read(o, field(o.getClass(), names[i]));
                if (i < names.length - 1 && value instanceof List) {
                    for (Object element : (List<?>) value) {
                        if (element != null) {
                            next.add(element);
                        }
                    }
                } else if (i == names.length - 1 || value != null) {
                    next.add(value);
                }
            }
            current = next;
        }
        return current;
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            // setAccessible lets a model whose no-argument constructor is private work here,
            // although Realm requires that constructor to be public.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + clazz.getName() + "; a model class needs a constructor without arguments", e);
        }
    }
}
