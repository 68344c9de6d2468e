package unnamed

/**
 * A [kotlin.random.Random] whose values come from nextInt2 and nextIntBounded; the bits of
 * nextBits are the upper bits of nextInt2.
 */
abstract class RandomSourceBase : kotlin.random.Random() {
    abstract fun nextInt2(): Int

    abstract fun nextIntBounded(r: Int): Int

    override fun nextBits(bitCount: Int): Int = nextInt2().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextInt(): Int = nextInt2()

    override fun nextInt(until: Int): Int = nextIntBounded(until)
}
