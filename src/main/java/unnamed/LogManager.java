package unnamed;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the analytics core's tagged loggers and keeps the level of each tag (an
 * android.util.Log priority); a tag with no level set logs from INFO up.
 */
public final class LogManager {
    private static final Map<String, Integer> levels = new ConcurrentHashMap<>();

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public static void setLevel(String tag, Integer level) {
        levels.put(tag, level);
    }

    static int getLevel(String tag) {
        Integer level = levels.get(tag);
        return level != null ? level : Log.INFO;
    }
}
