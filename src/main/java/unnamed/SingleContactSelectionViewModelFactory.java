/*
 * Supplies ContactSearchPresenter from two strings, a ContactFilter, a ConversationSource and a
 * SyncManager, building a new presenter on every get().
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides ContactSearchPresenter for JioMessageComponent. */
public final class SingleContactSelectionViewModelFactory implements Factory<ContactSearchPresenter> {
  private final Provider<String> p0;
  private final Provider<String> p1;
  private final Provider<ContactFilter> p2;
  private final Provider<ConversationSource> p3;
  private final Provider<SyncManager> p4;

  public SingleContactSelectionViewModelFactory(Provider<String> p0, Provider<String> p1, Provider<ContactFilter> p2, Provider<ConversationSource> p3, Provider<SyncManager> p4) {
    this.p0 = p0;
    this.p1 = p1;
    this.p2 = p2;
    this.p3 = p3;
    this.p4 = p4;
  }

  @Override
  public ContactSearchPresenter get() {
    // The two String providers fill the presenter's first two parameters in order. Both share one
    // type, so swapping them in create() would still compile and pass the values crossed.
    return new ContactSearchPresenter(p0.get(), p1.get(), p2.get(), p3.get(), p4.get());
  }

  public static SingleContactSelectionViewModelFactory create(Provider<String> p0, Provider<String> p1, Provider<ContactFilter> p2, Provider<ConversationSource> p3, Provider<SyncManager> p4) {
    return new SingleContactSelectionViewModelFactory(p0, p1, p2, p3, p4);
  }
}
