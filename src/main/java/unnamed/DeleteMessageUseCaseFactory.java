/*
 * Makes a new MessageCleanupUseCase on every get() and keeps none. All three providers are asked
 * afresh each time: conversation store, message store and notification manager.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides MessageCleanupUseCase for JioMessageComponent. */
public final class DeleteMessageUseCaseFactory implements Factory<MessageCleanupUseCase> {
  private final Provider<ConversationApi> p0;
  private final Provider<MessageRepository> p1;
  private final Provider<NotificationManager2> p2;

  public DeleteMessageUseCaseFactory(Provider<ConversationApi> p0, Provider<MessageRepository> p1, Provider<NotificationManager2> p2) {
    this.p0 = p0;
    this.p1 = p1;
    this.p2 = p2;
  }

  @Override
  public MessageCleanupUseCase get() {
    // The order must match MessageCleanupUseCase's constructor: conversations, messages,
    // notifications.
    return new MessageCleanupUseCase(p0.get(), p1.get(), p2.get());
  }

  public static DeleteMessageUseCaseFactory create(Provider<ConversationApi> p0, Provider<MessageRepository> p1, Provider<NotificationManager2> p2) {
    return new DeleteMessageUseCaseFactory(p0, p1, p2);
  }
}
