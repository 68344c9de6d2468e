/*
 * Declares the injector for BotMediaDownloadStatusReceiver with no modules of its own. Its nested
 * Builder, from AndroidInjector.Builder, is seeded with the receiver instance and then builds the
 * injector.
 */
package unnamed;

import com.galsavik.messages.support.BotMediaDownloadStatusReceiver;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects BotMediaDownloadStatusReceiver; JioMessageComponent implements it. */
@Subcomponent
public interface BotMediaDownloadStatusReceiverSubcomponent extends AndroidInjector<BotMediaDownloadStatusReceiver> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<BotMediaDownloadStatusReceiver> {}
}
