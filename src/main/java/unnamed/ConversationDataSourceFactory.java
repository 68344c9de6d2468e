/*
 * Builds a new NotificationManager3Impl on each get() call. Its four dependencies are a Context, a
 * ThemeManager, the AppPrefs and a ConversationApi, each taken from its provider at that moment.
 * create is a static form of the constructor.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides NotificationManager3Impl for JioMessageComponent. */
public final class ConversationDataSourceFactory implements Factory<NotificationManager3Impl> {
  /**
   * The four providers match the constructor's parameters in order, p0 to p3, and none of them is
   * asked for a value until get() runs.
   */
  private final Provider<Context> p0;
  private final Provider<ThemeManager> p1;
  private final Provider<AppPrefs> p2;
  private final Provider<ConversationApi> p3;

  public ConversationDataSourceFactory(Provider<Context> p0, Provider<ThemeManager> p1, Provider<AppPrefs> p2, Provider<ConversationApi> p3) {
    this.p0 = p0;
    this.p1 = p1;
    this.p2 = p2;
    this.p3 = p3;
  }

  @Override
  public NotificationManager3Impl get() {
    // Each call returns a fresh instance, and the arguments go in by position.
    return new NotificationManager3Impl(p0.get(), p1.get(), p2.get(), p3.get());
  }

  public static ConversationDataSourceFactory create(Provider<Context> p0, Provider<ThemeManager> p1, Provider<AppPrefs> p2, Provider<ConversationApi> p3) {
    return new ConversationDataSourceFactory(p0, p1, p2, p3);
  }
}
