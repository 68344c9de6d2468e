// Stand-in for Realm (its real library is Android native code, which can't load on the JVM):
// one class of the in-memory store's schema: its fields with their type, attributes and, for
// links and lists, the class they point to. Filled from the model class when the store first
// keeps it, and changed by migrations.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {
    private static final Set<Class<?>> VALUE_TYPES = new HashSet<>(Arrays.asList(
            String.class, byte[].class, java.util.Date.class,
            boolean.class, Boolean.class, int.class, Integer.class, long.class, Long.class,
            short.class, Short.class, byte.class, Byte.class, float.class, Float.class, double.class, Double.class));

    private final RealmStore store;
    private final String className;
    private final Map<String, FieldInfo> fields = new LinkedHashMap<>();

    /** A field: its value type, or the schema it links to (one object, or a list of them). */
    static final class FieldInfo {
        final Class<?> type;
        final Set<FieldAttribute> attributes;
        final String linkedClass;
        final boolean list;

        FieldInfo(Class<?> type, Set<FieldAttribute> attributes, String linkedClass, boolean list) {
            this.type = type;
            this.attributes = attributes;
            this.linkedClass = linkedClass;
            this.list = list;
        }
    }

    RealmObjectSchema(RealmStore store, String className) {
        this.store = store;
        this.className = className;
    }

    static RealmObjectSchema fromClass(RealmStore store, Class<?> clazz) {
        RealmObjectSchema schema = new RealmObjectSchema(store, clazz.getSimpleName());
        for (Field field : RealmStore.fields(clazz)) {
            Set<FieldAttribute> attributes = EnumSet.noneOf(FieldAttribute.class);
            // Only @PrimaryKey becomes an attribute here. Realm's schema also reports @Index and
            // @Required fields, and marks primitive fields as required, so a class filled from a
            // model carries fewer attributes than it would in Realm.
            if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                attributes.add(FieldAttribute.PRIMARY_KEY);
            }
            Class<?> type = field.getType();
            if (RealmModel.class.isAssignableFrom(type)) {
                schema.fields.put(field.getName(), new FieldInfo(type, attributes, type.getSimpleName(), false));
            } else if (List.class.isAssignableFrom(type)) {
                Type generic = field.getGenericType();
                Type element = generic instanceof ParameterizedType ? ((ParameterizedType) generic).getActualTypeArguments()[0] : null;
                String linked = element instanceof Class && RealmModel.class.isAssignableFrom((Class<?>) element)
                        ? ((Class<?>) element).getSimpleName() : null;
                schema.fields.put(field.getName(), new FieldInfo(type, attributes, linked, true));
            } else {
                schema.fields.put(field.getName(), new FieldInfo(type, attributes, null, false));
            }
        }
        return schema;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (!VALUE_TYPES.contains(fieldType)) {
            throw new IllegalArgumentException("Realm doesn't support this field type: " + fieldName + "(" + fieldType + ")");
        }
        Set<FieldAttribute> set = EnumSet.noneOf(FieldAttribute.class);
        set.addAll(Arrays.asList(attributes));
        synchronized (store) {
            if (set.contains(FieldAttribute.PRIMARY_KEY)) {
                for (Map.Entry<String, FieldInfo> e : fields.entrySet()) {
                    if (e.getValue().attributes.contains(FieldAttribute.PRIMARY_KEY)) {
                        throw new IllegalStateException(className + " already has a primary key: " + e.getKey());
                    }
                }
            }
            // A primitive type such as int.class is stored with only the attributes passed. Realm
            // makes such a field required even when REQUIRED is not given.
            put(fieldName, new FieldInfo(fieldType, Collections.unmodifiableSet(set), null, false));
        }
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return addLink(fieldName, objectSchema, false);
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return addLink(fieldName, objectSchema, true);
    }

    private RealmObjectSchema addLink(String fieldName, RealmObjectSchema objectSchema, boolean list) {
        if (objectSchema == null) {
            throw new IllegalArgumentException("A link to a non-null class schema is required: " + fieldName);
        }
        synchronized (store) {
            put(fieldName, new FieldInfo(list ? RealmList.class : RealmModel.class,
                    Collections.emptySet(), objectSchema.className, list));
        }
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        synchronized (store) {
            store.checkInTransaction();
            if (fields.remove(fieldName) == null) {
                throw new IllegalStateException(fieldName + " does not exist.");
            }
        }
        return this;
    }

    private void put(String fieldName, FieldInfo info) {
        store.checkInTransaction();
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, info);
    }
}
