// Stand-in for ANR-WatchDog (com.github.anrwatchdog), which no registry here serves: a daemon
// thread that posts a tick to the main looper every interval and reports an ANRError to its
// listener when the tick has not run by the next check.
package com.github.anrwatchdog;

import android.os.Handler;
import android.os.Looper;

public class ANRWatchDog extends Thread {
    public interface ANRListener {
        void onAppNotResponding(ANRError error);
    }

    private static final int DEFAULT_INTERVAL_MS = 5000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int timeoutInterval;
    private volatile boolean tickRan = true;
    private ANRListener listener = error -> { throw error; };

    public ANRWatchDog() {
        this(DEFAULT_INTERVAL_MS);
    }

    public ANRWatchDog(int timeoutInterval) {
        super("|ANR-WatchDog|");
        this.timeoutInterval = timeoutInterval;
        setDaemon(true);
    }

    public ANRWatchDog setANRListener(ANRListener listener) {
        this.listener = listener == null ? error -> { } : listener;
        return this;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            tickRan = false;
            mainHandler.post(() -> tickRan = true);
            try {
                Thread.sleep(timeoutInterval);
            } catch (InterruptedException e) {
                return;
            }
            if (!tickRan) {
                listener.onAppNotResponding(new ANRError(Looper.getMainLooper().getThread().getStackTrace()));
            }
        }
    }
}
