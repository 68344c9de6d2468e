package unnamed;

import com.galsavik.messages.messager.DataSmsReceiver;

/** Dagger-style members injector: sets the @Inject fields of DataSmsReceiver. */
public final class DataSmsReceiver_MembersInjector {
  private DataSmsReceiver_MembersInjector() {}

  public static void injectReceiveSmsUseCase(DataSmsReceiver instance, ReceiveSmsUseCase2 value) {
    instance.receiveMessage = value;
  }
}
