/*
 * Binds SyncManager to SyncManagerImpl: get takes the implementation from its provider at each
 * call and passes it through AppModule.bindSyncManager, so callers receive whatever that provider
 * returns.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over AppModule.bindSyncManager. */
public final class ProvideSyncRepositoryFactory implements Factory<SyncManager> {
  private final AppModule module;
  private final Provider<SyncManagerImpl> p0;

  public ProvideSyncRepositoryFactory(AppModule module, Provider<SyncManagerImpl> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public SyncManager get() {
    return provide(module, p0.get());
  }

  public static ProvideSyncRepositoryFactory create(AppModule module, Provider<SyncManagerImpl> p0) {
    return new ProvideSyncRepositoryFactory(module, p0);
  }

  public static SyncManager provide(AppModule module, SyncManagerImpl instance0) {
    // bindSyncManager must not return null, or this throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.bindSyncManager(instance0));
  }
}
