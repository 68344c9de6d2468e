/*
 * Open mutable holder for a status code, defaulting to -2, plus text, title and description.
 */
package unnamed

open class StatusHolder() {

    var status: Int = -2
    var text: String = ""
    var title: String? = null
    var description: String? = null

}
