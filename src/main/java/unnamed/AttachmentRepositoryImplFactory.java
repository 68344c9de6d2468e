/*
 * Builds a new DataRepositoryImpl on every get call from the Context and the ConversationApi that
 * its two providers return at that moment, passed in that order, so separate calls never share a
 * repository.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides DataRepositoryImpl for JioMessageComponent. */
public final class AttachmentRepositoryImplFactory implements Factory<DataRepositoryImpl> {
  private final Provider<Context> p0;
  private final Provider<ConversationApi> p1;

  public AttachmentRepositoryImplFactory(Provider<Context> p0, Provider<ConversationApi> p1) {
    this.p0 = p0;
    this.p1 = p1;
  }

  @Override
  public DataRepositoryImpl get() {
    return new DataRepositoryImpl(p0.get(), p1.get());
  }

  public static AttachmentRepositoryImplFactory create(Provider<Context> p0, Provider<ConversationApi> p1) {
    return new AttachmentRepositoryImplFactory(p0, p1);
  }
}
