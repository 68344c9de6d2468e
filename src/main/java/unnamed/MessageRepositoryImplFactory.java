/*
 * Builds a ChatMessageRepository from nine providers covering conversations, context, id sequence,
 * prefs, subscriptions, event tracking, recent contacts, the conversation API and notifications.
 * The constructor only stores the providers, and get resolves them all to build the repository.
 */
package unnamed;

import android.content.Context;
import com.galsavik.messages.util.EventTracker2;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides ChatMessageRepository for JioMessageComponent. */
public final class MessageRepositoryImplFactory implements Factory<ChatMessageRepository> {
  /**
   * get passes p0 through p8 by position, so they must stay in the order of
   * ChatMessageRepository's constructor parameters.
   */
  private final Provider<ActiveConversationManager> p0;
  private final Provider<Context> p1;
  private final Provider<IdSequence> p2;
  private final Provider<AppPrefs> p3;
  private final Provider<SubscriptionManager2> p4;
  private final Provider<EventTracker2> p5;
  private final Provider<RecentContactRepository> p6;
  private final Provider<ConversationApi> p7;
  private final Provider<NotificationManager3> p8;

  public MessageRepositoryImplFactory(Provider<ActiveConversationManager> p0, Provider<Context> p1, Provider<IdSequence> p2, Provider<AppPrefs> p3, Provider<SubscriptionManager2> p4, Provider<EventTracker2> p5, Provider<RecentContactRepository> p6, Provider<ConversationApi> p7, Provider<NotificationManager3> p8) {
    this.p0 = p0;
    this.p1 = p1;
    this.p2 = p2;
    this.p3 = p3;
    this.p4 = p4;
    this.p5 = p5;
    this.p6 = p6;
    this.p7 = p7;
    this.p8 = p8;
  }

  @Override
  public ChatMessageRepository get() {
    // Every provider is resolved on each call, so any dependency the graph does not scope is
    // created fresh for each repository.
    return new ChatMessageRepository(p0.get(), p1.get(), p2.get(), p3.get(), p4.get(), p5.get(), p6.get(), p7.get(), p8.get());
  }

  public static MessageRepositoryImplFactory create(Provider<ActiveConversationManager> p0, Provider<Context> p1, Provider<IdSequence> p2, Provider<AppPrefs> p3, Provider<SubscriptionManager2> p4, Provider<EventTracker2> p5, Provider<RecentContactRepository> p6, Provider<ConversationApi> p7, Provider<NotificationManager3> p8) {
    return new MessageRepositoryImplFactory(p0, p1, p2, p3, p4, p5, p6, p7, p8);
  }
}
