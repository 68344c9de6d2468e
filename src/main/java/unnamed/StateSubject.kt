package unnamed

/** RxJava's BehaviorSubject holding a presenter's current state, as BaseMviPresenter names it. */
typealias StateSubject<T> = io.reactivex.subjects.BehaviorSubject<T>
