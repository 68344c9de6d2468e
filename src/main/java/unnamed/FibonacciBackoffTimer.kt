/*
 * Runs one CountDownTimer per startBackoff call; each run lasts the next step of a Fibonacci
 * sequence in minutes, capped at one day (1440 minutes). When a run ends, it sets running to false
 * and calls the listener. The step state lives in the fields and is never reset, so repeated
 * starts keep lengthening the delay. Only one timer is held at a time.
 */
package unnamed

import android.os.CountDownTimer

class FibonacciBackoffTimer {
    private var currentFib = 0.0
    private var lastFib = -1.0
    private var prevFib = 1.0
    private var nextFib = 1.0
    val minMinutes = 1.0
    private val maxMinutes = 24*60.0
    private var delayMillis: Long = 0

    private var running = false

    private var tickMillis: Long = 1000
    val isRunning: Boolean
        get() = running
    private var timer: CountDownTimer? = null

    fun startBackoff(packageName: String, onFiboFinish: OnFinishListener) {
        running = true

        var minutes: Double = minMinutes

        // Trace: the first call waits 1 minute while lastFib leaves -1, and the second waits 1 as
        // currentFib goes from 0 to 1. After that the waits are 1+1=2, 1+2=3, 2+3=5 and so on,
        // until the 1440 cap, where the wait stays.
        if (lastFib == -1.0) {
            lastFib = 0.0
            minutes = minMinutes
        } else {
            if (currentFib == 0.0) {
                currentFib = minMinutes
            } else if (currentFib < maxMinutes) {
                currentFib = minOf(prevFib + nextFib, maxMinutes)
                prevFib = nextFib
                nextFib = currentFib
            } else if (currentFib == maxMinutes) {
                currentFib = maxMinutes
            }
            minutes = currentFib
        }

        delayMillis = (minutes * 60 * 1000).toLong()

        // Starting again cancels any countdown still pending, so that countdown's onFinish never
        // runs.
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }

        if (delayMillis > 0) {
            timer = object : CountDownTimer(delayMillis, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    tickMillis += 1000
                }

                override fun onFinish() {
                    tickMillis += 1000
                    timer = null
                    running = false
                    onFiboFinish?.onFinish2()
                }
            }
            timer?.start()
        }
    }
    fun cancelTimer(){
        timer?.cancel()
    }
    interface OnFinishListener{
        fun onFinish2()
    }

}
