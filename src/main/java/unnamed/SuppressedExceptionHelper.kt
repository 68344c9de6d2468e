/*
 * Finds Throwable.addSuppressed once by reflection, when AddSuppressedLookup is first used, and
 * calls it to attach one exception to another. If no such method is found, the call does nothing.
 * createHandler returns a new RandomProvider as a RandomSourceBase.
 */
package unnamed

import java.lang.reflect.Method

open class SuppressedExceptionHelper {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // ?. skips the reflective call when the lookup found no matching method.
        AddSuppressedLookup.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createHandler(): RandomSourceBase {
        val rand = RandomProvider();
        return rand
    }

    object AddSuppressedLookup {
        @JvmField
        val addSuppressedMethod: Method?

        init {
            val methods =
                Throwable::class.java.methods

            val addSuppressed =
                methods.firstOrNull { it.name == "addSuppressed" && it.parameterTypes.singleOrNull()?.let { it == Throwable::class.java } ?: false }

            addSuppressedMethod = addSuppressed

            for (i in methods.indices) {
                if (methods[i].name == "getSuppressed")
                    break
            }

        }

    }
}
