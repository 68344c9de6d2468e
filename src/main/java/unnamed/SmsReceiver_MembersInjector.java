package unnamed;

import com.galsavik.messages.messager.SmsReceiver;

/** Dagger-style members injector: sets the @Inject fields of SmsReceiver. */
public final class SmsReceiver_MembersInjector {
  private SmsReceiver_MembersInjector() {}

  public static void injectReceiveSmsUseCase(SmsReceiver instance, ReceiveSmsUseCase2 value) {
    instance.receiveMessage = value;
  }
}
