/*
 * Receives config changes as an action code or per-category string maps.
 */
package unnamed

interface ConfigListener {
    fun onConfigChanged(action: Int, data: Any?)
    
    fun onConfigUpdate(category: String?, updates: Map<String, String>?)
}
