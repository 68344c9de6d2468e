/*
 * Immutable value holding two boolean flags, isOtp and promo, compared by value.
 */
package unnamed

data class ReceiveSmsEvent(
        val isOtp: Boolean,
        val promo: Boolean
)
