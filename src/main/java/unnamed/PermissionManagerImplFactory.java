/*
 * Builds a fresh PermissionChecker on every get(), taking the Context from the held provider at
 * that call; it mirrors the @Inject constructor, so nothing else about the checker is configured
 * here.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides PermissionChecker for JioMessageComponent. */
public final class PermissionManagerImplFactory implements Factory<PermissionChecker> {
  private final Provider<Context> p0;

  public PermissionManagerImplFactory(Provider<Context> p0) {
    this.p0 = p0;
  }

  @Override
  public PermissionChecker get() {
    return new PermissionChecker(p0.get());
  }

  public static PermissionManagerImplFactory create(Provider<Context> p0) {
    return new PermissionManagerImplFactory(p0);
  }
}
