/*
 * Wraps a ChatPartPresenter as the ViewModel the graph injects: get() resolves the presenter from
 * p0 and hands it to the module's provideViewModel through provide().
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over GalleryModule.provideViewModel. */
public final class ProvideGalleryViewModelFactory implements Factory<ViewModel> {
  private final GalleryModule module;
  /**
   * Read on each get() rather than at construction, so the factory can be created before any
   * presenter exists.
   */
  private final Provider<ChatPartPresenter> p0;

  public ProvideGalleryViewModelFactory(GalleryModule module, Provider<ChatPartPresenter> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public ViewModel get() {
    return provide(module, p0.get());
  }

  public static ProvideGalleryViewModelFactory create(GalleryModule module, Provider<ChatPartPresenter> p0) {
    return new ProvideGalleryViewModelFactory(module, p0);
  }

  public static ViewModel provide(GalleryModule module, ChatPartPresenter instance0) {
    return Preconditions.checkNotNullFromProvides(module.provideViewModel(instance0));
  }
}
