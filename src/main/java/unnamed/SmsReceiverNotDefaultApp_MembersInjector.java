/*
 * Holds static setters and is never instantiated. They write a ReceiveSmsUseCase2 into the
 * receiver's receiveMessage field and AppPrefs into preferences, so neither field can be private.
 */
package unnamed;

import com.galsavik.messages.messager.SmsReceiverNotDefaultApp;

/** Dagger-style members injector: sets the @Inject fields of SmsReceiverNotDefaultApp. */
public final class SmsReceiverNotDefaultApp_MembersInjector {
  private SmsReceiverNotDefaultApp_MembersInjector() {}

  public static void injectReceiveSmsUseCase(SmsReceiverNotDefaultApp instance, ReceiveSmsUseCase2 value) {
    instance.receiveMessage = value;
  }

  public static void injectPreferences(SmsReceiverNotDefaultApp instance, AppPrefs value) {
    instance.preferences = value;
  }
}
