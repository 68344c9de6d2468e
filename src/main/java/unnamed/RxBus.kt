package unnamed

// The presenters listen for app events, and the receive path posts them, on EventBus under these
// names: ConversationListPresenter listens to RxBus for the ReceiveSmsEvent that
// ReceiveSmsUseCase2 posts through EventPublisher.
typealias RxBus = EventBus
typealias RXBus = EventBus
typealias EventPublisher = EventBus
