package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over AppModule.bindPermissionManager. */
public final class ProvidePermissionManagerFactory implements Factory<PermissionManager> {
  private final AppModule module;
  private final Provider<PermissionChecker> p0;

  public ProvidePermissionManagerFactory(AppModule module, Provider<PermissionChecker> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public PermissionManager get() {
    return provide(module, p0.get());
  }

  public static ProvidePermissionManagerFactory create(AppModule module, Provider<PermissionChecker> p0) {
    return new ProvidePermissionManagerFactory(module, p0);
  }

  public static PermissionManager provide(AppModule module, PermissionChecker instance0) {
    return Preconditions.checkNotNullFromProvides(module.bindPermissionManager(instance0));
  }
}
