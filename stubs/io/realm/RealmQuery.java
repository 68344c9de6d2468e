// Stand-in for Realm (its real library is Android native code, which can't load on the JVM):
// a query on one table of the in-memory store. Conditions read model fields by name through
// reflection ("a.b" follows links and lists); conditions are joined by AND, or() starts an
// alternative, beginGroup()/endGroup() bracket them; sort and distinct apply in the order they
// are called. findAll gives live results that run the query again after each change.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Group root = new Group();
    private final List<Group> open = new ArrayList<>();
    private final List<Step> steps = new ArrayList<>();

    /**
     * Building and running a query check neither the thread nor whether the Realm is closed. Realm
     * throws IllegalStateException for a query used on another thread or after close.
     */
    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        open.add(root);
        RealmStore.fields(clazz);
    }

    // ---- conditions

    public RealmQuery<E> equalTo(String field, String value) {
        return condition(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return condition(field, v -> numberEquals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return condition(field, v -> numberEquals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return condition(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String field, String value) {
        return condition(field, v -> !Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String field, Long value) {
        return condition(field, v -> !numberEquals(v, value));
    }

    public RealmQuery<E> notEqualTo(String field, Boolean value) {
        return condition(field, v -> !Objects.equals(v, value));
    }

    public RealmQuery<E> greaterThan(String field, int value) {
        return condition(field, v -> v instanceof Number && compareNumbers((Number) v, value) > 0);
    }

    public RealmQuery<E> greaterThan(String field, long value) {
        return condition(field, v -> v instanceof Number && compareNumbers((Number) v, value) > 0);
    }

    public RealmQuery<E> in(String field, long[] values) {
        // An empty array simply matches nothing here, whereas Realm rejects null or empty values
        // with IllegalArgumentException.
        return condition(field, v -> {
            for (long value : values) {
                if (numberEquals(v, value)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> contains(String field, String value) {
        return contains(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        return condition(field, v -> {
            if (!(v instanceof String) || value == null) {
                return false;
            }
            if (casing == Case.INSENSITIVE) {
                // Lowercases every Unicode letter. Realm's case-insensitive matching covers only
                // the Latin character blocks, so non-Latin text can match here where it would not
                // in Realm.
                return ((String) v).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
            }
            return ((String) v).contains(value);
        });
    }

    public RealmQuery<E> isNotEmpty(String field) {
        return condition(field, v -> {
            if (v instanceof String) {
                return !((String) v).isEmpty();
            }
            if (v instanceof List) {
                return !((List<?>) v).isEmpty();
            }
            if (v instanceof byte[]) {
                return ((byte[]) v).length > 0;
            }
            return false;
        });
    }

    public RealmQuery<E> beginGroup() {
        Group group = new Group();
        current().add(group);
        open.add(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (open.size() == 1) {
            throw new UnsupportedOperationException("endGroup() without a matching beginGroup()");
        }
        open.remove(open.size() - 1);
        return this;
    }

    public RealmQuery<E> or() {
        Group group = open.get(open.size() - 1);
        if (group.alternatives.get(group.alternatives.size() - 1).isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        }
        group.alternatives.add(new ArrayList<>());
        return this;
    }

    /** A condition is met when any value the field path reaches meets it. */
    private RealmQuery<E> condition(String path, Predicate<Object> test) {
        // Only the path is checked, not the field's type against the value. Realm throws
        // IllegalArgumentException on such a mismatch. Here, equalTo with a Long on a String field
        // never matches, and notEqualTo with a Long always does.
        checkPath(path);
        current().add(object -> {
            for (Object value : RealmStore.values(object, path)) {
                if (test.test(value)) {
                    return true;
                }
            }
            return false;
        });
        return this;
    }

    private void checkPath(String path) {
        Class<?> c = clazz;
        for (String name : path.split("\\.")) {
            if (c == null) {
                throw new IllegalArgumentException("Invalid query: '" + path + "' goes through a field that is not a link");
            }
            java.lang.reflect.Field field = RealmStore.field(c, name);
            Class<?> type = field.getType();
            if (List.class.isAssignableFrom(type)) {
                java.lang.reflect.Type generic = field.getGenericType();
                type = generic instanceof java.lang.reflect.ParameterizedType
                        && ((java.lang.reflect.ParameterizedType) generic).getActualTypeArguments()[0] instanceof Class
                        ? (Class<?>) ((java.lang.reflect.ParameterizedType) generic).getActualTypeArguments()[0] : null;
            }
            c = type != null && RealmModel.class.isAssignableFrom(type) ? type : null;
        }
    }

    private List<Condition> current() {
        Group group = open.get(open.size() - 1);
        return group.alternatives.get(group.alternatives.size() - 1);
    }

    // ---- sort, distinct

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String field, Sort order) {
        RealmStore.field(clazz, field);
        Comparator<Object> comparator = (a, b) -> compareValues(RealmStore.read(a, RealmStore.field(a.getClass(), field)),
                RealmStore.read(b, RealmStore.field(b.getClass(), field)));
        Comparator<Object> ordered = order == Sort.DESCENDING ? comparator.reversed() : comparator;
        steps.add(rows -> rows.sort(ordered));
        return this;
    }

    public RealmQuery<E> distinct(String field) {
        RealmStore.field(clazz, field);
        steps.add(rows -> {
            Set<Object> seen = new HashSet<>();
            rows.removeIf(row -> !seen.add(key(RealmStore.read(row, RealmStore.field(row.getClass(), field)))));
        });
        return this;
    }

    // ---- results

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, plan());
    }

    /** The store answers at once, so the results are loaded when they are returned. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public E findFirst() {
        List<E> rows = plan().run(realm.store, clazz);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Answered at once, like findFirst: null when no object matches. */
    public E findFirstAsync() {
        // Realm's findFirstAsync never returns null: it returns an object that is not yet loaded
        // and becomes invalid when nothing matched. Callers here get null instead.
        return findFirst();
    }

    public Number max(String field) {
        RealmStore.field(clazz, field);
        Number max = null;
        for (E row : plan().run(realm.store, clazz)) {
            Object value = RealmStore.read(row, RealmStore.field(row.getClass(), field));
            // Values that are not numbers are skipped, so max on a String field gives null here,
            // whereas Realm throws IllegalArgumentException for a non-numeric field.
            if (value instanceof Number && (max == null || compareNumbers((Number) value, max) > 0)) {
                max = (Number) value;
            }
        }
        return max;
    }

    private Plan plan() {
        if (open.size() > 1) {
            throw new UnsupportedOperationException("Missing endGroup() for a beginGroup()");
        }
        return new Plan(root.copy(), new ArrayList<>(steps));
    }

    // ---- value comparison

    private static boolean numberEquals(Object value, Number expected) {
        if (value == null || expected == null) {
            return value == expected;
        }
        return value instanceof Number && compareNumbers((Number) value, expected) == 0;
    }

    private static int compareNumbers(Number a, Number b) {
        if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
            return Double.compare(a.doubleValue(), b.doubleValue());
        }
        return Long.compare(a.longValue(), b.longValue());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return compareNumbers((Number) a, (Number) b);
        }
        if (a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        throw new IllegalArgumentException("Field of type " + a.getClass().getSimpleName() + " cannot be sorted");
    }

    private static Object key(Object value) {
        return value instanceof Number && !(value instanceof Double || value instanceof Float) ? (Object) ((Number) value).longValue() : value;
    }

    // ---- the query as data

    interface Condition {
        boolean test(Object object);
    }

    interface Step {
        void apply(List<Object> rows);
    }

    /** Alternatives joined by OR, each a list of conditions joined by AND. */
    static final class Group implements Condition {
        final List<List<Condition>> alternatives = new ArrayList<>();

        Group() {
            alternatives.add(new ArrayList<>());
        }

        @Override
        public boolean test(Object object) {
            for (List<Condition> conditions : alternatives) {
                boolean all = true;
                for (Condition condition : conditions) {
                    if (!condition.test(object)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return true;
                }
            }
            return false;
        }

        Group copy() {
            Group copy = new Group();
            copy.alternatives.clear();
            for (List<Condition> conditions : alternatives) {
                List<Condition> copied = new ArrayList<>();
                for (Condition condition : conditions) {
                    copied.add(condition instanceof Group ? ((Group) condition).copy() : condition);
                }
                copy.alternatives.add(copied);
            }
            return copy;
        }
    }

    static final class Plan {
        private final Group where;
        private final List<Step> steps;

        Plan(Group where, List<Step> steps) {
            this.where = where;
            this.steps = steps;
        }

        @SuppressWarnings("unchecked")
        <T> List<T> run(RealmStore store, Class<T> clazz) {
            List<Object> rows = new ArrayList<>();
            for (Object row : store.rows(clazz)) {
                if (where.test(row)) {
                    rows.add(row);
                }
            }
            for (Step step : steps) {
                step.apply(rows);
            }
            return (List<T>) rows;
        }
    }
}
