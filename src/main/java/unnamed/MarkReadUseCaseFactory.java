/*
 * Provides ThreadsCleanupUseCase, the same type that MRR receives in its markRead field. get()
 * takes a ConversationApi, a MessageRepository and a NotificationManager2 from the three providers
 * and builds a new use case per call.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides ThreadsCleanupUseCase for JioMessageComponent. */
public final class MarkReadUseCaseFactory implements Factory<ThreadsCleanupUseCase> {
  private final Provider<ConversationApi> p0;
  private final Provider<MessageRepository> p1;
  private final Provider<NotificationManager2> p2;

  public MarkReadUseCaseFactory(Provider<ConversationApi> p0, Provider<MessageRepository> p1, Provider<NotificationManager2> p2) {
    this.p0 = p0;
    this.p1 = p1;
    this.p2 = p2;
  }

  @Override
  public ThreadsCleanupUseCase get() {
    return new ThreadsCleanupUseCase(p0.get(), p1.get(), p2.get());
  }

  public static MarkReadUseCaseFactory create(Provider<ConversationApi> p0, Provider<MessageRepository> p1, Provider<NotificationManager2> p2) {
    return new MarkReadUseCaseFactory(p0, p1, p2);
  }
}
