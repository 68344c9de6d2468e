/*
 * Supplies BroadcastMessageController to the graph from five providers: ConversationApi,
 * MessageRepository, EventTracker2, MarkStatusUseCase and IdSequence, read in that order on every
 * get().
 */
package unnamed;

import com.galsavik.messages.util.EventTracker2;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides BroadcastMessageController for JioMessageComponent. */
public final class SendReplyUseCaseFactory implements Factory<BroadcastMessageController> {
  private final Provider<ConversationApi> p0;
  private final Provider<MessageRepository> p1;
  private final Provider<EventTracker2> p2;
  private final Provider<MarkStatusUseCase> p3;
  private final Provider<IdSequence> p4;

  public SendReplyUseCaseFactory(Provider<ConversationApi> p0, Provider<MessageRepository> p1, Provider<EventTracker2> p2, Provider<MarkStatusUseCase> p3, Provider<IdSequence> p4) {
    this.p0 = p0;
    this.p1 = p1;
    this.p2 = p2;
    this.p3 = p3;
    this.p4 = p4;
  }

  @Override
  public BroadcastMessageController get() {
    // Each call makes a new controller. The providers are queried left to right, so every
    // dependency is resolved again on each call unless its provider hands back a shared one.
    return new BroadcastMessageController(p0.get(), p1.get(), p2.get(), p3.get(), p4.get());
  }

  public static SendReplyUseCaseFactory create(Provider<ConversationApi> p0, Provider<MessageRepository> p1, Provider<EventTracker2> p2, Provider<MarkStatusUseCase> p3, Provider<IdSequence> p4) {
    return new SendReplyUseCaseFactory(p0, p1, p2, p3, p4);
  }
}
