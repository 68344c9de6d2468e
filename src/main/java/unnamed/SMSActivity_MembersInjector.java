/*
 * Static setters, one per injected field of SMSActivity, that each write a single dependency
 * straight into that field. Each takes the instance first and the value second, does nothing else,
 * and shares no state with the others, so they can run in any order. Several field names differ
 * from the type they hold, so read the parameter type to see what a field stores.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;
import com.galsavik.messages.messages.compose.SMSActivity;
import com.galsavik.messages.util.EventTracker2;

/** Dagger-style members injector: sets the @Inject fields of SMSActivity. */
public final class SMSActivity_MembersInjector {
  /**
   * The private constructor keeps the class from being created outside itself.
   */
  private SMSActivity_MembersInjector() {}

  public static void injectEventTracker(SMSActivity instance, EventTracker2 value) {
    instance.eventTracker = value;
  }

  /**
   * The field named contactPicker holds a SmsAddItemAdapter.
   */
  public static void injectContactPicker(SMSActivity instance, SmsAddItemAdapter value) {
    instance.contactPicker = value;
  }

  /**
   * The field named numberFormatter holds a ContactListAdapter.
   */
  public static void injectNumberFormatter(SMSActivity instance, ContactListAdapter value) {
    instance.numberFormatter = value;
  }

  public static void injectThreadCache(SMSActivity instance, ThreadCache value) {
    instance.threadCache = value;
  }

  public static void injectMessageItemBinder(SMSActivity instance, MessageItemBinder value) {
    instance.messageItemBinder = value;
  }

  public static void injectViewModelFactory(SMSActivity instance, ViewModelProvider.Factory value) {
    instance.viewModelFactory = value;
  }

  public static void injectPermissionManager(SMSActivity instance, PermissionChecker value) {
    instance.permissionManager = value;
  }

  public static void injectIdSequence(SMSActivity instance, IdSequence value) {
    instance.idSequence = value;
  }

  /**
   * The field named sendReplyUseCase holds a BroadcastMessageController.
   */
  public static void injectSendReplyUseCase(SMSActivity instance, BroadcastMessageController value) {
    instance.sendReplyUseCase = value;
  }

  public static void injectPreferences(SMSActivity instance, AppPrefs value) {
    instance.preferences = value;
  }

  public static void injectSyncStarter(SMSActivity instance, SyncStarter value) {
    instance.syncStarter = value;
  }

  public static void injectUpdateMessageStatusUseCase(SMSActivity instance, MarkStatusUseCase value) {
    instance.updateMessageStatusUseCase = value;
  }

  /**
   * The field named syncRepository holds a SyncManager.
   */
  public static void injectSyncRepository(SMSActivity instance, SyncManager value) {
    instance.syncRepository = value;
  }
}
