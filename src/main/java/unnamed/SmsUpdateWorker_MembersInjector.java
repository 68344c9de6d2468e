package unnamed;

import com.galsavik.messages.job.SmsUpdateWorker;

/** Dagger-style members injector: sets the @Inject fields of SmsUpdateWorker. */
public final class SmsUpdateWorker_MembersInjector {
  private SmsUpdateWorker_MembersInjector() {}

  public static void injectSmsUpdateUseCase(SmsUpdateWorker instance, ReceiveSmsUseCase2 value) {
    instance.updateSms = value;
  }
}
