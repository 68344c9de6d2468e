package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's SharedPreferences, one file per name. A value's type is given as a number: 0 String,
 * 1 Int, 2 Boolean, 3 Long.
 */
object PrefsHelper {

    fun getPreferences(context: Context, name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getPref(context: Context, type: Int, name: String, key: String, defaultValue: Any?): Any? {
        val preferences = getPreferences(context, name)
        return when (type) {
            1 -> preferences.getInt(key, defaultValue as? Int ?: 0)
            2 -> preferences.getBoolean(key, defaultValue as? Boolean ?: false)
            3 -> preferences.getLong(key, defaultValue as? Long ?: 0L)
            else -> preferences.getString(key, defaultValue as? String)
        }
    }

    fun putString(context: Context, mode: Int, name: String, key: String, value: String?) {
        context.getSharedPreferences(name, mode).edit().putString(key, value).apply()
    }

    fun remove(context: Context, name: String, key: String) {
        getPreferences(context, name).edit().remove(key).apply()
    }

    /** Drops the stored value of the key, so the next config writes it afresh. */
    fun savePref(context: Context, name: String, key: String) {
        remove(context, name, key)
    }
}
