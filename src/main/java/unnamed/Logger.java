/*
 * Each public method picks an android.util.Log priority and hands the message to write. write
 * prints it through Log.println only when that priority reaches the tag's level in LogManager.
 */
package unnamed;

import android.util.Log;

/**
 * A tagged logger of the analytics core. It writes to android.util.Log under its tag, at or above
 * the level that LogManager holds for that tag.
 */
public final class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    /**
     * Reads the level on every call, so LogManager.setLevel takes effect at once. With no level
     * set, INFO is the floor, so VERBOSE (2) and DEBUG (3) messages are dropped. A throwable's
     * stack trace follows the message after a newline.
     */
    private void write(int priority, String message, Throwable throwable) {
        if (priority >= LogManager.getLevel(tag)) {
            Log.println(priority, tag, throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable));
        }
    }

    public void debug(String message) {
        write(Log.DEBUG, message, null);
    }

    public void info(String message) {
        write(Log.INFO, message, null);
    }

    public void warn(String message) {
        write(Log.WARN, message, null);
    }

    public void error(String message) {
        write(Log.ERROR, message, null);
    }

    public void errorThrowable(String message, Throwable throwable) {
        write(Log.ERROR, message, throwable);
    }

    /**
     * String.format runs before write checks the level, so arguments are formatted even when the
     * message is then dropped.
     */
    public void verboseFormat(String format, Object... args) {
        write(Log.VERBOSE, String.format(format, args), null);
    }

    public void debugFormat(String format, Object... args) {
        write(Log.DEBUG, String.format(format, args), null);
    }

    public void infoFormat(String format, Object... args) {
        write(Log.INFO, String.format(format, args), null);
    }

    public void warnFormat(String format, Object... args) {
        write(Log.WARN, String.format(format, args), null);
    }

    public void errorThrowableFormat(String format, Throwable throwable, Object... args) {
        write(Log.ERROR, String.format(format, args), throwable);
    }
}
