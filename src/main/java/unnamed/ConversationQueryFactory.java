/*
 * Builds a new ContactRecipientFilter on each get() call around the RecipientResolver from p0.
 * create is a static form of the constructor.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides ContactRecipientFilter for JioMessageComponent. */
public final class ConversationQueryFactory implements Factory<ContactRecipientFilter> {
  private final Provider<RecipientResolver> p0;

  public ConversationQueryFactory(Provider<RecipientResolver> p0) {
    this.p0 = p0;
  }

  @Override
  public ContactRecipientFilter get() {
    // The resolver is taken from p0 at call time, and every call returns a separate filter.
    return new ContactRecipientFilter(p0.get());
  }

  public static ConversationQueryFactory create(Provider<RecipientResolver> p0) {
    return new ConversationQueryFactory(p0);
  }
}
