/*
 * View contract that renders ListState values through the MVP render call.
 */
package unnamed

interface ListView2 : MvpView<ListState>
