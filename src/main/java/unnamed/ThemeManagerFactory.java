/*
 * Builds a new ThemeManager on each get() call from the current Context and AppPrefs values of its
 * two providers.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides ThemeManager for JioMessageComponent. */
public final class ThemeManagerFactory implements Factory<ThemeManager> {
  private final Provider<Context> p0;
  private final Provider<AppPrefs> p1;

  public ThemeManagerFactory(Provider<Context> p0, Provider<AppPrefs> p1) {
    this.p0 = p0;
    this.p1 = p1;
  }

  @Override
  public ThemeManager get() {
    // The argument order matches ThemeManager's parameters: the Context first, then the AppPrefs.
    return new ThemeManager(p0.get(), p1.get());
  }

  public static ThemeManagerFactory create(Provider<Context> p0, Provider<AppPrefs> p1) {
    return new ThemeManagerFactory(p0, p1);
  }
}
