package unnamed;

import com.galsavik.messages.parser.MRR;

/** Dagger-style members injector: sets the @Inject fields of MRR. */
public final class MRR_MembersInjector {
  private MRR_MembersInjector() {}

  public static void injectMarkReadUseCase(MRR instance, ThreadsCleanupUseCase value) {
    instance.markRead = value;
  }
}
