package unnamed

import io.reactivex.subjects.PublishSubject

/**
 * The app-wide event bus: events posted here go to whoever subscribes to the bus at that time.
 */
object EventBus {

    private val events: PublishSubject<Any> = PublishSubject.create()

    fun post(event: Any) {
        events.onNext(event)
    }
}
