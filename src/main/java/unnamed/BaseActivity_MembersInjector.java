/*
 * Static setters for JioMessageThemeActivity that store a ThemeManager in its colors field and an
 * AppPrefs in its prefs field.
 */
package unnamed;

import com.galsavik.messages.main.JioMessageThemeActivity;

/** Dagger-style members injector: sets the @Inject fields of JioMessageThemeActivity. */
public final class BaseActivity_MembersInjector {
  private BaseActivity_MembersInjector() {}

  public static void injectThemeManager(JioMessageThemeActivity instance, ThemeManager value) {
    instance.colors = value;
  }

  public static void injectPreferences(JioMessageThemeActivity instance, AppPrefs value) {
    instance.prefs = value;
  }
}
