/*
 * Registers a disposable into a CompositeDisposable as an extension call.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable

fun CompositeDisposable.addTo(disposable: Disposable) {
    this.add(disposable)
}
