/*
 * Reducer that sets the picker's checking flag and keeps other state unchanged.
 */
package unnamed

object ShowLoadingReducer : (ContactPickerState) -> ContactPickerState {
    override fun invoke(state: ContactPickerState) = state.copy(checking = true)
}
