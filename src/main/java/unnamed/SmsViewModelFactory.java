/*
 * Collects thirty providers at construction and, in get(), pulls one value from each and passes
 * them positionally to a new SmsViewModel, so every call gives a separate view model starting from
 * SmsState(). The first five providers carry the screen's intent values (address, thread id, body,
 * shared media, subject). The rest supply the services and use cases the view model acts through.
 */
package unnamed;

import android.content.Context;
import com.galsavik.messages.util.EventTracker2;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides SmsViewModel for JioMessageComponent. */
public final class SmsViewModelFactory implements Factory<SmsViewModel> {
  /**
   * Becomes the view model's address, a non-null Kotlin parameter, so a null from this provider
   * fails when get() calls the constructor.
   */
  private final Provider<String> p0;
  /**
   * Thread id. When it is not 0, threadFor returns it whatever address it is given: 42 gives 42
   * for any address. Only 0 sends threadFor to the stored conversation lookup.
   */
  private final Provider<Long> p1;
  /**
   * Body, also non-null. p0, p2 and p4 share the type String, so the compiler won't catch a swap
   * among them; keep them in address, body, subject order.
   */
  private final Provider<String> p2;
  /**
   * Shared media URIs. The view model's parameter is nullable, so null passes through here.
   */
  private final Provider<java.util.List<android.net.Uri>> p3;
  /**
   * Subject, nullable. The view model takes it only as a constructor argument, not as a property.
   */
  private final Provider<String> p4;
  private final Provider<Context> p5;
  private final Provider<ActiveConversationManager> p6;
  private final Provider<ContactFilter> p7;
  private final Provider<ConversationSource> p8;
  /**
   * Conversation store that threadFor and the bound click handlers query by thread id or by
   * address.
   */
  private final Provider<ConversationApi> p9;
  private final Provider<MessageCleanupUseCase> p10;
  private final Provider<DeleteConversationsUseCase> p11;
  private final Provider<ThreadsCleanupUseCase> p12;
  private final Provider<MessageDetailsBuilder> p13;
  private final Provider<MessageRepository> p14;
  private final Provider<IntentNavigator> p15;
  private final Provider<PermissionChecker> p16;
  private final Provider<AppPrefs> p17;
  /**
   * Taken only as a constructor argument by the view model.
   */
  private final Provider<SmsStatusUseCase> p18;
  private final Provider<ResendSmsUseCase> p19;
  /**
   * Used by send, which picks the SIM from the current state's subscription and falls back to -1
   * when the state has none.
   */
  private final Provider<SendMessageUseCase> p20;
  /**
   * Taken only as a constructor argument by the view model.
   */
  private final Provider<SubscriptionManager2> p21;
  private final Provider<IdSequence> p22;
  private final Provider<BroadcastMessageController> p23;
  private final Provider<EventTracker2> p24;
  private final Provider<ContactSyncWorker> p25;
  private final Provider<MarkBlockedUseCase> p26;
  private final Provider<MarkStatusUseCase> p27;
  private final Provider<ComposeParamsUseCase> p28;
  private final Provider<AdLoaderFactory> p29;

  public SmsViewModelFactory(Provider<String> p0, Provider<Long> p1, Provider<String> p2, Provider<java.util.List<android.net.Uri>> p3, Provider<String> p4, Provider<Context> p5, Provider<ActiveConversationManager> p6, Provider<ContactFilter> p7, Provider<ConversationSource> p8, Provider<ConversationApi> p9, Provider<MessageCleanupUseCase> p10, Provider<DeleteConversationsUseCase> p11, Provider<ThreadsCleanupUseCase> p12, Provider<MessageDetailsBuilder> p13, Provider<MessageRepository> p14, Provider<IntentNavigator> p15, Provider<PermissionChecker> p16, Provider<AppPrefs> p17, Provider<SmsStatusUseCase> p18, Provider<ResendSmsUseCase> p19, Provider<SendMessageUseCase> p20, Provider<SubscriptionManager2> p21, Provider<IdSequence> p22, Provider<BroadcastMessageController> p23, Provider<EventTracker2> p24, Provider<ContactSyncWorker> p25, Provider<MarkBlockedUseCase> p26, Provider<MarkStatusUseCase> p27, Provider<ComposeParamsUseCase> p28, Provider<AdLoaderFactory> p29) {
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
    this.p12 = p12;
    this.p13 = p13;
    this.p14 = p14;
    this.p15 = p15;
    this.p16 = p16;
    this.p17 = p17;
    this.p18 = p18;
    this.p19 = p19;
    this.p20 = p20;
    this.p21 = p21;
    this.p22 = p22;
    this.p23 = p23;
    this.p24 = p24;
    this.p25 = p25;
    this.p26 = p26;
    this.p27 = p27;
    this.p28 = p28;
    this.p29 = p29;
  }

  @Override
  public SmsViewModel get() {
    // Providers are read left to right at call time. If one throws, the build stops before a view
    // model exists.
    return new SmsViewModel(p0.get(), p1.get(), p2.get(), p3.get(), p4.get(), p5.get(), p6.get(), p7.get(), p8.get(), p9.get(), p10.get(), p11.get(), p12.get(), p13.get(), p14.get(), p15.get(), p16.get(), p17.get(), p18.get(), p19.get(), p20.get(), p21.get(), p22.get(), p23.get(), p24.get(), p25.get(), p26.get(), p27.get(), p28.get(), p29.get());
  }

  /**
   * Same result as the constructor.
   */
  public static SmsViewModelFactory create(Provider<String> p0, Provider<Long> p1, Provider<String> p2, Provider<java.util.List<android.net.Uri>> p3, Provider<String> p4, Provider<Context> p5, Provider<ActiveConversationManager> p6, Provider<ContactFilter> p7, Provider<ConversationSource> p8, Provider<ConversationApi> p9, Provider<MessageCleanupUseCase> p10, Provider<DeleteConversationsUseCase> p11, Provider<ThreadsCleanupUseCase> p12, Provider<MessageDetailsBuilder> p13, Provider<MessageRepository> p14, Provider<IntentNavigator> p15, Provider<PermissionChecker> p16, Provider<AppPrefs> p17, Provider<SmsStatusUseCase> p18, Provider<ResendSmsUseCase> p19, Provider<SendMessageUseCase> p20, Provider<SubscriptionManager2> p21, Provider<IdSequence> p22, Provider<BroadcastMessageController> p23, Provider<EventTracker2> p24, Provider<ContactSyncWorker> p25, Provider<MarkBlockedUseCase> p26, Provider<MarkStatusUseCase> p27, Provider<ComposeParamsUseCase> p28, Provider<AdLoaderFactory> p29) {
    return new SmsViewModelFactory(p0, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17, p18, p19, p20, p21, p22, p23, p24, p25, p26, p27, p28, p29);
  }
}
