package unnamed

import io.reactivex.subjects.BehaviorSubject

/**
 * The compose screen's presenter as its click and text handlers see it: the screen's thread, the
 * services they act through, and the screen state, which updateState reduces.
 */
class ConversationPresenter(
    val threadId: Long,
    val screenShower: IntentNavigator,
    val messageRepo: MessageRepository,
    val messageDetailsFormatter: MessageDetailsBuilder,
    val sendChatMessage: BroadcastMessageController,
    val messageIds: IdSequence,
    val prefs: AppPrefs,
    val markRead: ThreadsCleanupUseCase,
    val activeConversationManager: ActiveConversationManager,
    val contactAddedListener: AdLoaderFactory
) {
    val state: BehaviorSubject<SmsState> = BehaviorSubject.createDefault(SmsState())

    // The reducer's result becomes the next state
    fun updateState(reducer: ValueMapper<SmsState, SmsState>) {
        state.value?.let { state.onNext(reducer.map2(it)) }
    }
}
