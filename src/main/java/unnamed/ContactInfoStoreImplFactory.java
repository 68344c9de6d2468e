/*
 * Builds a new ContactRepository from a Context and the AppPrefs on each get() call. Both
 * providers are asked only at that moment, and create is a static form of the constructor.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides ContactRepository for JioMessageComponent. */
public final class ContactInfoStoreImplFactory implements Factory<ContactRepository> {
  private final Provider<Context> p0;
  private final Provider<AppPrefs> p1;

  public ContactInfoStoreImplFactory(Provider<Context> p0, Provider<AppPrefs> p1) {
    this.p0 = p0;
    this.p1 = p1;
  }

  @Override
  public ContactRepository get() {
    // Arguments go in constructor order, Context then AppPrefs. Each call returns a fresh
    // instance, since nothing is cached here.
    return new ContactRepository(p0.get(), p1.get());
  }

  public static ContactInfoStoreImplFactory create(Provider<Context> p0, Provider<AppPrefs> p1) {
    return new ContactInfoStoreImplFactory(p0, p1);
  }
}
