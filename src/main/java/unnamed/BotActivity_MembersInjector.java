package unnamed;

import com.galsavik.messages.main.BotActivity;

/** Dagger-style members injector: sets the @Inject fields of BotActivity. */
public final class BotActivity_MembersInjector {
  private BotActivity_MembersInjector() {}

  public static void injectPreferences(BotActivity instance, AppPrefs value) {
    instance.preferences = value;
  }
}
