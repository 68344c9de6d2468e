package unnamed

/** Posted when the inbox screen has come up. */
class MainScreenEvent
