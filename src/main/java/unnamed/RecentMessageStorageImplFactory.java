/*
 * Supplies a new ConversationDataSource at each get, built from a Context and a PermissionChecker
 * read from their providers at that moment; create and the constructor only keep the providers.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides ConversationDataSource for JioMessageComponent. */
public final class RecentMessageStorageImplFactory implements Factory<ConversationDataSource> {
  private final Provider<Context> p0;
  private final Provider<PermissionChecker> p1;

  public RecentMessageStorageImplFactory(Provider<Context> p0, Provider<PermissionChecker> p1) {
    this.p0 = p0;
    this.p1 = p1;
  }

  @Override
  public ConversationDataSource get() {
    // Context comes first, then the permission checker, matching ConversationDataSource's
    // constructor.
    return new ConversationDataSource(p0.get(), p1.get());
  }

  public static RecentMessageStorageImplFactory create(Provider<Context> p0, Provider<PermissionChecker> p1) {
    return new RecentMessageStorageImplFactory(p0, p1);
  }
}
