/*
 * Holds JSON members in an insertion-ordered map and turns them into org.json objects only on
 * output. put unwraps a SafeJSONValue to its payload, so the map stores plain values, lists and
 * nested SafeJSONObjects. toJSONObject then walks the map, and toJson converts nested objects and
 * lists recursively. SafeJSONTokener fills instances through put, and SafeJSONValue.toString
 * reuses toJson.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object whose puts never throw: a null value removes the key, as org.json does. Keys keep
 * their insertion order; toString gives the JSON text.
 */
public class SafeJSONObject {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public SafeJSONObject() {}

    /**
     * Returns a copy of the keys, so removing keys while iterating the result does not disturb the
     * map.
     */
    public Iterable<String> keys() {
        return new ArrayList<>(values.keySet());
    }

    public int size() {
        return values.size();
    }

    public Object opt(String key) {
        return values.get(key);
    }

    public SafeJSONObject put(String key, Object value) {
        // A null key is dropped and the object is returned unchanged.
        if (key == null) {
            return this;
        }
        // Unwrapping means put("a", new SafeJSONValue(null)) removes "a", the same as passing
        // null.
        if (value instanceof SafeJSONValue && !(value instanceof SafeJSONObject)) {
            value = ((SafeJSONValue) value).getValue();
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return this;
    }

    public SafeJSONObject put(String key, SafeJSONValue value) {
        return put(key, (Object) value);
    }

    public SafeJSONObject putBoolean(String key, Boolean value) {
        return put(key, (Object) value);
    }

    public SafeJSONObject putNumber(String key, Number value) {
        return put(key, (Object) value);
    }

    public SafeJSONObject putString(String key, String value) {
        return put(key, (Object) value);
    }

    public Object remove(String key) {
        return values.remove(key);
    }

    JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        // Each entry is added on its own, so a refused value drops only its own key and the rest
        // of the object is still built.
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            try {
                json.put(entry.getKey(), toJson(entry.getValue()));
            } catch (JSONException e) {
                // A value org.json refuses, such as NaN, is left out.
            }
        }
        return json;
    }

    static Object toJson(Object value) {
        if (value instanceof SafeJSONObject) {
            return ((SafeJSONObject) value).toJSONObject();
        }
        // Lists become JSONArrays, with each item converted recursively, so objects nested inside
        // arrays are converted too.
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        // Strings, numbers and booleans pass through unchanged; a null item inside a list becomes
        // JSONObject.NULL, so the array keeps its length and positions.
        return value == null ? JSONObject.NULL : value;
    }

    @Override
    public String toString() {
        // Builds a new org.json object on every call, so the text shows the current contents.
        return toJSONObject().toString();
    }
}
