/*
 * Holds twelve providers, p0 to p11. On each get() it takes one value from every provider and
 * passes them, in the same order, to ConversationListPresenter's constructor, giving a new
 * presenter per call. The constructor and create() only store the providers.
 */
package unnamed;

import com.galsavik.messages.util.EventTracker2;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides ConversationListPresenter for JioMessageComponent. */
public final class MainViewModelFactory implements Factory<ConversationListPresenter> {
  /**
   * Each field's index is its constructor argument position: p0 is the first argument,
   * ConversationApi, through p11, EventTracker2. Reordering fields or arguments changes which
   * dependency reaches which parameter.
   */
  private final Provider<ConversationApi> p0;
  private final Provider<DeleteConversationsUseCase> p1;
  private final Provider<MessageCleanupUseCase> p2;
  private final Provider<ThreadsCleanupUseCase> p3;
  private final Provider<MarkUnreadUseCase> p4;
  private final Provider<MarkBlockedUseCase> p5;
  private final Provider<IntentNavigator> p6;
  private final Provider<AppPrefs> p7;
  private final Provider<ContactSyncWorker> p8;
  private final Provider<ReceiveSmsUseCase> p9;
  private final Provider<MessageRepository> p10;
  private final Provider<EventTracker2> p11;

  public MainViewModelFactory(Provider<ConversationApi> p0, Provider<DeleteConversationsUseCase> p1, Provider<MessageCleanupUseCase> p2, Provider<ThreadsCleanupUseCase> p3, Provider<MarkUnreadUseCase> p4, Provider<MarkBlockedUseCase> p5, Provider<IntentNavigator> p6, Provider<AppPrefs> p7, Provider<ContactSyncWorker> p8, Provider<ReceiveSmsUseCase> p9, Provider<MessageRepository> p10, Provider<EventTracker2> p11) {
    this.p0 = p0;
    this.p1 = p1;
    this.p2 = p2;
    this.p3 = p3;
    this.p4 = p4;
    this.p5 = p5;
    this.p6 = p6;
    this.p7 = p7;
    this.p8 = p8;
    this.p9 = p9;
    this.p10 = p10;
    this.p11 = p11;
  }

  @Override
  public ConversationListPresenter get() {
    // Java evaluates arguments left to right, so the providers are called in order from p0 to p11.
    // Any side effect of one provider's get() happens before the next provider is called.
    return new ConversationListPresenter(p0.get(), p1.get(), p2.get(), p3.get(), p4.get(), p5.get(), p6.get(), p7.get(), p8.get(), p9.get(), p10.get(), p11.get());
  }

  public static MainViewModelFactory create(Provider<ConversationApi> p0, Provider<DeleteConversationsUseCase> p1, Provider<MessageCleanupUseCase> p2, Provider<ThreadsCleanupUseCase> p3, Provider<MarkUnreadUseCase> p4, Provider<MarkBlockedUseCase> p5, Provider<IntentNavigator> p6, Provider<AppPrefs> p7, Provider<ContactSyncWorker> p8, Provider<ReceiveSmsUseCase> p9, Provider<MessageRepository> p10, Provider<EventTracker2> p11) {
    return new MainViewModelFactory(p0, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11);
  }
}
