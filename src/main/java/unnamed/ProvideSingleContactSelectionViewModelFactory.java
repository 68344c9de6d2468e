/*
 * Wraps a ContactSearchPresenter as the ViewModel the graph injects: get() fetches the presenter
 * from p0 and passes it to the module's provideViewModel through the static provide().
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over SingleContactSelectionModule.provideViewModel. */
public final class ProvideSingleContactSelectionViewModelFactory implements Factory<ViewModel> {
  private final SingleContactSelectionModule module;
  /**
   * Read only in get(), so each ViewModel request resolves the presenter anew according to p0's
   * own binding.
   */
  private final Provider<ContactSearchPresenter> p0;

  public ProvideSingleContactSelectionViewModelFactory(SingleContactSelectionModule module, Provider<ContactSearchPresenter> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public ViewModel get() {
    return provide(module, p0.get());
  }

  public static ProvideSingleContactSelectionViewModelFactory create(SingleContactSelectionModule module, Provider<ContactSearchPresenter> p0) {
    return new ProvideSingleContactSelectionViewModelFactory(module, p0);
  }

  public static ViewModel provide(SingleContactSelectionModule module, ContactSearchPresenter instance0) {
    // A null from provideViewModel throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideViewModel(instance0));
  }
}
