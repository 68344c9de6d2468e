/*
 * Adapts SubscriptionManager2's listener callbacks into an Observable of its active subscriptions.
 * On subscribe, it hands the observer a disposable, emits the current list at once, and then
 * registers that disposable as a listener so that later changes re-emit the list. Disposing sets
 * the flag, drops the observer and unregisters the listener.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SubscriptionListObservable(
        private val subscriptionManager: SubscriptionManager2) : Observable<List<Conversation2>>() {

    public override fun subscribeActual(observer: Observer<in List<Conversation2>>) {
        val subscriptionDisposable =
                SubscriptionDisposable(
                        subscriptionManager,
                        observer
                )
        observer.onSubscribe(subscriptionDisposable)
        observer.onNext(subscriptionManager.activeSubscriptions)
        subscriptionManager.addListener(subscriptionDisposable)
    }

    internal class SubscriptionDisposable(
            private val subscriptionManager: SubscriptionManager2,
            private var observer: Observer<in List<Conversation2>>?
    ) : SubscriptionManager2.Listener(), Disposable {

        private var disposed = false

        override fun onSubscriptionsChanged() {
            // Checked so that callbacks arriving after dispose emit nothing.
            if (!isDisposed) {
                observer?.onNext(subscriptionManager.activeSubscriptions)
            }
        }

        override fun isDisposed(): Boolean {
            return disposed
        }

        override fun dispose() {
            disposed = true
            observer = null
            subscriptionManager.removeListener(this)
        }

    }

}
