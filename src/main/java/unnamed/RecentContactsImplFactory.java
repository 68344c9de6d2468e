/*
 * Supplies a new RecentContactRepositoryImpl at each get; it takes no providers because the
 * repository reaches its data through RealmRepository's calls.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides RecentContactRepositoryImpl for JioMessageComponent. */
public final class RecentContactsImplFactory implements Factory<RecentContactRepositoryImpl> {

  public RecentContactsImplFactory() {
  }

  @Override
  public RecentContactRepositoryImpl get() {
    return new RecentContactRepositoryImpl();
  }

  public static RecentContactsImplFactory create() {
    return new RecentContactsImplFactory();
  }
}
