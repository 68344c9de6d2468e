package unnamed

import io.reactivex.Observable

/** Event carrying the loaded contacts stream to the contact search presenter. */
class ContactsReceived(val contList: Observable<List<Contact>>?)
