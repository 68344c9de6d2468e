/*
 * Holds a mutable deeplink and fallback URL pair, both null by default.
 */
package unnamed

data class CtaUrl
(var deeplink: String? = null, var fallback: String? = null)
