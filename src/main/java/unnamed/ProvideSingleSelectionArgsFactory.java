/*
 * Pulls a query String out of a SingleContactSelectionActivity: get() resolves the activity from
 * p0 and returns the module's provideQuery result through provide().
 */
package unnamed;

import com.galsavik.messages.messages.compose.SingleContactSelectionActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over SingleContactSelectionModule.provideQuery. */
public final class ProvideSingleSelectionArgsFactory implements Factory<String> {
  private final SingleContactSelectionModule module;
  /**
   * The activity is fetched anew on every get(), not stored.
   */
  private final Provider<SingleContactSelectionActivity> p0;

  public ProvideSingleSelectionArgsFactory(SingleContactSelectionModule module, Provider<SingleContactSelectionActivity> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public String get() {
    return provide(module, p0.get());
  }

  public static ProvideSingleSelectionArgsFactory create(SingleContactSelectionModule module, Provider<SingleContactSelectionActivity> p0) {
    return new ProvideSingleSelectionArgsFactory(module, p0);
  }

  public static String provide(SingleContactSelectionModule module, SingleContactSelectionActivity instance0) {
    // Only a null String is rejected, with NullPointerException; an empty String is returned as
    // is.
    return Preconditions.checkNotNullFromProvides(module.provideQuery(instance0));
  }
}
