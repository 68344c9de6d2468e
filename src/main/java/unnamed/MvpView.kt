package unnamed

/**
 * Implemented by views that redraw from a single State value passed to render.
 */
interface MvpView<State> {
    /**
     * @param state the state object which the view should represent.
     */
    fun render(state: State)
}
