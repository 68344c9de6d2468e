/*
 * Builds the RxSharedPreferences binding from a Context: get() takes the Context from p0 and
 * passes it to the module's provideSharedPreferences through provide().
 */
package unnamed;

import android.content.Context;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over AppModule.provideSharedPreferences. */
public final class ProvidePreferencesFactory implements Factory<RxSharedPreferences> {
  private final AppModule module;
  /**
   * The Context comes from the graph via this provider on each get(), so no Context is captured
   * when the factory is built.
   */
  private final Provider<Context> p0;

  public ProvidePreferencesFactory(AppModule module, Provider<Context> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public RxSharedPreferences get() {
    return provide(module, p0.get());
  }

  public static ProvidePreferencesFactory create(AppModule module, Provider<Context> p0) {
    return new ProvidePreferencesFactory(module, p0);
  }

  public static RxSharedPreferences provide(AppModule module, Context instance0) {
    // Null results throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideSharedPreferences(instance0));
  }
}
