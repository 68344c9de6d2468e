/*
 * Declares the injector for BotStoreServiceReceiver with no modules of its own; the nested Builder
 * takes the receiver instance and builds the injector.
 */
package unnamed;

import com.galsavik.messages.parser.BotStoreServiceReceiver;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects BotStoreServiceReceiver; JioMessageComponent implements it. */
@Subcomponent
public interface BotStoreServiceReceiverSubcomponent extends AndroidInjector<BotStoreServiceReceiver> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<BotStoreServiceReceiver> {}
}
