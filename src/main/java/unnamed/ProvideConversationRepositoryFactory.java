/*
 * Exposes a ConversationRepositoryImpl as ConversationApi: get() fetches the implementation from
 * p0 and runs it through the module's bindConversationRepository in the static provide(), which
 * code holding an implementation can also call directly.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over AppModule.bindConversationRepository. */
public final class ProvideConversationRepositoryFactory implements Factory<ConversationApi> {
  private final AppModule module;
  private final Provider<ConversationRepositoryImpl> p0;

  public ProvideConversationRepositoryFactory(AppModule module, Provider<ConversationRepositoryImpl> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public ConversationApi get() {
    return provide(module, p0.get());
  }

  public static ProvideConversationRepositoryFactory create(AppModule module, Provider<ConversationRepositoryImpl> p0) {
    return new ProvideConversationRepositoryFactory(module, p0);
  }

  public static ConversationApi provide(AppModule module, ConversationRepositoryImpl instance0) {
    // checkNotNullFromProvides throws NullPointerException on a null binding result, so every
    // ConversationApi this factory hands out is non-null.
    return Preconditions.checkNotNullFromProvides(module.bindConversationRepository(instance0));
  }
}
