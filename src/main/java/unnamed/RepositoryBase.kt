package unnamed

/**
 * Base of the app's repositories (Repository).
 */
interface RepositoryBase
