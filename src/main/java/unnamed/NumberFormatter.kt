package unnamed

/**
 * Phone-number formatting for the compose and group screens (SMSActivity, CreateGroup,
 * ContactSelectionActivity); the graph makes a new one for every injection.
 */
class NumberFormatter
