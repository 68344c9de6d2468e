/*
 * Only a static provide() exists, turning a DataRepositoryImpl into the DataRepository that
 * AppModule.bindDataRepository returns; a null result throws.
 */
package unnamed;

import dagger.internal.Preconditions;

/** Dagger-style factory over AppModule.bindDataRepository. */
public final class ProvideAttachmentRepositoryFactory {
  private ProvideAttachmentRepositoryFactory() {}

  public static DataRepository provide(AppModule module, DataRepositoryImpl instance) {
    return Preconditions.checkNotNullFromProvides(module.bindDataRepository(instance));
  }
}
