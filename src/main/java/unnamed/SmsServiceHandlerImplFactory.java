/*
 * Keeps five providers from construction and, each time get() is called, pulls one value from
 * every provider and passes them in field order to a new MessageDataSource, so no data source is
 * cached here.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides MessageDataSource for JioMessageComponent. */
public final class SmsServiceHandlerImplFactory implements Factory<MessageDataSource> {
  private final Provider<Context> p0;
  private final Provider<MessageCursorMapper> p1;
  private final Provider<IdSequence> p2;
  private final Provider<PermissionChecker> p3;
  private final Provider<AppPrefs> p4;

  public SmsServiceHandlerImplFactory(Provider<Context> p0, Provider<MessageCursorMapper> p1, Provider<IdSequence> p2, Provider<PermissionChecker> p3, Provider<AppPrefs> p4) {
    this.p0 = p0;
    this.p1 = p1;
    this.p2 = p2;
    this.p3 = p3;
    this.p4 = p4;
  }

  @Override
  public MessageDataSource get() {
    // Any sharing of the Context, mapper, id sequence, permission checker or prefs between data
    // sources comes from the providers, not from this factory.
    return new MessageDataSource(p0.get(), p1.get(), p2.get(), p3.get(), p4.get());
  }

  public static SmsServiceHandlerImplFactory create(Provider<Context> p0, Provider<MessageCursorMapper> p1, Provider<IdSequence> p2, Provider<PermissionChecker> p3, Provider<AppPrefs> p4) {
    return new SmsServiceHandlerImplFactory(p0, p1, p2, p3, p4);
  }
}
