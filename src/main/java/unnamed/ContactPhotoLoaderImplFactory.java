/*
 * Builds a new ContactsObserverRepo on each get() call from a Context and a SyncManager, taken
 * from their providers at that moment. create is a static form of the constructor.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides ContactsObserverRepo for JioMessageComponent. */
public final class ContactPhotoLoaderImplFactory implements Factory<ContactsObserverRepo> {
  private final Provider<Context> p0;
  private final Provider<SyncManager> p1;

  public ContactPhotoLoaderImplFactory(Provider<Context> p0, Provider<SyncManager> p1) {
    this.p0 = p0;
    this.p1 = p1;
  }

  @Override
  public ContactsObserverRepo get() {
    // A fresh instance comes back on every call. Two callers therefore get repositories that share
    // nothing this factory could give them.
    return new ContactsObserverRepo(p0.get(), p1.get());
  }

  public static ContactPhotoLoaderImplFactory create(Provider<Context> p0, Provider<SyncManager> p1) {
    return new ContactPhotoLoaderImplFactory(p0, p1);
  }
}
