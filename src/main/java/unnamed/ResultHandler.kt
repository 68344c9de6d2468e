/*
 * A job element that receives a CancellableJob through handleResult.
 */
package unnamed

interface ResultHandler : JobElement {
    fun handleResult(job: CancellableJob)
}
