/*
 * Builds a new AppPrefs on every get call around the RxSharedPreferences its provider returns at
 * that moment; create only forwards to the constructor.
 */
package unnamed;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides AppPrefs for JioMessageComponent. */
public final class AppPreferencesFactory implements Factory<AppPrefs> {
  private final Provider<RxSharedPreferences> p0;

  public AppPreferencesFactory(Provider<RxSharedPreferences> p0) {
    this.p0 = p0;
  }

  @Override
  public AppPrefs get() {
    return new AppPrefs(p0.get());
  }

  public static AppPreferencesFactory create(Provider<RxSharedPreferences> p0) {
    return new AppPreferencesFactory(p0);
  }
}
