/*
 * Holds static setters that write injected values straight into fields of a CellIdInfoService. The
 * class keeps no state and cannot be instantiated.
 */
package unnamed;

import com.galsavik.messages.job.CellIdInfoService;
import com.galsavik.messages.util.EventTracker2;

/** Dagger-style members injector: sets the @Inject fields of CellIdInfoService. */
public final class CellIdInfoService_MembersInjector {
  private CellIdInfoService_MembersInjector() {}

  /**
   * Stores the RcsRegistrationManager in the field rCSClient as given, with no null check.
   */
  public static void injectRcsRegistration(CellIdInfoService instance, RcsRegistrationManager value) {
    instance.rCSClient = value;
  }

  public static void injectEventTracker(CellIdInfoService instance, EventTracker2 value) {
    instance.analyticsHelper = value;
  }
}
