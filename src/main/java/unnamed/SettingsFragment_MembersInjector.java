package unnamed;

/** Dagger-style members injector: sets the @Inject fields of SettingsFragment. */
public final class SettingsFragment_MembersInjector {
  private SettingsFragment_MembersInjector() {}

  public static void injectPreferences(SettingsFragment instance, AppPrefs value) {
    instance.preferences = value;
  }
}
