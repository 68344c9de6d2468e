/*
 * Supplies a new ContactFilter at each get, built on the PhoneNumberFilter from its provider;
 * RecipientMatcher uses such a filter to match a recipient's contact against a search query.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides ContactFilter for JioMessageComponent. */
public final class RecipientMapperFactory implements Factory<ContactFilter> {
  private final Provider<PhoneNumberFilter> p0;

  public RecipientMapperFactory(Provider<PhoneNumberFilter> p0) {
    this.p0 = p0;
  }

  @Override
  public ContactFilter get() {
    return new ContactFilter(p0.get());
  }

  public static RecipientMapperFactory create(Provider<PhoneNumberFilter> p0) {
    return new RecipientMapperFactory(p0);
  }
}
