/*
 * Wraps one repository pass in a one-item Flowable. The pass runs on the io scheduler during
 * doOnNext, and the emitted Unit reaches subscribers on the Android main thread.
 */
package unnamed

class ReadStatusUseCase (val messageRepo: MessageRepository) : UseCase<Unit>(){

    override fun buildObservable(params: Unit): io.reactivex.Flowable<Unit> {
        return io.reactivex.Flowable.just(Unit)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnNext { markRead() }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }

    /**
     * Queued messages are sent before queued read statuses on each run.
     */
    private fun markRead() {
        messageRepo.sendQueuedMessages2()
        messageRepo.updateQueuedStatus2()
    }

}
