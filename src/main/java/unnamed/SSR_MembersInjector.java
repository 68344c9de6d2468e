package unnamed;

import com.galsavik.messages.parser.SSR;

/** Dagger-style members injector: sets the @Inject fields of SSR. */
public final class SSR_MembersInjector {
  private SSR_MembersInjector() {}

  public static void injectMessageRepository(SSR instance, MessageRepository value) {
    instance.messageRepository = value;
  }

  public static void injectSmsStatusUseCase(SSR instance, SmsStatusUseCase value) {
    instance.smsStatusUseCase = value;
  }
}
