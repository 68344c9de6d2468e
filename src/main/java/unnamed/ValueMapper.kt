package unnamed

interface ValueMapper<in P1, out R> : Invocable<R> {

    /**
     * Maps one input to one result, which may be null.
     */
    fun map2(input: P1): R
}
