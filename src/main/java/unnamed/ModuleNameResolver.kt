package unnamed

import java.lang.reflect.Method

object ModuleNameResolver {

    // Cache for reflected method objects to avoid repeated lookups
    var cachedMethods: ModuleMethods? = null

    class ModuleMethods(
        val getModuleMethod: Method?,
        val getDescriptorMethod: Method?,
        val nameMethod: Method?
    )

    // Resolves and caches the reflection methods used to read the module name of a class
    fun resolveMethods(continuation: tb): ModuleMethods {
        /**
         * Any lookup failure, for example on a runtime without java.lang.Module, yields EMPTY,
         * which is cached just like a success.
         */
        return try {
            // Get Class.getModule() method reflectively
            val getModuleMethod = Class::class.java.getDeclaredMethod("getModule")

            // Load java.lang.Module and get getDescriptor() method
            val moduleClass = continuation.javaClass.classLoader.loadClass("java.lang.Module")
            val getDescriptorMethod = moduleClass.getDeclaredMethod("getDescriptor")

            // Load java.lang.module.ModuleDescriptor and get name() method
            val moduleDescriptorClass = continuation.javaClass.classLoader.loadClass("java.lang.module.ModuleDescriptor")
            val nameMethod = moduleDescriptorClass.getDeclaredMethod("name")

            ModuleMethods(getModuleMethod, getDescriptorMethod, nameMethod)
        } catch (e: Exception) {
            // If reflection fails, return EMPTY to prevent repeated attempts
            EMPTY
        }.also { cachedMethods = it }
    }

    /**
     * getModuleName tests EMPTY by identity, so a separately built all-null instance would skip
     * that shortcut but still yield null.
     */
    val EMPTY = ModuleMethods(null, null, null)

    // Returns the module name of the continuation class, or null if it cannot be resolved
    fun getModuleName(continuation: tb): String? {
        // Methods are resolved on first use only; after that, the cache serves every continuation
        // passed in.
        val methods = cachedMethods ?: resolveMethods(continuation)
        if (methods === EMPTY) return null
        // Reflectively obtain the Module from the continuation's Class
        val module = methods.getModuleMethod?.invoke(continuation.javaClass)
            ?: return null // Return null if no module was obtained
        // Reflectively obtain the ModuleDescriptor from the Module
        val descriptor = methods.getDescriptorMethod?.invoke(module)
            ?: return null // Return null if no descriptor was obtained
        // Reflectively obtain the module name from the ModuleDescriptor
        return methods.nameMethod?.invoke(descriptor) as? String
    }
}
