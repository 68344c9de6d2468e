package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The app's event bus: events posted here reach every listener of their type. The same bus is
 * called RxBus, RXBus and EventBus elsewhere in the app.
 */
object AppEventBus {
    private val events: PublishSubject<Any> = PublishSubject.create()

    fun post(event: Any) {
        events.onNext(event)
    }

    fun <T> listen(eventType: Class<T>): Observable<T> = events.ofType(eventType)
}
