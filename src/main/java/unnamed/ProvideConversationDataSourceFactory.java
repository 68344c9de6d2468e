/*
 * Binds NotificationManager3 to its implementation: get() pulls a NotificationManager3Impl from p0
 * and passes it to the module's bindNotificationManager, returning the interface-typed result via
 * provide().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over AppModule.bindNotificationManager. */
public final class ProvideConversationDataSourceFactory implements Factory<NotificationManager3> {
  private final AppModule module;
  /**
   * Holds the implementation provider; it is read only in get(), so whether each call sees a new
   * or shared instance is decided by p0's binding.
   */
  private final Provider<NotificationManager3Impl> p0;

  public ProvideConversationDataSourceFactory(AppModule module, Provider<NotificationManager3Impl> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public NotificationManager3 get() {
    return provide(module, p0.get());
  }

  public static ProvideConversationDataSourceFactory create(AppModule module, Provider<NotificationManager3Impl> p0) {
    return new ProvideConversationDataSourceFactory(module, p0);
  }

  public static NotificationManager3 provide(AppModule module, NotificationManager3Impl instance0) {
    return Preconditions.checkNotNullFromProvides(module.bindNotificationManager(instance0));
  }
}
