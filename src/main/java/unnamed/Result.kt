/*
 * Holds either a success value stored as is or a Failure wrapping a Throwable, in one field.
 * isSuccess, isFailure and exceptionOrNull all decide by testing whether that field is a Failure.
 */
package unnamed

import java.io.Serializable

public inline class Result<out T>
@PublishedApi internal constructor(
    @PublishedApi
    internal val value: Any?
): Serializable {

    public val isSuccess: Boolean get() = value !is Failure

    public val isFailure: Boolean get() = value is Failure

    public fun exceptionOrNull(): Throwable? =
        when (value) {
            is Failure -> value.exception
            else -> null
        }


    internal class Failure(
        @JvmField
        val exception: Throwable
    ) : Serializable {
        /**
         * Two failures are equal when their exceptions are equal, which keeps this consistent with
         * hashCode.
         */
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }

    companion object
}
