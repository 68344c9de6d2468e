package unnamed;

/** Dagger-style members injector: sets the @Inject fields of NotificationSettingsFragment (the graph's SimSelector). */
public final class SimSelector_MembersInjector {
  private SimSelector_MembersInjector() {}

  public static void injectPreferences(NotificationSettingsFragment instance, AppPrefs value) {
    instance.preferences = value;
  }
}
