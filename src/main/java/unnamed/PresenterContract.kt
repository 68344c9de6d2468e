package unnamed

interface PresenterContract : MvpView<InfoState> {
    fun observeName(): StateStream<*>

    fun updateName(name: String)

    fun observeRecipients(): StateStream<*>

    fun observeMedia(): StateStream<*>

    fun refresh()
    /**
     * Emits null while there is no thread id.
     */
    fun observeThreadId(): StateStream<String?>
}
