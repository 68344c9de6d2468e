/*
 * Builds a new ConversationRepositoryImpl on each get() call from four providers: a Context, a
 * ContactRecipientFilter, a ConversationCursorProvider and a CursorQuery. The providers are asked
 * only at that moment, and create is a static form of the constructor.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides ConversationRepositoryImpl for JioMessageComponent. */
public final class ConversationRepositoryImplFactory implements Factory<ConversationRepositoryImpl> {
  /**
   * The providers p0 to p3 match the constructor's parameters in order, and each one is asked for
   * a value once per get() call.
   */
  private final Provider<Context> p0;
  private final Provider<ContactRecipientFilter> p1;
  private final Provider<ConversationCursorProvider> p2;
  private final Provider<CursorQuery> p3;

  public ConversationRepositoryImplFactory(Provider<Context> p0, Provider<ContactRecipientFilter> p1, Provider<ConversationCursorProvider> p2, Provider<CursorQuery> p3) {
    this.p0 = p0;
    this.p1 = p1;
    this.p2 = p2;
    this.p3 = p3;
  }

  @Override
  public ConversationRepositoryImpl get() {
    // Each call returns a fresh repository. If the filter provider also builds fresh objects, each
    // repository gets its own filter.
    return new ConversationRepositoryImpl(p0.get(), p1.get(), p2.get(), p3.get());
  }

  public static ConversationRepositoryImplFactory create(Provider<Context> p0, Provider<ContactRecipientFilter> p1, Provider<ConversationCursorProvider> p2, Provider<CursorQuery> p3) {
    return new ConversationRepositoryImplFactory(p0, p1, p2, p3);
  }
}
