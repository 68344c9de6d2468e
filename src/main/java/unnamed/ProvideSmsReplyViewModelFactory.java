/*
 * Exposes an SmsReplyViewModel under the plain ViewModel type: get() pulls it from p0 and passes
 * it to the module's provideViewModel inside provide().
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over SmsReplyModule.provideViewModel. */
public final class ProvideSmsReplyViewModelFactory implements Factory<ViewModel> {
  private final SmsReplyModule module;
  private final Provider<SmsReplyViewModel> p0;

  public ProvideSmsReplyViewModelFactory(SmsReplyModule module, Provider<SmsReplyViewModel> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public ViewModel get() {
    return provide(module, p0.get());
  }

  public static ProvideSmsReplyViewModelFactory create(SmsReplyModule module, Provider<SmsReplyViewModel> p0) {
    return new ProvideSmsReplyViewModelFactory(module, p0);
  }

  public static ViewModel provide(SmsReplyModule module, SmsReplyViewModel instance0) {
    // The null check throws NullPointerException if provideViewModel returns null; the result is
    // handed out typed only as ViewModel.
    return Preconditions.checkNotNullFromProvides(module.provideViewModel(instance0));
  }
}
