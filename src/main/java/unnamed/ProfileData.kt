/*
 * Mutable profile holder; every field is nullable and starts as null.
 */
package unnamed

class ProfileData {
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var age: Int? = null
    var numbers: List<String>? = null
}
