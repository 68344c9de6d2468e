/*
 * Holds static setters that write the @Inject fields of SingleContactSelectionActivity directly;
 * the private constructor means it is never instantiated. Several method names differ from the
 * field they fill.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;
import com.galsavik.messages.messages.compose.SingleContactSelectionActivity;

/** Dagger-style members injector: sets the @Inject fields of SingleContactSelectionActivity. */
public final class SingleContactSelectionActivity_MembersInjector {
  private SingleContactSelectionActivity_MembersInjector() {}

  /**
   * The SmsAddItemAdapter is stored in smsAddItemAdapter, despite the method's name.
   */
  public static void injectContactPicker(SingleContactSelectionActivity instance, SmsAddItemAdapter value) {
    instance.smsAddItemAdapter = value;
  }

  public static void injectPermissionManager(SingleContactSelectionActivity instance, PermissionChecker value) {
    instance.permissionManager = value;
  }

  /**
   * The ContactListAdapter2 is stored as contactsAdapter.
   */
  public static void injectSelectionAdapter(SingleContactSelectionActivity instance, ContactListAdapter2 value) {
    instance.contactsAdapter = value;
  }

  public static void injectViewModelFactory(SingleContactSelectionActivity instance, ViewModelProvider.Factory value) {
    instance.viewModelFactory = value;
  }

  public static void injectRecentContacts(SingleContactSelectionActivity instance, RecentContactRepository value) {
    instance.recentContactRepository = value;
  }

  /**
   * The ConversationApi is stored in conversationRepo.
   */
  public static void injectConversationRepository(SingleContactSelectionActivity instance, ConversationApi value) {
    instance.conversationRepo = value;
  }
}
