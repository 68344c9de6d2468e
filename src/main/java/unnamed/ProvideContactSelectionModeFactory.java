/*
 * Supplies a String taken from a ContactSelectionActivity via the module's provideAddress; get()
 * resolves the activity from p0 and routes it through the static provide().
 */
package unnamed;

import com.galsavik.messages.group.ContactSelectionActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over ContactSelectionModule.provideAddress. */
public final class ProvideContactSelectionModeFactory implements Factory<String> {
  private final ContactSelectionModule module;
  private final Provider<ContactSelectionActivity> p0;

  public ProvideContactSelectionModeFactory(ContactSelectionModule module, Provider<ContactSelectionActivity> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public String get() {
    return provide(module, p0.get());
  }

  public static ProvideContactSelectionModeFactory create(ContactSelectionModule module, Provider<ContactSelectionActivity> p0) {
    return new ProvideContactSelectionModeFactory(module, p0);
  }

  public static String provide(ContactSelectionModule module, ContactSelectionActivity instance0) {
    // A null address from provideAddress is not passed on: checkNotNullFromProvides throws
    // NullPointerException, so an injected String here is never null.
    return Preconditions.checkNotNullFromProvides(module.provideAddress(instance0));
  }
}
