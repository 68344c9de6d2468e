package unnamed

/** A contact's phone number in the store: the same class as PhoneNumber2. */
typealias PhoneNumber = PhoneNumber2
