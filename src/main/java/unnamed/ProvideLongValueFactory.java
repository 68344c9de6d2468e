/*
 * Supplies ActiveConversationManager from a LongValueHolder: get() pulls the holder from p0 and
 * passes it to the module's bindManager inside the static provide().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over AppModule.bindManager. */
public final class ProvideLongValueFactory implements Factory<ActiveConversationManager> {
  private final AppModule module;
  private final Provider<LongValueHolder> p0;

  public ProvideLongValueFactory(AppModule module, Provider<LongValueHolder> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public ActiveConversationManager get() {
    return provide(module, p0.get());
  }

  /**
   * Same as the constructor; nothing is resolved until get() is called.
   */
  public static ProvideLongValueFactory create(AppModule module, Provider<LongValueHolder> p0) {
    return new ProvideLongValueFactory(module, p0);
  }

  public static ActiveConversationManager provide(AppModule module, LongValueHolder instance0) {
    // A null from bindManager throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.bindManager(instance0));
  }
}
