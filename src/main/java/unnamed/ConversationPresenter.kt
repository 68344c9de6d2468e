package unnamed

/** The compose screen's click and text handlers name its view model ConversationPresenter. */
typealias ConversationPresenter = SmsViewModel
