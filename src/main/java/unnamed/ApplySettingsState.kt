/*
 * Copies the state, setting hasError from chatSettings.isEnabled and turning editingMode off.
 */
package unnamed

class ApplySettingsState( private val chatSettings: ChatSettings) : ValueMapper<SmsState, SmsState> {
    override fun invoke(newState: SmsState): SmsState =
        newState.copy(hasError = chatSettings.isEnabled, editingMode = false)
}
