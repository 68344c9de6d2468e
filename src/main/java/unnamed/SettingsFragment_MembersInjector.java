package unnamed;

/** Dagger-style members injector: sets the @Inject fields of ShareSettingsFragment (the graph's SettingsFragment). */
public final class SettingsFragment_MembersInjector {
  private SettingsFragment_MembersInjector() {}

  public static void injectPreferences(ShareSettingsFragment instance, AppPrefs value) {
    instance.preferences = value;
  }
}
