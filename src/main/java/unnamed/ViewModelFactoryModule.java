package unnamed;

import androidx.lifecycle.ViewModelProvider;
import dagger.internal.Preconditions;

/** Dagger-style factory over AppModule.provideViewModelFactory. */
public final class ViewModelFactoryModule {
  private ViewModelFactoryModule() {}

  public static ViewModelProvider.Factory provideFactory(AppModule module, ViewModelFactory instance) {
    return Preconditions.checkNotNullFromProvides(module.provideViewModelFactory(instance));
  }
}
