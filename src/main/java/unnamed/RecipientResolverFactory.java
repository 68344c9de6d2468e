/*
 * Supplies a new RecipientResolver at each get from a ContactFilter and a PhoneNumberFilter. The
 * resolver, a RecipientMatcher, tries the contact filter first when the recipient has a contact
 * and falls back to the phone filter on the address.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides RecipientResolver for JioMessageComponent. */
public final class RecipientResolverFactory implements Factory<RecipientResolver> {
  private final Provider<ContactFilter> p0;
  private final Provider<PhoneNumberFilter> p1;

  public RecipientResolverFactory(Provider<ContactFilter> p0, Provider<PhoneNumberFilter> p1) {
    this.p0 = p0;
    this.p1 = p1;
  }

  @Override
  public RecipientResolver get() {
    return new RecipientResolver(p0.get(), p1.get());
  }

  public static RecipientResolverFactory create(Provider<ContactFilter> p0, Provider<PhoneNumberFilter> p1) {
    return new RecipientResolverFactory(p0, p1);
  }
}
