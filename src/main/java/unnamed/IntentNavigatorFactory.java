/*
 * Builds an IntentNavigator from a Context and a PermissionChecker. It takes each one from its
 * provider only when get() runs, and each call makes a new navigator.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides IntentNavigator for JioMessageComponent. */
public final class IntentNavigatorFactory implements Factory<IntentNavigator> {
  private final Provider<Context> p0;
  private final Provider<PermissionChecker> p1;

  public IntentNavigatorFactory(Provider<Context> p0, Provider<PermissionChecker> p1) {
    this.p0 = p0;
    this.p1 = p1;
  }

  @Override
  public IntentNavigator get() {
    return new IntentNavigator(p0.get(), p1.get());
  }

  public static IntentNavigatorFactory create(Provider<Context> p0, Provider<PermissionChecker> p1) {
    return new IntentNavigatorFactory(p0, p1);
  }
}
