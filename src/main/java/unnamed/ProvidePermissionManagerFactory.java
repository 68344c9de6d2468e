/*
 * Supplies PermissionChecker by feeding a PermissionChecker from p0 through the module's
 * bindPermissionManager, so input and output share one type.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over AppModule.bindPermissionManager. */
public final class ProvidePermissionManagerFactory implements Factory<PermissionChecker> {
  private final AppModule module;
  /**
   * Provides the input checker; read only inside get().
   */
  private final Provider<PermissionChecker> p0;

  public ProvidePermissionManagerFactory(AppModule module, Provider<PermissionChecker> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public PermissionChecker get() {
    return provide(module, p0.get());
  }

  public static ProvidePermissionManagerFactory create(AppModule module, Provider<PermissionChecker> p0) {
    return new ProvidePermissionManagerFactory(module, p0);
  }

  // The graph hands the bound PermissionManager to classes that take the PermissionChecker it binds.
  public static PermissionChecker provide(AppModule module, PermissionChecker instance0) {
    // The null-checked result is cast to PermissionChecker, so an object of any other type fails
    // with ClassCastException; a null fails earlier with NullPointerException.
    return (PermissionChecker) Preconditions.checkNotNullFromProvides(module.bindPermissionManager(instance0));
  }
}
