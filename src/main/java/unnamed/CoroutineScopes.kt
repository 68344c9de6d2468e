package unnamed

object CoroutineScopes {
    @JvmStatic
    val default: my = ly.a()

    @JvmStatic
    val io: my

    init {
        // Touch fh3 so it is initialized before the IO instance is created
        fh3.b
        io = t60.g.y()
    }

    /**
     * Defined as a getter, so each read returns the current fh1.c rather than a stored copy.
     */
    @JvmStatic
    val main: eh1
        get() = fh1.c
}
