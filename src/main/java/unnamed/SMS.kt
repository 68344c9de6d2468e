package unnamed

/** The message record ChatPartPresenter builds for each forwarded copy: SmsMessage2. */
typealias SMS = SmsMessage2
