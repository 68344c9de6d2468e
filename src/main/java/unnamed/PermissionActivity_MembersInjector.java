/*
 * Static setters write injected dependencies straight into PermissionActivity's fields, so those
 * fields must be non-private; the private constructor blocks instances.
 */
package unnamed;

import com.galsavik.messages.messages.sync.PermissionActivity;
import com.galsavik.messages.util.EventTracker2;

/** Dagger-style members injector: sets the @Inject fields of PermissionActivity. */
public final class PermissionActivity_MembersInjector {
  private PermissionActivity_MembersInjector() {}

  public static void injectPermissionManager(PermissionActivity instance, PermissionChecker value) {
    instance.permissionManager = value;
  }

  public static void injectPreferences(PermissionActivity instance, AppPrefs value) {
    instance.preferences = value;
  }

  /**
   * Writes the field analyticsHelper, not a field named after the method.
   */
  public static void injectEventTracker(PermissionActivity instance, EventTracker2 value) {
    instance.analyticsHelper = value;
  }

  /**
   * Sets the field syncMessages.
   */
  public static void injectSyncStarter(PermissionActivity instance, SyncStarter value) {
    instance.syncMessages = value;
  }
}
