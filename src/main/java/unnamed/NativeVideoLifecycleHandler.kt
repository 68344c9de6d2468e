package unnamed

/** The controller of a native video ad's lifecycle, held by AdViewController and dropped on release. */
interface NativeVideoLifecycleHandler
