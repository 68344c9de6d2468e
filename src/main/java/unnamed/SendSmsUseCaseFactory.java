/*
 * Supplies SendMessageUseCase to the graph, building one from a ConversationApi,
 * MessageRepository, EventTracker2 and IdSequence each time get() is called.
 */
package unnamed;

import com.galsavik.messages.util.EventTracker2;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides SendMessageUseCase for JioMessageComponent. */
public final class SendSmsUseCaseFactory implements Factory<SendMessageUseCase> {
  private final Provider<ConversationApi> p0;
  private final Provider<MessageRepository> p1;
  private final Provider<EventTracker2> p2;
  private final Provider<IdSequence> p3;

  public SendSmsUseCaseFactory(Provider<ConversationApi> p0, Provider<MessageRepository> p1, Provider<EventTracker2> p2, Provider<IdSequence> p3) {
    this.p0 = p0;
    this.p1 = p1;
    this.p2 = p2;
    this.p3 = p3;
  }

  @Override
  public SendMessageUseCase get() {
    return new SendMessageUseCase(p0.get(), p1.get(), p2.get(), p3.get());
  }

  /**
   * Static entry used to wire this factory. It only stores the four providers, so nothing is
   * resolved until get() runs.
   */
  public static SendSmsUseCaseFactory create(Provider<ConversationApi> p0, Provider<MessageRepository> p1, Provider<EventTracker2> p2, Provider<IdSequence> p3) {
    return new SendSmsUseCaseFactory(p0, p1, p2, p3);
  }
}
