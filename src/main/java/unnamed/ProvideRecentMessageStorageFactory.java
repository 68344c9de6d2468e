/*
 * Supplies ConversationCursorProvider from a ConversationDataSource: get() resolves the data
 * source from p0 and returns the module's bindConversationMapper result via the static provide().
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over AppModule.bindConversationMapper. */
public final class ProvideRecentMessageStorageFactory implements Factory<ConversationCursorProvider> {
  private final AppModule module;
  /**
   * Resolved inside every get() call, never in the constructor, so the data source is built only
   * when a cursor provider is requested.
   */
  private final Provider<ConversationDataSource> p0;

  public ProvideRecentMessageStorageFactory(AppModule module, Provider<ConversationDataSource> p0) {
    this.module = module;
    this.p0 = p0;
  }

  @Override
  public ConversationCursorProvider get() {
    return provide(module, p0.get());
  }

  public static ProvideRecentMessageStorageFactory create(AppModule module, Provider<ConversationDataSource> p0) {
    return new ProvideRecentMessageStorageFactory(module, p0);
  }

  public static ConversationCursorProvider provide(AppModule module, ConversationDataSource instance0) {
    return Preconditions.checkNotNullFromProvides(module.bindConversationMapper(instance0));
  }
}
