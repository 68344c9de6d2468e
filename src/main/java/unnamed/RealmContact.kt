/*
 * A Realm-persisted contact record whose private name, phone, email, version and item list are
 * exposed through read accessors. Setters exist only for phone, version and items, while id and
 * address stay public.
 */
package unnamed

open class RealmContact : io.realm.RealmObject() {

    var id: Long = 0

    private var name: String? = null

    private var phone: String? = null

    var address: String? = null

    private var version: Long = 0

    private var email: String? = null

    /**
     * Starts as an empty unmanaged RealmList, so itemList is non-null even before anything is
     * assigned.
     */
    private var items: io.realm.RealmList<Contact> = io.realm.RealmList()

    val nameValue: String? get() = name

    val phoneValue: String? get() = phone

    fun setPhoneValue(value: String?) {
        phone = value
    }

    val emailValue: String? get() = email

    val versionNumber: Long get() = version

    fun setVersionNumber(value: Long) {
        version = value
    }

    val itemList: io.realm.RealmList<Contact> get() = items

    fun setItemList(value: io.realm.RealmList<Contact>) {
        items = value
    }
}
