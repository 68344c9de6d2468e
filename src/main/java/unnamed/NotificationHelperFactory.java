/*
 * Builds a fresh OnComposingEvent on every get(), asking the held provider for its
 * MessageRepository at that call, so each use case gets whatever repository the provider hands out
 * then.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides OnComposingEvent (the graph's NotificationHelper) for JioMessageComponent. */
public final class NotificationHelperFactory implements Factory<OnComposingEvent> {
  private final Provider<MessageRepository> p0;

  public NotificationHelperFactory(Provider<MessageRepository> p0) {
    this.p0 = p0;
  }

  @Override
  public OnComposingEvent get() {
    return new OnComposingEvent(p0.get());
  }

  public static NotificationHelperFactory create(Provider<MessageRepository> p0) {
    return new NotificationHelperFactory(p0);
  }
}
