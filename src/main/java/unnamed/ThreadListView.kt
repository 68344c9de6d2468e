/*
 * A view contract fed with MainState. It exposes user events as RxJava Observables and takes
 * commands to scroll, change the selection and switch bulk mode.
 */
package unnamed

interface ThreadListView : StateConsumer<MainState> {

    fun observeRefresh(): io.reactivex.Observable<Unit>

    fun observeIds(): io.reactivex.Observable<List<Long>>

    fun observeRange(): io.reactivex.Observable<Pair<Long, Int>>

    fun observeMessages(): io.reactivex.Observable<List<SmsMessage2>>

    fun observeSelection(): io.reactivex.Observable<Long>

    fun observeSelectedIds(): io.reactivex.Observable<List<Long>>

    fun observeUnread(): io.reactivex.Observable<Int>

    fun observeDelete(): io.reactivex.Observable<Unit>

    fun observeCount(): io.reactivex.Observable<Int>

    fun scrollTo(position: Int, offset: Int)

    fun clearSelection()

    /**
     * Applies a single selected flag to every id in the list.
     */
    fun updateSelection(ids: List<Long>, selected: Boolean)

    fun getSelectionState(): io.reactivex.Observable<Unit>

    fun setBulkMode(enabled: Boolean, clear: Boolean)
}
