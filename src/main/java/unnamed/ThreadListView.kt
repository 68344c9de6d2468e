package unnamed

interface ThreadListView : StateConsumer<MainState> {

    fun observeRefresh(): ss1<Unit>

    fun observeIds(): ss1<List<Long>>

    fun observeRange(): ss1<dz1<Long, Int>>

    fun observeMessages(): ss1<List<SmsMessage2>>

    fun observeSelection(): ss1<List<Long>>

    fun observeUnread(): ss1<Int>

    fun observeDelete(): ss1<Unit>

    fun observeCount(): ss1<Int>

    fun scrollTo(position: Int, offset: Int)

    fun clearSelection()

    /**
     * The same selected flag applies to every id in the list.
     */
    fun updateSelection(ids: List<Long>, selected: Boolean)

    fun getSelectionState(): ss1<*>

    /**
     * Sets the mode and, separately, whether to clear.
     */
    fun setBulkMode(enabled: Boolean, clear: Boolean)

    fun observeEvents(): ss1<*>
}
