/*
 * Produces the MessageCursorMapper binding: get() takes an MmsPartProvider from p0 and passes it
 * to the module's bindPartMapper through the static provide().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over AppModule.bindPartMapper. */
public final class ProvideClockFactory implements Factory<MessageCursorMapper> {
  private final AppModule module;
  /**
   * Queried only inside get(), never in the constructor, so creating this factory does not create
   * the part provider.
   */
  private final Provider<MmsPartProvider> p0;

  public ProvideClockFactory(AppModule module, Provider<MmsPartProvider> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public MessageCursorMapper get() {
    return provide(module, p0.get());
  }

  public static ProvideClockFactory create(AppModule module, Provider<MmsPartProvider> p0) {
    return new ProvideClockFactory(module, p0);
  }

  public static MessageCursorMapper provide(AppModule module, MmsPartProvider instance0) {
    return Preconditions.checkNotNullFromProvides(module.bindPartMapper(instance0));
  }
}
