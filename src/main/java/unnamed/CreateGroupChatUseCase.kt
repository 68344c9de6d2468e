package unnamed

class CreateGroupChatUseCase(
    val messageRepo: MessageRepository
) : UseCase<RealmContact>() {

    override fun buildObservable2(params: RealmContact): EventStream<UnitValue> {
        // The group chat is created on each subscription, when the single item is emitted.
        return EventStream.just(UnitValue.INSTANCE)
            .doOnNext { messageRepo.createGroupChat2(params) }
    }
}
