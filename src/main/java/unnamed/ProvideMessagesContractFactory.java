/*
 * Binds CursorQuery to a CanonicalAddressProvider: get() resolves the provider instance from p0
 * and returns the module's bindAddressMapper result through provide().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over AppModule.bindAddressMapper. */
public final class ProvideMessagesContractFactory implements Factory<CursorQuery> {
  private final AppModule module;
  /**
   * Not the dependency itself but a source for it; p0.get() runs inside every get() call.
   */
  private final Provider<CanonicalAddressProvider> p0;

  public ProvideMessagesContractFactory(AppModule module, Provider<CanonicalAddressProvider> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public CursorQuery get() {
    return provide(module, p0.get());
  }

  public static ProvideMessagesContractFactory create(AppModule module, Provider<CanonicalAddressProvider> p0) {
    return new ProvideMessagesContractFactory(module, p0);
  }

  public static CursorQuery provide(AppModule module, CanonicalAddressProvider instance0) {
    // Null results raise NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.bindAddressMapper(instance0));
  }
}
