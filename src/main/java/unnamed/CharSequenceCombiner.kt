/*
 * Combines a Unit event with text by returning the text unchanged.
 */
package unnamed

import io.reactivex.functions.BiFunction

class CharSequenceCombiner : BiFunction<Unit, CharSequence, CharSequence> {
    override fun apply(unit: Unit, charSequence: CharSequence): CharSequence = charSequence
}
