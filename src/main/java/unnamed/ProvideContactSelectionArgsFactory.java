/*
 * Extracts a query String from a ContactSelectionActivity for injection: get() obtains the
 * activity from p0 and calls the module's provideQuery on it through provide().
 */
package unnamed;

import com.galsavik.messages.group.ContactSelectionActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over ContactSelectionModule.provideQuery. */
public final class ProvideContactSelectionArgsFactory implements Factory<String> {
  private final ContactSelectionModule module;
  private final Provider<ContactSelectionActivity> p0;

  public ProvideContactSelectionArgsFactory(ContactSelectionModule module, Provider<ContactSelectionActivity> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public String get() {
    // The activity is fetched on every call, so the string reflects whatever activity p0 returns
    // at that moment rather than one captured at construction.
    return provide(module, p0.get());
  }

  public static ProvideContactSelectionArgsFactory create(ContactSelectionModule module, Provider<ContactSelectionActivity> p0) {
    return new ProvideContactSelectionArgsFactory(module, p0);
  }

  public static String provide(ContactSelectionModule module, ContactSelectionActivity instance0) {
    return Preconditions.checkNotNullFromProvides(module.provideQuery(instance0));
  }
}
