package unnamed

/** The app's stored message: the same class as SmsMessage2. */
typealias Message = SmsMessage2
