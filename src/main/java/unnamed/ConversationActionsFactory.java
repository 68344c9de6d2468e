/*
 * Builds a new MarkBlockedUseCase on each get() call around the ConversationApi from p0. create is
 * a static form of the constructor.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides MarkBlockedUseCase for JioMessageComponent. */
public final class ConversationActionsFactory implements Factory<MarkBlockedUseCase> {
  private final Provider<ConversationApi> p0;

  public ConversationActionsFactory(Provider<ConversationApi> p0) {
    this.p0 = p0;
  }

  @Override
  public MarkBlockedUseCase get() {
    // The ConversationApi is fetched now rather than when the factory is built, and every call
    // returns a new use case.
    return new MarkBlockedUseCase(p0.get());
  }

  public static ConversationActionsFactory create(Provider<ConversationApi> p0) {
    return new ConversationActionsFactory(p0);
  }
}
