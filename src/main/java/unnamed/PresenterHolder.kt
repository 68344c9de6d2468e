/*
 * Base class with a settable presenter slot that starts as null.
 */
package unnamed

abstract class PresenterHolder {

    var presenter: CdnRequestSender? = null

}
