/*
 * Yields the AdLoaderFactory binding: each get() asks p0 for a ContactsObserverRepo and hands it
 * to the module's bindListener via the static provide().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over AppModule.bindListener. */
public final class ProvideContactPhotoLoaderFactory implements Factory<AdLoaderFactory> {
  private final AppModule module;
  private final Provider<ContactsObserverRepo> p0;

  public ProvideContactPhotoLoaderFactory(AppModule module, Provider<ContactsObserverRepo> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public AdLoaderFactory get() {
    return provide(module, p0.get());
  }

  /**
   * Static counterpart of the constructor; it only stores the module and provider and resolves
   * nothing until get().
   */
  public static ProvideContactPhotoLoaderFactory create(AppModule module, Provider<ContactsObserverRepo> p0) {
    return new ProvideContactPhotoLoaderFactory(module, p0);
  }

  public static AdLoaderFactory provide(AppModule module, ContactsObserverRepo instance0) {
    return Preconditions.checkNotNullFromProvides(module.bindListener(instance0));
  }
}
