/*
 * Exposes a ChatMessageRepository as MessageRepository: get() takes the concrete repository from
 * p0 and runs it through the module's bindMessageRepository in provide(), which is static so it
 * can be called with an instance already in hand.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over AppModule.bindMessageRepository. */
public final class ProvideMessageRepositoryFactory implements Factory<MessageRepository> {
  private final AppModule module;
  private final Provider<ChatMessageRepository> p0;

  public ProvideMessageRepositoryFactory(AppModule module, Provider<ChatMessageRepository> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public MessageRepository get() {
    return provide(module, p0.get());
  }

  public static ProvideMessageRepositoryFactory create(AppModule module, Provider<ChatMessageRepository> p0) {
    return new ProvideMessageRepositoryFactory(module, p0);
  }

  public static MessageRepository provide(AppModule module, ChatMessageRepository instance0) {
    // checkNotNullFromProvides throws NullPointerException when the binding returns null, so no
    // MessageRepository consumer receives null.
    return Preconditions.checkNotNullFromProvides(module.bindMessageRepository(instance0));
  }
}
