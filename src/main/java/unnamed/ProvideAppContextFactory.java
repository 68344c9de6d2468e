/*
 * Yields the ContentResolver that AppModule.provideContentResolver derives from the Context the
 * provider supplies, calling the module again on every get() rather than caching.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over AppModule.provideContentResolver. */
public final class ProvideAppContextFactory implements Factory<ContentResolver> {
  private final AppModule module;
  private final Provider<Context> p0;

  public ProvideAppContextFactory(AppModule module, Provider<Context> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public ContentResolver get() {
    return provide(module, p0.get());
  }

  public static ProvideAppContextFactory create(AppModule module, Provider<Context> p0) {
    return new ProvideAppContextFactory(module, p0);
  }

  /**
   * A null from the module ends in a NullPointerException from checkNotNullFromProvides rather
   * than a null ContentResolver reaching its users.
   */
  public static ContentResolver provide(AppModule module, Context instance0) {
    return Preconditions.checkNotNullFromProvides(module.provideContentResolver(instance0));
  }
}
