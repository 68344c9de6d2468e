/*
 * Builds a new BotMessageProcessor on every get call. It pulls one value from each of its six
 * providers at that moment. The values go to the constructor in this order: MessageRepository,
 * Context, IdSequence, AppPrefs, MarkStatusUseCase, ReceiveSmsUseCase.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides BotMessageProcessor for JioMessageComponent. */
public final class BotRetryProcessorFactory implements Factory<BotMessageProcessor> {
  private final Provider<MessageRepository> p0;
  private final Provider<Context> p1;
  private final Provider<IdSequence> p2;
  private final Provider<AppPrefs> p3;
  private final Provider<MarkStatusUseCase> p4;
  private final Provider<ReceiveSmsUseCase> p5;

  public BotRetryProcessorFactory(Provider<MessageRepository> p0, Provider<Context> p1, Provider<IdSequence> p2, Provider<AppPrefs> p3, Provider<MarkStatusUseCase> p4, Provider<ReceiveSmsUseCase> p5) {
    this.p0 = p0;
    this.p1 = p1;
    this.p2 = p2;
    this.p3 = p3;
    this.p4 = p4;
    this.p5 = p5;
  }

  @Override
  public BotMessageProcessor get() {
    // Each get queries every provider again, so a provider that creates instances yields fresh
    // ones for each processor.
    return new BotMessageProcessor(p0.get(), p1.get(), p2.get(), p3.get(), p4.get(), p5.get());
  }

  public static BotRetryProcessorFactory create(Provider<MessageRepository> p0, Provider<Context> p1, Provider<IdSequence> p2, Provider<AppPrefs> p3, Provider<MarkStatusUseCase> p4, Provider<ReceiveSmsUseCase> p5) {
    return new BotRetryProcessorFactory(p0, p1, p2, p3, p4, p5);
  }
}
