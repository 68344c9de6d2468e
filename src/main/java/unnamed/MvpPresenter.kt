package unnamed

/**
 * A presenter that drives a view of type View with states of type State (BaseController's
 * presenter type).
 */
interface MvpPresenter<View : MvpView<in State>, State> {
    /** Called by BaseController when its controller is destroyed. */
    fun destroy() {}
}
