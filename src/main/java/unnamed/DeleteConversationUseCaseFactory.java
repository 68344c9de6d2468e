/*
 * Makes a new DeleteConversationsUseCase on every get() and caches none. The conversation store
 * and notification manager are pulled from their providers on each call.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides DeleteConversationsUseCase for JioMessageComponent. */
public final class DeleteConversationUseCaseFactory implements Factory<DeleteConversationsUseCase> {
  private final Provider<ConversationApi> p0;
  private final Provider<NotificationManager2> p1;

  public DeleteConversationUseCaseFactory(Provider<ConversationApi> p0, Provider<NotificationManager2> p1) {
    this.p0 = p0;
    this.p1 = p1;
  }

  @Override
  public DeleteConversationsUseCase get() {
    // Arguments go in constructor order: the conversation store first, then the notification
    // manager.
    return new DeleteConversationsUseCase(p0.get(), p1.get());
  }

  public static DeleteConversationUseCaseFactory create(Provider<ConversationApi> p0, Provider<NotificationManager2> p1) {
    return new DeleteConversationUseCaseFactory(p0, p1);
  }
}
