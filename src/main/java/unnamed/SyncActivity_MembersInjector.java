package unnamed;

import com.galsavik.messages.messages.sync.SyncActivity;
import com.galsavik.messages.util.EventTracker2;

/** Dagger-style members injector: sets the @Inject fields of SyncActivity. */
public final class SyncActivity_MembersInjector {
  private SyncActivity_MembersInjector() {}

  public static void injectEventTracker(SyncActivity instance, EventTracker2 value) {
    instance.analyticsHelper = value;
  }
}
