package unnamed

class StringListHolder {
    /**
     * Null until setItems is called. Holds whatever list reference it was given.
     */
    private var values: List<String>? = null

    fun setItems(value: List<String>?) {
        this.values = value
    }

    fun getValues(): List<String>? {
        return values
    }
}
