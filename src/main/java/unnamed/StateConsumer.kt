/*
 * A view contract that is told each new State value.
 */
package unnamed

interface StateConsumer<State> : ViewContract {

    fun onStateChanged(state: State)
}
