/*
 * Derives a Long from an SMSReplyActivity for injection: get() gets the activity from p0 and reads
 * the value with the module's provideThreadId in provide().
 */
package unnamed;

import com.galsavik.messages.messages.reply.SMSReplyActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over SmsReplyModule.provideThreadId. */
public final class ProvideReplyArgsFactory implements Factory<Long> {
  private final SmsReplyModule module;
  private final Provider<SMSReplyActivity> p0;

  public ProvideReplyArgsFactory(SmsReplyModule module, Provider<SMSReplyActivity> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public Long get() {
    return provide(module, p0.get());
  }

  public static ProvideReplyArgsFactory create(SmsReplyModule module, Provider<SMSReplyActivity> p0) {
    return new ProvideReplyArgsFactory(module, p0);
  }

  public static Long provide(SmsReplyModule module, SMSReplyActivity instance0) {
    // A null from provideThreadId makes checkNotNullFromProvides throw NullPointerException, so
    // injected Long values are never null.
    return Preconditions.checkNotNullFromProvides(module.provideThreadId(instance0));
  }
}
