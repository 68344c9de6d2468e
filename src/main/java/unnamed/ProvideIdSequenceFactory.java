/*
 * Binds IdSequence to a TimeSequenceGenerator: each get() takes a generator from p0 and returns
 * what the module's bindIdSequence makes of it, via provide().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over AppModule.bindIdSequence. */
public final class ProvideIdSequenceFactory implements Factory<IdSequence> {
  private final AppModule module;
  private final Provider<TimeSequenceGenerator> p0;

  public ProvideIdSequenceFactory(AppModule module, Provider<TimeSequenceGenerator> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public IdSequence get() {
    return provide(module, p0.get());
  }

  public static ProvideIdSequenceFactory create(AppModule module, Provider<TimeSequenceGenerator> p0) {
    return new ProvideIdSequenceFactory(module, p0);
  }

  public static IdSequence provide(AppModule module, TimeSequenceGenerator instance0) {
    // Fails with NullPointerException if bindIdSequence returns null; otherwise the module's
    // result is returned as is.
    return Preconditions.checkNotNullFromProvides(module.bindIdSequence(instance0));
  }
}
