/*
 * Holds three static setters that write the activity's injected fields: an SMS add-item adapter, a
 * contact list adapter and a view model factory. The class keeps no state, and each setter touches
 * one field.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;
import com.galsavik.messages.group.ContactSelectionActivity;

/** Dagger-style members injector: sets the @Inject fields of ContactSelectionActivity. */
public final class ContactSelectionActivity_MembersInjector {
  private ContactSelectionActivity_MembersInjector() {}

  /**
   * The method and field names differ: injectContactPicker fills smsAddItemAdapter and
   * injectNumberFormatter fills contactsAdapter.
   */
  public static void injectContactPicker(ContactSelectionActivity instance, SmsAddItemAdapter value) {
    instance.smsAddItemAdapter = value;
  }

  public static void injectNumberFormatter(ContactSelectionActivity instance, ContactListAdapter value) {
    instance.contactsAdapter = value;
  }

  public static void injectViewModelFactory(ContactSelectionActivity instance, ViewModelProvider.Factory value) {
    instance.viewModelFactory = value;
  }
}
