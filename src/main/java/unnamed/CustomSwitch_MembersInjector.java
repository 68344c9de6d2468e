package unnamed;

import com.galsavik.messages.messages.views.CustomSwitch;

/** Dagger-style members injector: sets the @Inject fields of CustomSwitch. */
public final class CustomSwitch_MembersInjector {
  private CustomSwitch_MembersInjector() {}

  public static void injectThemeManager(CustomSwitch instance, ThemeManager value) {
    instance.themeManager = value;
  }

  public static void injectPreferences(CustomSwitch instance, AppPrefs value) {
    instance.preferences = value;
  }
}
