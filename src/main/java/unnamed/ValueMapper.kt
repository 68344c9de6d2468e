package unnamed

interface ValueMapper<in P1, out R> : (P1) -> R {

    /**
     * Maps one input to one result, which may be null.
     */
    fun map2(input: P1): R = invoke(input)

    // Implementors override either invoke or map2; each form runs the other.
    override fun invoke(input: P1): R = map2(input)
}
