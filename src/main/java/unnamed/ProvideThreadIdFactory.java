/*
 * Supplies the compose screen's thread id as a boxed Long: get reads the SMSActivity from its
 * provider at each call and asks SmsModule.provideThreadId through the static provide.
 */
package unnamed;

import com.galsavik.messages.messages.compose.SMSActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over SmsModule.provideThreadId. */
public final class ProvideThreadIdFactory implements Factory<Long> {
  private final SmsModule module;
  private final Provider<SMSActivity> p0;

  public ProvideThreadIdFactory(SmsModule module, Provider<SMSActivity> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public Long get() {
    return provide(module, p0.get());
  }

  public static ProvideThreadIdFactory create(SmsModule module, Provider<SMSActivity> p0) {
    return new ProvideThreadIdFactory(module, p0);
  }

  public static Long provide(SmsModule module, SMSActivity instance0) {
    // A null Long throws a NullPointerException here, so the module must always produce a number,
    // never null.
    return Preconditions.checkNotNullFromProvides(module.provideThreadId(instance0));
  }
}
