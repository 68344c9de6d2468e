/*
 * Supplies NotificationManager2 backed by a MessageNotifier: get() pulls the notifier from p0 and
 * passes it to the module's bindMessageNotifier via provide().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over AppModule.bindMessageNotifier. */
public final class ProvideNotificationsFactory implements Factory<NotificationManager2> {
  private final AppModule module;
  private final Provider<MessageNotifier> p0;

  public ProvideNotificationsFactory(AppModule module, Provider<MessageNotifier> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public NotificationManager2 get() {
    return provide(module, p0.get());
  }

  public static ProvideNotificationsFactory create(AppModule module, Provider<MessageNotifier> p0) {
    // Static shortcut for the constructor; it does not touch p0.
    return new ProvideNotificationsFactory(module, p0);
  }

  public static NotificationManager2 provide(AppModule module, MessageNotifier instance0) {
    // A null binding throws NullPointerException from checkNotNullFromProvides rather than
    // reaching consumers of NotificationManager2.
    return Preconditions.checkNotNullFromProvides(module.bindMessageNotifier(instance0));
  }
}
