/*
 * Builds a new ContactSuggestionsPresenter on each get() call. It draws two strings, a
 * ContactFilter and a ConversationSource from their providers at that moment and passes them to
 * the constructor in the order p0 to p3.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides ContactSuggestionsPresenter for JioMessageComponent. */
public final class ContactSelectionViewModelFactory implements Factory<ContactSuggestionsPresenter> {
  /**
   * p0 and p1 have the same type, Provider<String>. Only the order the caller passes them in
   * decides which string each one carries.
   */
  private final Provider<String> p0;
  private final Provider<String> p1;
  private final Provider<ContactFilter> p2;
  private final Provider<ConversationSource> p3;

  public ContactSelectionViewModelFactory(Provider<String> p0, Provider<String> p1, Provider<ContactFilter> p2, Provider<ConversationSource> p3) {
    this.p0 = p0;
    this.p1 = p1;
    this.p2 = p2;
    this.p3 = p3;
  }

  @Override
  public ContactSuggestionsPresenter get() {
    // Arguments are passed by position. Swapping p0 and p1 at creation swaps the two strings the
    // presenter receives, and the compiler cannot catch it.
    return new ContactSuggestionsPresenter(p0.get(), p1.get(), p2.get(), p3.get());
  }

  public static ContactSelectionViewModelFactory create(Provider<String> p0, Provider<String> p1, Provider<ContactFilter> p2, Provider<ConversationSource> p3) {
    return new ContactSelectionViewModelFactory(p0, p1, p2, p3);
  }
}
