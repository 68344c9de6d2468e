/*
 * Builds a new SubscriptionManager2 on each get() call from a Context and a PermissionChecker,
 * taken from their providers at that moment. create is a static form of the constructor.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides SubscriptionManager2 for JioMessageComponent. */
public final class ContactsReaderFactory implements Factory<SubscriptionManager2> {
  private final Provider<Context> p0;
  private final Provider<PermissionChecker> p1;

  public ContactsReaderFactory(Provider<Context> p0, Provider<PermissionChecker> p1) {
    this.p0 = p0;
    this.p1 = p1;
  }

  @Override
  public SubscriptionManager2 get() {
    // Each call returns a fresh instance, since nothing is cached here. The arguments follow
    // constructor order, Context first.
    return new SubscriptionManager2(p0.get(), p1.get());
  }

  public static ContactsReaderFactory create(Provider<Context> p0, Provider<PermissionChecker> p1) {
    return new ContactsReaderFactory(p0, p1);
  }
}
