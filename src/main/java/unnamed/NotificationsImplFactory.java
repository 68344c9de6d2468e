/*
 * Builds a fresh MessageNotifier on every get(), pulling one value from each of its six providers
 * at that moment, so nothing is resolved when the factory is made.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides MessageNotifier for JioMessageComponent. */
public final class NotificationsImplFactory implements Factory<MessageNotifier> {
  private final Provider<Context> p0;
  private final Provider<ThemeManager> p1;
  private final Provider<ConversationApi> p2;
  private final Provider<AppPrefs> p3;
  private final Provider<MessageRepository> p4;
  private final Provider<PermissionChecker> p5;

  /**
   * Providers are kept as given; get() passes them to MessageNotifier by position, so this order
   * must follow that constructor's parameter list.
   */
  public NotificationsImplFactory(Provider<Context> p0, Provider<ThemeManager> p1, Provider<ConversationApi> p2, Provider<AppPrefs> p3, Provider<MessageRepository> p4, Provider<PermissionChecker> p5) {
    this.p0 = p0;
    this.p1 = p1;
    this.p2 = p2;
    this.p3 = p3;
    this.p4 = p4;
    this.p5 = p5;
  }

  @Override
  public MessageNotifier get() {
    return new MessageNotifier(p0.get(), p1.get(), p2.get(), p3.get(), p4.get(), p5.get());
  }

  public static NotificationsImplFactory create(Provider<Context> p0, Provider<ThemeManager> p1, Provider<ConversationApi> p2, Provider<AppPrefs> p3, Provider<MessageRepository> p4, Provider<PermissionChecker> p5) {
    return new NotificationsImplFactory(p0, p1, p2, p3, p4, p5);
  }
}
