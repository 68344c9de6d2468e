package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides NotificationHelper for JioMessageComponent. */
public final class NotificationHelperFactory implements Factory<NotificationHelper> {
  private final Provider<MessageRepository> p0;

  public NotificationHelperFactory(Provider<MessageRepository> p0) {
    this.p0 = p0;
  }

  @Override
  public NotificationHelper get() {
    return new NotificationHelper(p0.get());
  }

  public static NotificationHelperFactory create(Provider<MessageRepository> p0) {
    return new NotificationHelperFactory(p0);
  }
}
