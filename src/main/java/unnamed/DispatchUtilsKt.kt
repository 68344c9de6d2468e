/*
 * Delivers a DispatchTask's result to its continuation, either through the continuation's
 * dispatcher or on the current thread. dispatch picks the route from the integer mode,
 * resumeWithMode turns the task's state into a success or failure Result and resumes, and
 * executeUnconfined runs tasks inline on the thread's event loop.
 */
package unnamed

internal val Int.isReusableMode: Boolean get() = this == 2

/**
 * Modes 1 and 2 both count as cancellable, so a mode-1 dispatch of a mode-2 task still passes the
 * check in dispatch.
 */
internal inline val Int.isCancellableMode: Boolean get() = this == 1 || this == 2

internal fun <T> DispatchTask<T>.dispatch(mode: Int) {
    if (DebugKotlinPollution && mode == -1) {
        throw AssertionError()
    }
    val delegate = delegate
    // Mode 4 resumes in place instead of going through the dispatcher
    val useMode = mode == 4
    // The dispatcher route needs a DispatchContinuation delegate, a mode other than 4 and matching
    // cancellability; anything else resumes directly.
    if (!useMode && delegate is DispatchContinuation<*> && mode.isCancellableMode == resumeMode.isCancellableMode) {
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        // When the dispatcher needs no dispatch, the task runs inline on the thread's event loop.
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            executeUnconfined(this)
        }
    } else {
        resumeWithMode(this, delegate, useMode)
    }
}

@Suppress("UNCHECKED_CAST")
internal fun <T> resumeWithMode(
    claimant: DispatchTask<T>,
    delegate: Continuation<T>,
    useMode: Boolean
) {
    val state = claimant.takeState()
    val exception = claimant.getExceptionalResult(state)
    val resumption: Result<T> = if (exception != null) {
        Result.failure(exception)
    } else {
        Result.success(claimant.getSuccessfulResult(state))
    }
    if (useMode) {
        delegate as DispatchContinuation<T>
        val continuation = delegate.continuation
        val context = continuation.context
        val countOrElement = ThreadContextSupport.updateThreadContext(context, delegate.countOrElement)
        val scopeClaim = if (countOrElement !== ThreadContextSupport.NO_THREAD_ELEMENTS) {
            ScopeFactory.updateUndispatchedCompletion(continuation, context, countOrElement)
        } else {
            null
        }
        try {
            delegate.continuation.resumeWith(resumption)
        } finally {
            // Thread context is restored only when there is no scope claim or releaseClaim returns
            // true.
            if (scopeClaim == null || scopeClaim.releaseClaim()) {
                ThreadContextSupport.restoreThreadContext(context, countOrElement)
            }
        }
    } else {
        delegate.resumeWith(resumption)
    }
}

/**
 * Resumes [task] on the current thread's event loop, or queues it there when an unconfined loop is already running.
 */
@Suppress("UNCHECKED_CAST")
internal fun executeUnconfined(task: DispatchTask<*>) {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    // Work arriving while unconfined work is running is queued to run afterward instead of nesting
    // inside it.
    if (eventLoop.isUnconfinedActive()) {
        eventLoop.enqueue(task)
    } else {
        eventLoop.incrementUseCount(true)
        try {
            resumeWithMode(task as DispatchTask<Any?>, task.delegate, true)
            // Drain the unconfined queue
            while (eventLoop.processNextTask()) {
            }
        } catch (e: Throwable) {
            // A throw from the resume or any drained task goes to this task's
            // handleFatalException.
            task.handleFatalException(e, null)
        } finally {
            eventLoop.decrementUseCount(true)
        }
    }
}
