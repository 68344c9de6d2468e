package unnamed

/** A dispatcher that can also resume a continuation after a delay. */
@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
typealias DelayScheduler = kotlinx.coroutines.Delay
