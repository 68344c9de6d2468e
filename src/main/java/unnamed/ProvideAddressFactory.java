/*
 * Resolves a String by asking SmsModule.provideAddress for the SMSActivity the provider gives at
 * each get(), and fails instead of passing on a null.
 */
package unnamed;

import com.galsavik.messages.messages.compose.SMSActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over SmsModule.provideAddress. */
public final class ProvideAddressFactory implements Factory<String> {
  private final SmsModule module;
  private final Provider<SMSActivity> p0;

  public ProvideAddressFactory(SmsModule module, Provider<SMSActivity> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public String get() {
    return provide(module, p0.get());
  }

  public static ProvideAddressFactory create(SmsModule module, Provider<SMSActivity> p0) {
    return new ProvideAddressFactory(module, p0);
  }

  public static String provide(SmsModule module, SMSActivity instance0) {
    // checkNotNullFromProvides throws a NullPointerException when provideAddress returns null,
    // since the provided String is not declared nullable.
    return Preconditions.checkNotNullFromProvides(module.provideAddress(instance0));
  }
}
