/*
 * Writes RCSClientJobService's two injected fields by plain assignment; the setters share no
 * state, so their order does not matter, and a null is stored as given.
 */
package unnamed;

import com.galsavik.messages.job.RCSClientJobService;

/** Dagger-style members injector: sets the @Inject fields of RCSClientJobService. */
public final class RCSClientJobService_MembersInjector {
  private RCSClientJobService_MembersInjector() {}

  public static void injectRcsRegistration(RCSClientJobService instance, RcsRegistrationManager value) {
    instance.rCSClient = value;
  }

  public static void injectPreferences(RCSClientJobService instance, AppPrefs value) {
    instance.prefs = value;
  }
}
