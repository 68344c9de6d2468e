package unnamed

import com.google.gson.Gson

/**
 * Turns the SDK's objects into the JSON strings it keeps in its preferences.
 */
class JsonConverter {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)
}
