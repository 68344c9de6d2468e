/*
 * Supplies a ViewModel to the injection graph by wrapping a RecipientPickerViewModel through the
 * helper's asViewModel. get() pulls the picker from p0 and delegates to the static provide(),
 * which callers already holding an instance can use directly.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over BroadcastGroupHelper.asViewModel. */
public final class ProvideBroadcastGroupViewModelFactory implements Factory<ViewModel> {
  private final BroadcastGroupHelper module;
  private final Provider<RecipientPickerViewModel> p0;

  public ProvideBroadcastGroupViewModelFactory(BroadcastGroupHelper module, Provider<RecipientPickerViewModel> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public ViewModel get() {
    return provide(module, p0.get());
  }

  public static ProvideBroadcastGroupViewModelFactory create(BroadcastGroupHelper module, Provider<RecipientPickerViewModel> p0) {
    return new ProvideBroadcastGroupViewModelFactory(module, p0);
  }

  public static ViewModel provide(BroadcastGroupHelper module, RecipientPickerViewModel instance0) {
    // A null from asViewModel makes checkNotNullFromProvides throw NullPointerException here, so
    // consumers never receive null.
    return Preconditions.checkNotNullFromProvides(module.asViewModel(instance0));
  }
}
