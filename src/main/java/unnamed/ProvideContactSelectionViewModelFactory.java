/*
 * Turns a ContactSuggestionsPresenter into the ViewModel the graph injects: get() fetches the
 * presenter from p0 and passes it to the module's provideViewModel inside provide().
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over ContactSelectionModule.provideViewModel. */
public final class ProvideContactSelectionViewModelFactory implements Factory<ViewModel> {
  private final ContactSelectionModule module;
  private final Provider<ContactSuggestionsPresenter> p0;

  public ProvideContactSelectionViewModelFactory(ContactSelectionModule module, Provider<ContactSuggestionsPresenter> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public ViewModel get() {
    return provide(module, p0.get());
  }

  public static ProvideContactSelectionViewModelFactory create(ContactSelectionModule module, Provider<ContactSuggestionsPresenter> p0) {
    return new ProvideContactSelectionViewModelFactory(module, p0);
  }

  public static ViewModel provide(ContactSelectionModule module, ContactSuggestionsPresenter instance0) {
    // The result is typed only as ViewModel; the null check throws NullPointerException if
    // provideViewModel returns null instead of letting the graph hand out a null.
    return Preconditions.checkNotNullFromProvides(module.provideViewModel(instance0));
  }
}
