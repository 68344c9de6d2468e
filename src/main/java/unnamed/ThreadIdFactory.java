/*
 * Supplies the graph's Long by asking ControllerIdHolder.getControllerId on every get(). The
 * static provide method does the work and can also be called without a factory instance.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over ControllerIdHolder.getControllerId. */
public final class ThreadIdFactory implements Factory<Long> {
  private final ControllerIdHolder module;

  public ThreadIdFactory(ControllerIdHolder module) {
    this.module = module;
  }

  @Override
  public Long get() {
    return provide(module);
  }

  public static ThreadIdFactory create(ControllerIdHolder module) {
    return new ThreadIdFactory(module);
  }

  public static Long provide(ControllerIdHolder module) {
    // A null controller id throws here instead of reaching the graph.
    return Preconditions.checkNotNullFromProvides(module.getControllerId());
  }
}
