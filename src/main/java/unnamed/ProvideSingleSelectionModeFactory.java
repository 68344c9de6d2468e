/*
 * Supplies a String from a SingleContactSelectionActivity via the module's provideAddress: get()
 * fetches the activity from p0 and hands it to the static provide().
 */
package unnamed;

import com.galsavik.messages.messages.compose.SingleContactSelectionActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over SingleContactSelectionModule.provideAddress. */
public final class ProvideSingleSelectionModeFactory implements Factory<String> {
  private final SingleContactSelectionModule module;
  private final Provider<SingleContactSelectionActivity> p0;

  public ProvideSingleSelectionModeFactory(SingleContactSelectionModule module, Provider<SingleContactSelectionActivity> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public String get() {
    return provide(module, p0.get());
  }

  /**
   * Static counterpart of the constructor; it stores the arguments and does not call p0.
   */
  public static ProvideSingleSelectionModeFactory create(SingleContactSelectionModule module, Provider<SingleContactSelectionActivity> p0) {
    return new ProvideSingleSelectionModeFactory(module, p0);
  }

  public static String provide(SingleContactSelectionModule module, SingleContactSelectionActivity instance0) {
    // checkNotNullFromProvides turns a null address into NullPointerException; any non-null
    // String, empty included, passes through.
    return Preconditions.checkNotNullFromProvides(module.provideAddress(instance0));
  }
}
