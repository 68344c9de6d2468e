package unnamed

// RcsRegistrationManager's botInfo is the BotMessageProcessor: RcsRegistrationFactory passes a
// Provider<BotMessageProcessor> in that position, and botInfo.execute takes a BotInfoRequest.
typealias BotInfo2 = BotMessageProcessor
