package unnamed;

/** Dagger-style members injector: sets the @Inject fields of NotificationSettingsFragment. */
public final class NotificationSettingsFragment_MembersInjector {
  private NotificationSettingsFragment_MembersInjector() {}

  public static void injectPreferences(NotificationSettingsFragment instance, AppPrefs value) {
    instance.preferences = value;
  }
}
