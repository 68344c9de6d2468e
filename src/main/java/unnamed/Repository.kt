/*
 * Declares a covariant repository type that extends RepositoryBase.
 */
package unnamed

interface Repository<out T : Any> : RepositoryBase
