package unnamed;

/** Dagger-style members injector: sets the @Inject fields of SyncProgressController. */
public final class SyncProgressController_MembersInjector {
  private SyncProgressController_MembersInjector() {}

  public static void injectPreferences(SyncProgressController instance, AppPrefs value) {
    instance.preferences = value;
  }
}
