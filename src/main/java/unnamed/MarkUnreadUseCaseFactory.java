/*
 * Each get() takes a ConversationApi and a MessageRepository from the two providers. It builds a
 * new MarkUnreadUseCase, which marks messages unread through the MessageRepository.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides MarkUnreadUseCase for JioMessageComponent. */
public final class MarkUnreadUseCaseFactory implements Factory<MarkUnreadUseCase> {
  private final Provider<ConversationApi> p0;
  private final Provider<MessageRepository> p1;

  public MarkUnreadUseCaseFactory(Provider<ConversationApi> p0, Provider<MessageRepository> p1) {
    this.p0 = p0;
    this.p1 = p1;
  }

  @Override
  public MarkUnreadUseCase get() {
    return new MarkUnreadUseCase(p0.get(), p1.get());
  }

  public static MarkUnreadUseCaseFactory create(Provider<ConversationApi> p0, Provider<MessageRepository> p1) {
    return new MarkUnreadUseCaseFactory(p0, p1);
  }
}
