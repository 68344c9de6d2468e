package unnamed

class ReadStatusUseCase (val messageRepo: MessageRepository) : UseCase<Unit>(){

    /**
     * markRead runs as a side effect of the single emitted Unit.
     */
    override fun buildObservable(params: Unit): ik0<Unit> {
        return ik0.p(Unit)
            .z(uu2.c())
            .r(o3.a())
            .i { markRead() }
    }

    /**
     * Message status is updated before queued status on each run.
     */
    private fun markRead() {
        messageRepo.updateMessageStatus()
        messageRepo.updateQueuedStatus2()
    }

}
