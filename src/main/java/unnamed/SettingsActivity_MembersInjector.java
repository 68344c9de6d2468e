/*
 * Holds only static setters, and its constructor is private. They write straight into
 * SettingsActivity fields, so those fields cannot be private.
 */
package unnamed;

import com.galsavik.messages.messages.settings.SettingsActivity;
import com.galsavik.messages.util.EventTracker2;

/** Dagger-style members injector: sets the @Inject fields of SettingsActivity. */
public final class SettingsActivity_MembersInjector {
  private SettingsActivity_MembersInjector() {}

  /**
   * The EventTracker2 is stored in the field analyticsHelper.
   */
  public static void injectEventTracker(SettingsActivity instance, EventTracker2 value) {
    instance.analyticsHelper = value;
  }

  public static void injectPreferences(SettingsActivity instance, AppPrefs value) {
    instance.preferences = value;
  }
}
