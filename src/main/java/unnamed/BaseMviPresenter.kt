package unnamed

import io.reactivex.disposables.CompositeDisposable

/**
 * Base presenter that keeps its state in a subject and renders it to a view
 */
abstract class BaseMviPresenter<View : StateConsumer<in State>, State : Any>(
    initialState: State
) : BaseViewModel() {
    
    /**
     * Holds the latest state, starting from initialState.
     */
    val stateSubject = StateSubject.createDefault(initialState)

    val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Subscribe to state changes and render them in the view
     */
    open fun bind(view: View, ) {
        // Every state is delivered to the view on the main-thread scheduler.
        disposables.add(stateSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { state ->
                view.onStateChanged(state)
            })
    }

    open fun bindView(view: View) = bind(view)

    fun newState(reducer: State.() -> State) = reduceState(reducer)

    fun reduceState(reducer: (State) -> State) {
        // Does nothing while the subject has no value. Otherwise the reducer's result is emitted
        // as the next state.
        stateSubject.value?.let { currentState ->
            val newState = reducer(currentState)
            stateSubject.onNext(newState)
        }
    }
}
