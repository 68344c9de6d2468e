package unnamed

class LongHolder {
    @JvmField var value: Long = 0 // Stored long value

    // Getter for the long value
    fun getValue(): Long = value

    // Does nothing with the given value
    fun setFlag(value: Boolean) {}
}
