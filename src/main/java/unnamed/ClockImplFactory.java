/*
 * Builds a new MmsPartProvider on every get() call from the Context that p0 supplies. create is a
 * static form of the constructor.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides MmsPartProvider for JioMessageComponent. */
public final class ClockImplFactory implements Factory<MmsPartProvider> {
  private final Provider<Context> p0;

  public ClockImplFactory(Provider<Context> p0) {
    this.p0 = p0;
  }

  @Override
  public MmsPartProvider get() {
    // p0 is asked for the Context at each call, not when the factory is built, and nothing is
    // cached.
    return new MmsPartProvider(p0.get());
  }

  public static ClockImplFactory create(Provider<Context> p0) {
    return new ClockImplFactory(p0);
  }
}
