package unnamed

import android.view.View
import io.reactivex.Observable

/**
 * View clicks as a stream: each click on the view emits Unit while subscribed. The stream sets the
 * view's click listener and clears it when disposed.
 */
object RxView {
    fun clicks(view: View): Observable<Unit> = Observable.create { emitter ->
        view.setOnClickListener { if (!emitter.isDisposed) emitter.onNext(Unit) }
        emitter.setCancellable { view.setOnClickListener(null) }
    }
}
