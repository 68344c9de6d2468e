/*
 * Declares the view side of an MvpView rendering InfoState: it exposes streams of name edits and
 * clicks, and takes commands to show the editor and delete dialog.
 */
package unnamed

interface PresenterContract : MvpView<InfoState> {
    fun getNameChanges(): EventStream<String>

    fun getNameClicks(): EventStream<*>

    fun showNameEditor(name: String)

    fun showDeleteDialog()

    fun getDeleteClicks(): EventStream<*>

    fun getBlockClicks(): EventStream<*>

    /**
     * Emits once per confirmed delete.
     */
    fun getDeleteRequests(): EventStream<*>
}
