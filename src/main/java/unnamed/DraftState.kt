/*
 * Holds a mutable title and subtitle, both starting empty, and a selected flag that starts false.
 */
package unnamed

class DraftState {

    var title: String = ""
    var subtitle: String = ""

    var selected: Boolean = false

}
