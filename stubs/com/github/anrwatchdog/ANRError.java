// Stand-in for ANR-WatchDog (com.github.anrwatchdog), which no registry here serves: the error
// that reports a blocked main thread, carrying that thread's stack trace.
package com.github.anrwatchdog;

public class ANRError extends Error {
    ANRError(StackTraceElement[] mainThreadStack) {
        super("Application Not Responding");
        setStackTrace(mainThreadStack);
    }
}
