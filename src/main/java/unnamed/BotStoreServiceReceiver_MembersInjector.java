package unnamed;

import com.galsavik.messages.parser.BotStoreServiceReceiver;

/** Dagger-style members injector: sets the @Inject fields of BotStoreServiceReceiver. */
public final class BotStoreServiceReceiver_MembersInjector {
  private BotStoreServiceReceiver_MembersInjector() {}

  public static void injectPreferences(BotStoreServiceReceiver instance, AppPrefs value) {
    instance.preferences = value;
  }
}
