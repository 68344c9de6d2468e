/*
 * Builds android.os.Handler instances for a Looper, optionally asynchronous so their messages are
 * not held back by synchronization barriers. On API 28+ the static Handler.createAsync is called
 * through reflection. On API 16–27 a hidden three-argument constructor is tried instead, with a
 * plain Handler as the fallback. Loading the object also builds a HandlerContext over an async
 * main-looper handler.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object HandlerFactory {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Eagerly builds a dispatcher for the main looper; failures are ignored
        val mainDispatcher: HandlerDispatcher? = runCatching {
            HandlerContext(createHandler(Looper.getMainLooper(), async = true))
        }.getOrDefault(null)
    }

    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        // Async support requires SDK 16+ & if API < 28 we try reflection
        return if (async && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val createAsyncMethod = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                createAsyncMethod.invoke(null, looper) as Handler
            } else {
                // Only NoSuchMethodException is caught here. Other reflection failures propagate
                // to the caller, and in the init block runCatching turns them into null.
                try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    ).newInstance(looper, null, true)
                } catch (ignored: NoSuchMethodException) {
                    // Hidden constructor absent. Fall back to non-async handler.
                    Handler(looper)
                }
            }
        } else {
            Handler(looper)
        }
    }
}
