/*
 * Static setters that store into fields of a JioMessageApplication: the three
 * DispatchingAndroidInjector instances for activities, broadcast receivers and services, plus a
 * ResetComposeStatusUseCase. Each method only assigns the value it is given.
 */
package unnamed;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import com.galsavik.messages.JioMessageApplication;
import dagger.android.DispatchingAndroidInjector;

/** Dagger-style members injector: sets the @Inject fields of JioMessageApplication. */
public final class JioMessageApplication_MembersInjector {
  private JioMessageApplication_MembersInjector() {}

  public static void injectActivityInjector(JioMessageApplication instance, DispatchingAndroidInjector<Activity> value) {
    instance.dispatchingActivityInjector = value;
  }

  public static void injectReceiverInjector(JioMessageApplication instance, DispatchingAndroidInjector<BroadcastReceiver> value) {
    instance.dispatchingBroadcastReceiverInjector = value;
  }

  public static void injectServiceInjector(JioMessageApplication instance, DispatchingAndroidInjector<Service> value) {
    instance.dispatchingServiceInjector = value;
  }

  /**
   * The use case goes into the field resetComposingEvent, whose name differs from the method's.
   */
  public static void injectAppInitializer(JioMessageApplication instance, ResetComposeStatusUseCase value) {
    instance.resetComposingEvent = value;
  }
}
