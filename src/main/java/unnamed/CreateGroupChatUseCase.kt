/*
 * Emits one UnitValue and calls messageRepo.createGroupChat2 with the given contact as it passes.
 */
package unnamed

import io.reactivex.Flowable

class CreateGroupChatUseCase(
    val messageRepo: MessageRepository
) : UseCase<RealmContact>() {

    override fun buildObservable(params: RealmContact): Flowable<UnitValue> {
        return Flowable.just(UnitValue)
            .doOnNext { messageRepo.createGroupChat2(params) }
    }
}
