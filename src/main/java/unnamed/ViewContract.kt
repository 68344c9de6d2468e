package unnamed

/**
 * Marks a view that a presenter or view model pushes its state to.
 */
interface ViewContract
