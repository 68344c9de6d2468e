/*
 * Keeps eight providers from construction and only asks them for values inside get(), so each
 * get() call builds a separate SmsReplyViewModel from whatever the providers yield at that moment.
 * create() is a static route to the same constructor.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides SmsReplyViewModel for JioMessageComponent. */
public final class SmsReplyViewModelFactory implements Factory<SmsReplyViewModel> {
  /**
   * The reply thread's id, passed first as the view model's threadId.
   */
  private final Provider<Long> p0;
  private final Provider<ConversationApi> p1;
  private final Provider<MessageCleanupUseCase> p2;
  private final Provider<ThreadsCleanupUseCase> p3;
  private final Provider<MessageRepository> p4;
  private final Provider<IntentNavigator> p5;
  private final Provider<SendMessageUseCase> p6;
  private final Provider<SubscriptionManager2> p7;

  public SmsReplyViewModelFactory(Provider<Long> p0, Provider<ConversationApi> p1, Provider<MessageCleanupUseCase> p2, Provider<ThreadsCleanupUseCase> p3, Provider<MessageRepository> p4, Provider<IntentNavigator> p5, Provider<SendMessageUseCase> p6, Provider<SubscriptionManager2> p7) {
    this.p0 = p0;
    this.p1 = p1;
    this.p2 = p2;
    this.p3 = p3;
    this.p4 = p4;
    this.p5 = p5;
    this.p6 = p6;
    this.p7 = p7;
  }

  @Override
  public SmsReplyViewModel get() {
    // Values go by position in field order p0 to p7, matching SmsReplyViewModel's parameter order.
    return new SmsReplyViewModel(p0.get(), p1.get(), p2.get(), p3.get(), p4.get(), p5.get(), p6.get(), p7.get());
  }

  /**
   * Same result as calling the constructor with these providers.
   */
  public static SmsReplyViewModelFactory create(Provider<Long> p0, Provider<ConversationApi> p1, Provider<MessageCleanupUseCase> p2, Provider<ThreadsCleanupUseCase> p3, Provider<MessageRepository> p4, Provider<IntentNavigator> p5, Provider<SendMessageUseCase> p6, Provider<SubscriptionManager2> p7) {
    return new SmsReplyViewModelFactory(p0, p1, p2, p3, p4, p5, p6, p7);
  }
}
