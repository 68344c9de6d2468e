/*
 * Resolves a boxed Long from BroadcastGroupHelper.getThreadId for the BroadcastGroupActivity the
 * provider gives; the helper stands where a module would, and getThreadId runs again on each
 * get().
 */
package unnamed;

import com.galsavik.messages.messages.group.BroadcastGroupActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over BroadcastGroupHelper.getThreadId. */
public final class ProvideBroadcastGroupArgsFactory implements Factory<Long> {
  private final BroadcastGroupHelper module;
  private final Provider<BroadcastGroupActivity> p0;

  public ProvideBroadcastGroupArgsFactory(BroadcastGroupHelper module, Provider<BroadcastGroupActivity> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public Long get() {
    return provide(module, p0.get());
  }

  public static ProvideBroadcastGroupArgsFactory create(BroadcastGroupHelper module, Provider<BroadcastGroupActivity> p0) {
    return new ProvideBroadcastGroupArgsFactory(module, p0);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if getThreadId returns null, so callers
   * unboxing the Long never meet a null.
   */
  public static Long provide(BroadcastGroupHelper module, BroadcastGroupActivity instance0) {
    return Preconditions.checkNotNullFromProvides(module.getThreadId(instance0));
  }
}
