/*
 * Supplies ContactsDataSource, built from a Context, a PermissionChecker and RxSharedPreferences.
 * Each get() resolves the three providers in that order and constructs a new source.
 */
package unnamed;

import android.content.Context;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides ContactsDataSource for JioMessageComponent. */
public final class SmsDispatcherImplFactory implements Factory<ContactsDataSource> {
  private final Provider<Context> p0;
  private final Provider<PermissionChecker> p1;
  private final Provider<RxSharedPreferences> p2;

  public SmsDispatcherImplFactory(Provider<Context> p0, Provider<PermissionChecker> p1, Provider<RxSharedPreferences> p2) {
    this.p0 = p0;
    this.p1 = p1;
    this.p2 = p2;
  }

  @Override
  public ContactsDataSource get() {
    // Each call makes a separate data source.
    return new ContactsDataSource(p0.get(), p1.get(), p2.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get().
   */
  public static SmsDispatcherImplFactory create(Provider<Context> p0, Provider<PermissionChecker> p1, Provider<RxSharedPreferences> p2) {
    return new SmsDispatcherImplFactory(p0, p1, p2);
  }
}
