/*
 * Turns a ConversationListPresenter into the injected ViewModel: get() fetches the presenter from
 * p0 and passes it to the module's provideViewModel through provide().
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over JioMessageModule.provideViewModel. */
public final class ProvideMainViewModelFactory implements Factory<ViewModel> {
  private final JioMessageModule module;
  /**
   * Only consulted in get(), so the presenter is created on demand, and each call may yield a new
   * or shared one depending on how p0 is bound.
   */
  private final Provider<ConversationListPresenter> p0;

  public ProvideMainViewModelFactory(JioMessageModule module, Provider<ConversationListPresenter> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public ViewModel get() {
    return provide(module, p0.get());
  }

  public static ProvideMainViewModelFactory create(JioMessageModule module, Provider<ConversationListPresenter> p0) {
    return new ProvideMainViewModelFactory(module, p0);
  }

  public static ViewModel provide(JioMessageModule module, ConversationListPresenter instance0) {
    return Preconditions.checkNotNullFromProvides(module.provideViewModel(instance0));
  }
}
