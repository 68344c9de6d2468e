/*
 * Builds a new ContactSyncWorker from the SyncManager provider on each get() call; nothing is
 * cached here.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides ContactSyncWorker for JioMessageComponent. */
public final class SyncUseCaseFactory implements Factory<ContactSyncWorker> {
  private final Provider<SyncManager> p0;

  public SyncUseCaseFactory(Provider<SyncManager> p0) {
    this.p0 = p0;
  }

  @Override
  public ContactSyncWorker get() {
    // The provider is read per call, not at construction.
    return new ContactSyncWorker(p0.get());
  }

  public static SyncUseCaseFactory create(Provider<SyncManager> p0) {
    return new SyncUseCaseFactory(p0);
  }
}
