package unnamed

/** The handler of an ad pod, paused and resumed with the content (setPodPaused). */
interface PodHandler {
    fun setPaused(paused: Boolean)
}
