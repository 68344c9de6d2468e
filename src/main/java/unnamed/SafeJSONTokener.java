/*
 * Reads one JSON value from text with org.json's JSONTokener and rebuilds it as plain Java data.
 * Objects become SafeJSONObject, arrays become lists, JSONObject.NULL becomes null, and other
 * scalars stay as org.json gives them. The result is wrapped in a SafeJSONValue, which holds null
 * when the text is null or fails to parse.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Parses JSON text into SafeJSON values. Text that is null or not valid JSON gives an empty value.
 */
public class SafeJSONTokener {
    public SafeJSONTokener() {}

    public SafeJSONValue parse(String text) {
        if (text == null) {
            return new SafeJSONValue(null);
        }
        try {
            // nextValue reads only the first value, so text after it is not checked.
            return new SafeJSONValue(convert(new JSONTokener(text).nextValue()));
        } catch (JSONException e) {
            return new SafeJSONValue(null);
        }
    }

    private static Object convert(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            SafeJSONObject object = new SafeJSONObject();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Because this goes through put, a JSON null member becomes null and is dropped:
                // {"a":null} gives an empty object.
                object.put(key, convert(json.get(key)));
            }
            return object;
        }
        if (value instanceof JSONArray) {
            JSONArray json = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {
                list.add(convert(json.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
