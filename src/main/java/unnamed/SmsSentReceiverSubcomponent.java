/*
 * Its Builder, inherited from AndroidInjector.Builder, takes a receiver instance and builds the
 * injector that fills the receiver's fields.
 */
package unnamed;

import com.galsavik.messages.messager.SmsSentReceiver;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects SmsSentReceiver; JioMessageComponent implements it. */
@Subcomponent
public interface SmsSentReceiverSubcomponent extends AndroidInjector<SmsSentReceiver> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<SmsSentReceiver> {}
}
