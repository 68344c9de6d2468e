/*
 * Builds an RcsRegistrationManager from fifteen providers. get reads every provider at each call
 * and creates a new manager, passing fourteen values straight through and wrapping the
 * ReceiveSmsUseCase in a new ReceiveMsgUseCase, which turns the stack's Sms into stored messages.
 * create and the constructor only keep the providers, so nothing is built until get.
 */
package unnamed;

import android.content.Context;
import com.galsavik.messages.util.EventTracker2;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides RcsRegistrationManager for JioMessageComponent. */
public final class RcsRegistrationFactory implements Factory<RcsRegistrationManager> {
  private final Provider<OnComposingEvent> p0;
  private final Provider<UpdateRcsConfig> p1;
  private final Provider<UpdateRcsContact> p2;
  private final Provider<SendQueuedMessage> p3;
  private final Provider<AppPrefs> p4;
  private final Provider<BotMessageProcessor> p5;
  private final Provider<DeliveryErrorStatus> p6;
  private final Provider<Context> p7;
  /**
   * The only provider not handed over as is: get wraps its value in ReceiveMsgUseCase.
   */
  private final Provider<ReceiveSmsUseCase> p8;
  private final Provider<EventTracker2> p9;
  private final Provider<IdSequence> p10;
  private final Provider<MarkStatusUseCase> p11;
  private final Provider<ThreadCache> p12;
  private final Provider<CellIdUseCase> p13;
  private final Provider<PermissionChecker> p14;

  /**
   * The p numbers follow the manager's constructor order; since the fifteen types all differ, a
   * wrong order fails to compile rather than passing the wrong value.
   */
  public RcsRegistrationFactory(Provider<OnComposingEvent> p0, Provider<UpdateRcsConfig> p1, Provider<UpdateRcsContact> p2, Provider<SendQueuedMessage> p3, Provider<AppPrefs> p4, Provider<BotMessageProcessor> p5, Provider<DeliveryErrorStatus> p6, Provider<Context> p7, Provider<ReceiveSmsUseCase> p8, Provider<EventTracker2> p9, Provider<IdSequence> p10, Provider<MarkStatusUseCase> p11, Provider<ThreadCache> p12, Provider<CellIdUseCase> p13, Provider<PermissionChecker> p14) {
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
  }

  @Override
  public RcsRegistrationManager get() {
    // This factory caches nothing: each get yields a new manager and a new ReceiveMsgUseCase, and
    // any sharing of one instance is left to the provider around it.
    return new RcsRegistrationManager(p0.get(), p1.get(), p2.get(), p3.get(), p4.get(), p5.get(), p6.get(), p7.get(), new ReceiveMsgUseCase(p8.get()), p9.get(), p10.get(), p11.get(), p12.get(), p13.get(), p14.get());
  }

  public static RcsRegistrationFactory create(Provider<OnComposingEvent> p0, Provider<UpdateRcsConfig> p1, Provider<UpdateRcsContact> p2, Provider<SendQueuedMessage> p3, Provider<AppPrefs> p4, Provider<BotMessageProcessor> p5, Provider<DeliveryErrorStatus> p6, Provider<Context> p7, Provider<ReceiveSmsUseCase> p8, Provider<EventTracker2> p9, Provider<IdSequence> p10, Provider<MarkStatusUseCase> p11, Provider<ThreadCache> p12, Provider<CellIdUseCase> p13, Provider<PermissionChecker> p14) {
    return new RcsRegistrationFactory(p0, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14);
  }
}
