package unnamed;

/**
 * One JSON value (an object, array, string, number, boolean or null), as parsed or as put into a
 * SafeJSONObject.
 */
public class SafeJSONValue {
    private final Object value;

    public SafeJSONValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    /** The value as an object; any other kind of value gives an empty object. */
    public SafeJSONObject asObject() {
        return value instanceof SafeJSONObject ? (SafeJSONObject) value : new SafeJSONObject();
    }

    @Override
    public String toString() {
        return String.valueOf(SafeJSONObject.toJson(value));
    }
}
