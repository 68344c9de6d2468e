package unnamed

/**
 * Abstract; every request gets its disposal behaviour from JobDisposable.
 */
internal abstract class BaseRequest : JobDisposable()
