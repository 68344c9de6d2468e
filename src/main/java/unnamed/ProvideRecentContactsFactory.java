/*
 * Exposes a RecentContactRepositoryImpl as RecentContactRepository: get() fetches the
 * implementation from p0 and passes it to the module's bindRecentContactRepository inside
 * provide().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over AppModule.bindRecentContactRepository. */
public final class ProvideRecentContactsFactory implements Factory<RecentContactRepository> {
  private final AppModule module;
  private final Provider<RecentContactRepositoryImpl> p0;

  public ProvideRecentContactsFactory(AppModule module, Provider<RecentContactRepositoryImpl> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public RecentContactRepository get() {
    return provide(module, p0.get());
  }

  /**
   * Equivalent to the constructor; p0 is stored, not called.
   */
  public static ProvideRecentContactsFactory create(AppModule module, Provider<RecentContactRepositoryImpl> p0) {
    return new ProvideRecentContactsFactory(module, p0);
  }

  public static RecentContactRepository provide(AppModule module, RecentContactRepositoryImpl instance0) {
    // checkNotNullFromProvides throws NullPointerException when the binding returns null; a
    // non-null result is returned unchanged.
    return Preconditions.checkNotNullFromProvides(module.bindRecentContactRepository(instance0));
  }
}
