/*
 * Supplies MessageCursorSource from a MessageDataSource: get() takes the data source from p0 and
 * returns the module's bindMessageMapper result via the static provide().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over AppModule.bindMessageMapper. */
public final class ProvideSmsServiceHandlerFactory implements Factory<MessageCursorSource> {
  private final AppModule module;
  /**
   * Queried on every get() call rather than at construction.
   */
  private final Provider<MessageDataSource> p0;

  public ProvideSmsServiceHandlerFactory(AppModule module, Provider<MessageDataSource> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public MessageCursorSource get() {
    return provide(module, p0.get());
  }

  public static ProvideSmsServiceHandlerFactory create(AppModule module, Provider<MessageDataSource> p0) {
    return new ProvideSmsServiceHandlerFactory(module, p0);
  }

  public static MessageCursorSource provide(AppModule module, MessageDataSource instance0) {
    // A null binding throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.bindMessageMapper(instance0));
  }
}
