/*
 * Supplies the compose screen's subject string: get reads the SMSActivity from its provider at
 * each call and hands it to SmsModule.provideSubject through the static provide, which both get
 * and direct callers use.
 */
package unnamed;

import com.galsavik.messages.messages.compose.SMSActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over SmsModule.provideSubject. */
public final class ProvideSubjectFactory implements Factory<String> {
  private final SmsModule module;
  private final Provider<SMSActivity> p0;

  public ProvideSubjectFactory(SmsModule module, Provider<SMSActivity> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public String get() {
    return provide(module, p0.get());
  }

  public static ProvideSubjectFactory create(SmsModule module, Provider<SMSActivity> p0) {
    return new ProvideSubjectFactory(module, p0);
  }

  public static String provide(SmsModule module, SMSActivity instance0) {
    // A null subject throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(module.provideSubject(instance0));
  }
}
