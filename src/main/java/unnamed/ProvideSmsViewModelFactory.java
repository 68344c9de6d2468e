/*
 * Exposes an SmsViewModel under the plain ViewModel type: each get() pulls it from p0 and passes
 * it through the module's provideViewModel in provide().
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over SmsModule.provideViewModel. */
public final class ProvideSmsViewModelFactory implements Factory<ViewModel> {
  private final SmsModule module;
  private final Provider<SmsViewModel> p0;

  public ProvideSmsViewModelFactory(SmsModule module, Provider<SmsViewModel> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public ViewModel get() {
    return provide(module, p0.get());
  }

  /**
   * Static form of the constructor; p0 is not called here.
   */
  public static ProvideSmsViewModelFactory create(SmsModule module, Provider<SmsViewModel> p0) {
    return new ProvideSmsViewModelFactory(module, p0);
  }

  public static ViewModel provide(SmsModule module, SmsViewModel instance0) {
    // Throws NullPointerException if provideViewModel returns null, so the injected ViewModel is
    // never null.
    return Preconditions.checkNotNullFromProvides(module.provideViewModel(instance0));
  }
}
