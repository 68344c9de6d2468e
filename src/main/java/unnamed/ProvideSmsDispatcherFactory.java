/*
 * Binds ContactCursorProvider to a ContactsDataSource: get() resolves the data source from p0 and
 * returns the module's bindContactMapper result through provide().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over AppModule.bindContactMapper. */
public final class ProvideSmsDispatcherFactory implements Factory<ContactCursorProvider> {
  private final AppModule module;
  /**
   * Consulted lazily, once per get() call, so building the factory does not build the data source.
   */
  private final Provider<ContactsDataSource> p0;

  public ProvideSmsDispatcherFactory(AppModule module, Provider<ContactsDataSource> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public ContactCursorProvider get() {
    return provide(module, p0.get());
  }

  public static ProvideSmsDispatcherFactory create(AppModule module, Provider<ContactsDataSource> p0) {
    return new ProvideSmsDispatcherFactory(module, p0);
  }

  public static ContactCursorProvider provide(AppModule module, ContactsDataSource instance0) {
    // Null results throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.bindContactMapper(instance0));
  }
}
