/*
 * Binds ConversationSource for the graph by passing a ContactRepository, fetched from p0 on each
 * get(), to the module's bindRepository and returning the result through the static provide().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over AppModule.bindRepository. */
public final class ProvideContactInfoStoreFactory implements Factory<ConversationSource> {
  private final AppModule module;
  private final Provider<ContactRepository> p0;

  public ProvideContactInfoStoreFactory(AppModule module, Provider<ContactRepository> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public ConversationSource get() {
    return provide(module, p0.get());
  }

  public static ProvideContactInfoStoreFactory create(AppModule module, Provider<ContactRepository> p0) {
    return new ProvideContactInfoStoreFactory(module, p0);
  }

  public static ConversationSource provide(AppModule module, ContactRepository instance0) {
    // checkNotNullFromProvides rejects a null result with NullPointerException; otherwise the same
    // reference is returned unchanged.
    return Preconditions.checkNotNullFromProvides(module.bindRepository(instance0));
  }
}
