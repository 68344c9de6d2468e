/*
 * Builds SyncManagerImpl instances for the dependency graph from nine providers. Each get() call
 * pulls one value from every provider and constructs a new SyncManagerImpl. The factory keeps no
 * instance of its own, so two calls give two managers. The static create method is only another
 * way to call the constructor.
 */
package unnamed;

import android.content.ContentResolver;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides SyncManagerImpl for JioMessageComponent. */
public final class SyncRepositoryImplFactory implements Factory<SyncManagerImpl> {
  /**
   * The fields are positional: p0 through p8 are handed to SyncManagerImpl in this order, so they
   * must stay in the order of its constructor parameters.
   */
  private final Provider<ContentResolver> p0;
  private final Provider<ConversationApi> p1;
  private final Provider<ConversationCursorProvider> p2;
  private final Provider<MessageCursorSource> p3;
  private final Provider<CursorQuery> p4;
  private final Provider<ContactCursorProvider> p5;
  private final Provider<IdSequence> p6;
  private final Provider<AppPrefs> p7;
  private final Provider<RxSharedPreferences> p8;

  public SyncRepositoryImplFactory(Provider<ContentResolver> p0, Provider<ConversationApi> p1, Provider<ConversationCursorProvider> p2, Provider<MessageCursorSource> p3, Provider<CursorQuery> p4, Provider<ContactCursorProvider> p5, Provider<IdSequence> p6, Provider<AppPrefs> p7, Provider<RxSharedPreferences> p8) {
    this.p0 = p0;
    this.p1 = p1;
    this.p2 = p2;
    this.p3 = p3;
    this.p4 = p4;
    this.p5 = p5;
    this.p6 = p6;
    this.p7 = p7;
    this.p8 = p8;
  }

  @Override
  public SyncManagerImpl get() {
    // The providers are read here, at get time, not in the constructor.
    return new SyncManagerImpl(p0.get(), p1.get(), p2.get(), p3.get(), p4.get(), p5.get(), p6.get(), p7.get(), p8.get());
  }

  public static SyncRepositoryImplFactory create(Provider<ContentResolver> p0, Provider<ConversationApi> p1, Provider<ConversationCursorProvider> p2, Provider<MessageCursorSource> p3, Provider<CursorQuery> p4, Provider<ContactCursorProvider> p5, Provider<IdSequence> p6, Provider<AppPrefs> p7, Provider<RxSharedPreferences> p8) {
    return new SyncRepositoryImplFactory(p0, p1, p2, p3, p4, p5, p6, p7, p8);
  }
}
