/*
 * Maps a nullable Void to UnitValue and ignores the input, since consume does nothing.
 */
package unnamed

object VoidToUnit : ValueMapper<Void?, UnitValue> {
    fun consume(value: Void?) {}

    override fun invoke(value: Void?): UnitValue {
        consume(value)
        return UnitValue
    }
}
