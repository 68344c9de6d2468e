package unnamed;

import com.galsavik.messages.parser.DMR;

/** Dagger-style members injector: sets the @Inject fields of DMR. */
public final class DMR_MembersInjector {
  private DMR_MembersInjector() {}

  public static void injectDeleteMessageUseCase(DMR instance, MessageCleanupUseCase value) {
    instance.deleteMessages = value;
  }
}
