/*
 * Creates a CanonicalAddressProvider from a context provider and a permission checker provider,
 * resolving both only when get is called and building a new instance on each call.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides CanonicalAddressProvider for JioMessageComponent. */
public final class MessagesContractImplFactory implements Factory<CanonicalAddressProvider> {
  private final Provider<Context> p0;
  private final Provider<PermissionChecker> p1;

  public MessagesContractImplFactory(Provider<Context> p0, Provider<PermissionChecker> p1) {
    this.p0 = p0;
    this.p1 = p1;
  }

  @Override
  public CanonicalAddressProvider get() {
    return new CanonicalAddressProvider(p0.get(), p1.get());
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static MessagesContractImplFactory create(Provider<Context> p0, Provider<PermissionChecker> p1) {
    return new MessagesContractImplFactory(p0, p1);
  }
}
