/*
 * Supplies CellIdUseCase to the graph, built from the AppPrefs and a Context on every get().
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides CellIdUseCase (the graph's SettingsSync) for JioMessageComponent. */
public final class SettingsSyncFactory implements Factory<CellIdUseCase> {
  private final Provider<AppPrefs> p0;
  private final Provider<Context> p1;

  public SettingsSyncFactory(Provider<AppPrefs> p0, Provider<Context> p1) {
    this.p0 = p0;
    this.p1 = p1;
  }

  @Override
  public CellIdUseCase get() {
    // There is no caching. Each call constructs a new use case and asks both providers again.
    return new CellIdUseCase(p0.get(), p1.get());
  }

  public static SettingsSyncFactory create(Provider<AppPrefs> p0, Provider<Context> p1) {
    return new SettingsSyncFactory(p0, p1);
  }
}
