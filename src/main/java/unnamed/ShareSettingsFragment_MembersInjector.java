package unnamed;

/** Dagger-style members injector: sets the @Inject fields of ShareSettingsFragment. */
public final class ShareSettingsFragment_MembersInjector {
  private ShareSettingsFragment_MembersInjector() {}

  public static void injectPreferences(ShareSettingsFragment instance, AppPrefs value) {
    instance.preferences = value;
  }
}
