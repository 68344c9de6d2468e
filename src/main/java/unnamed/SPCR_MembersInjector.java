package unnamed;

import com.galsavik.messages.parser.SPCR;

/** Dagger-style members injector: sets the @Inject fields of SPCR. */
public final class SPCR_MembersInjector {
  private SPCR_MembersInjector() {}

  public static void injectSyncConversationUseCase(SPCR instance, SyncConversationUseCase value) {
    instance.syncConversationUseCase = value;
  }
}
