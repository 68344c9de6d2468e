/*
 * Builds a copy of an exception that carries the original as its cause, using reflection on the
 * class's public constructors. recoverException first lets a SelfCopyingThrowable copy itself,
 * then reads a per-class mapper cache under a read-write lock. On a miss it rejects classes whose
 * instance-field count differs from Throwable's, else takes the first usable constructor and
 * caches the mapper, or a null-returning one.
 */
package unnamed

import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.util.Comparator
import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

typealias Recovery = ValueMapper<Throwable, Throwable?>

object ThrowableRecovery {

    val cacheLock = ReentrantReadWriteLock()

    // Weak keys let a cached exception class be collected; a null-returning mapper marks a class
    // as not copyable.
    val constructorCache: WeakHashMap<Class<out Throwable>, Recovery> = WeakHashMap()

    // Instance-field count of Throwable itself, or -1 if counting fails; the baseline compared in
    // recoverException.
    val baseFieldCount = fieldCountOrDefault(Throwable::class.java, -1)

    fun createRecoveryFactory(constructor: Constructor<*>): Recovery? {
        val parameterTypes = constructor.parameterTypes
        // Only (), (Throwable), (String) and (String, Throwable) are accepted; other signatures
        // give null. Each mapper returns null if construction or initCause throws.
        return when (parameterTypes.size) {
            0 -> object : Recovery {
                override fun map2(e: Throwable): Throwable? = runCatching {
                    (constructor.newInstance() as Throwable).apply {
                        initCause(e)
                    }
                }.getOrNull()
            }

            1 -> when (parameterTypes[0]) {
                Throwable::class.java -> object : Recovery {
                    override fun map2(e: Throwable): Throwable? = runCatching {
                        constructor.newInstance(e) as Throwable
                    }.getOrNull()
                }

                String::class.java -> object : Recovery {
                    override fun map2(e: Throwable): Throwable? = runCatching {
                        (constructor.newInstance(e.message) as Throwable).apply {
                            initCause(e)
                        }
                    }.getOrNull()
                }

                else -> null
            }

            2 -> when {
                parameterTypes[0] == String::class.java -> when (parameterTypes[1]) {
                    Throwable::class.java -> object : Recovery {
                        override fun map2(e: Throwable): Throwable? = runCatching {
                            constructor.newInstance(e.message, e) as Throwable
                        }.getOrNull()
                    }

                    else -> null
                }

                else -> null
            }

            else -> null
        }
    }

    // Adds the non-static fields of type and every superclass to count. Example: a subclass
    // declaring one extra instance field yields baseFieldCount + 1.
    fun countInstanceFields(type: Class<*>, count: Int = 0): Int {
        var countFields = count
        var currentType: Class<*>? = type
        do {
            val declaredFields = currentType!!.declaredFields
            countFields += declaredFields.count { field ->
                !Modifier.isStatic(field.modifiers)
            }
            currentType = currentType.superclass
        } while (currentType != null)
        return countFields
    }

    fun fieldCountOrDefault(type: Class<*>, defaultValue: Int): Int {
        type.kotlin
        // Any failure while counting yields defaultValue.
        return runCatching { countInstanceFields(type) }.getOrDefault(defaultValue)
    }

    /**
     * Creates a new exception of the same class as [e] with [e] as its cause, or returns null
     * when no suitable constructor exists. The factory found is cached per exception class.
     */
    @Suppress("UNCHECKED_CAST")
    fun <E : Throwable> recoverException(e: E): E? {
        // A failure inside createCopy yields null.
        if (e is SelfCopyingThrowable) {
            return kotlin.runCatching {
                e.createCopy() as? E
            }.getOrDefault(null)
        }
        // Two threads missing together may both build a mapper; the later write wins.
        val cachedRecovery = cacheLock.read {
            constructorCache[e::class.java]
        }

        if (cachedRecovery == null) {

            // If either count fails, the values differ (-1 or 0 against a real count), so e is
            // rejected and cached as not copyable.
            val currentFieldCount = baseFieldCount
            // Classes that declare instance fields beyond Throwable's are not copied
            if (currentFieldCount != fieldCountOrDefault(e.javaClass, 0)) {
                cacheLock.write {
                    constructorCache[e.javaClass] = ReturnNullMapper
                }
                return null
            }

            var recovery: Recovery? = null

            // Sorted by parameter count descending, so (String, Throwable) wins over one-argument
            // and no-argument constructors when several exist.
            for (constructor in e.javaClass.constructors.sortedWith(Comparator { o1, o2 ->
                Comparisons.compareValues(o2.parameterTypes.size, o1.parameterTypes.size)
            })) {
                val factory = createRecoveryFactory(constructor)
                if (factory != null) {
                    recovery = factory
                    break
                }
            }

            cacheLock.write {
                // Caching the failure as ReturnNullFallback stops later calls from rescanning
                // constructors.
                constructorCache[e.javaClass] = recovery ?: ReturnNullFallback
            }

            return recovery?.map2(e) as? E
        }

        return cachedRecovery.map2(e) as? E
    }
}
