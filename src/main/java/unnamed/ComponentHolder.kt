package unnamed

/**
 * Holds the app's one graph, set by AppInjector.initialize, for the views, fragments and workers
 * that inject themselves through it.
 */
object ComponentHolder {
    lateinit var component: JioMessageComponent
}
