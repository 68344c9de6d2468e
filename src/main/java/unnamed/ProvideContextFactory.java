/*
 * Exposes the module's Context to the graph; there is no provider input, so get() simply calls
 * provideContext on the stored module each time.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over AppModule.provideContext. */
public final class ProvideContextFactory implements Factory<Context> {
  private final AppModule module;

  public ProvideContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provide(module);
  }

  public static ProvideContextFactory create(AppModule module) {
    return new ProvideContextFactory(module);
  }

  public static Context provide(AppModule module) {
    // Throws NullPointerException if the module yields a null Context.
    return Preconditions.checkNotNullFromProvides(module.provideContext());
  }
}
