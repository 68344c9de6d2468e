/*
 * Reducer that clears the picker's checking flag and keeps all other state.
 */
package unnamed

object HideLoadingReducer : (ContactPickerState) -> ContactPickerState {
    override fun invoke(state: ContactPickerState) = state.copy(checking = false)
}
