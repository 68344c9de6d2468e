package unnamed;

import com.galsavik.messages.messager.SmsChangedReceiver;

/** Dagger-style members injector: sets the @Inject fields of SmsChangedReceiver. */
public final class SmsChangedReceiver_MembersInjector {
  private SmsChangedReceiver_MembersInjector() {}

  public static void injectRcsRegistration(SmsChangedReceiver instance, RcsRegistrationManager value) {
    instance.rcsClient = value;
  }
}
