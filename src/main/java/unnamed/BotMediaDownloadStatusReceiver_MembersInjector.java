/*
 * injectUpdateMediaStatusUseCase stores a ComposeParamsUseCase in markDownloadStatus, and
 * injectPreferences stores an AppPrefs in prefs. Both assign the receiver's fields directly, and
 * the class itself holds no state.
 */
package unnamed;

import com.galsavik.messages.support.BotMediaDownloadStatusReceiver;

/** Dagger-style members injector: sets the @Inject fields of BotMediaDownloadStatusReceiver. */
public final class BotMediaDownloadStatusReceiver_MembersInjector {
  private BotMediaDownloadStatusReceiver_MembersInjector() {}

  public static void injectUpdateMediaStatusUseCase(BotMediaDownloadStatusReceiver instance, ComposeParamsUseCase value) {
    instance.markDownloadStatus = value;
  }

  public static void injectPreferences(BotMediaDownloadStatusReceiver instance, AppPrefs value) {
    instance.prefs = value;
  }
}
