/*
 * Decides once, at construction, whether the handler chain above this job reaches a job whose L()
 * is true, then answers L() with that stored result; M() always answers true.
 */
package unnamed

open class ChainValidator(job: JobElement?) : JobSupport(true), Checkable {
    @JvmField
    val valid: Boolean

    override fun L(): Boolean {
        return valid
    }

    init {
        S(job)
        // Runs after S(job) and only once; valid is a val, so this is what L() returns for the
        // object's whole lifetime.
        valid = checkChain()
    }

    // Walks up the parent handles until a job reports L() or the chain breaks off.
    fun checkChain(): Boolean {
        var c: JobDisposable? = O() as? CancellableResumeHandler
        if (c == null)
            return false
        var current: JobSupport = c.job
        val isValid: Boolean = current.L()
        if (!isValid) {
            while (true) {
                c = current.O() as? CancellableResumeHandler
                if (c == null)
                    return false
                current = c.job
                val isValid1: Boolean = current.L()
                if (isValid1)
                    break
            }
        }
        return true
    }

    override fun M(): Boolean {
        return true
    }
}
