package unnamed;

/** Dagger-style members injector: sets the @Inject fields of SimSelector. */
public final class SimSelector_MembersInjector {
  private SimSelector_MembersInjector() {}

  public static void injectPreferences(SimSelector instance, AppPrefs value) {
    instance.preferences = value;
  }
}
